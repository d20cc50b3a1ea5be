package com.bravalio.agecalculator.Splesh;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.splash.AdConfig;

/**
 * Clears the ad flag when a full-screen interstitial is dismissed or fails to show, then continues
 * the splash flow on its owner.
 */
public class AdDismissCallback extends FullScreenContentCallback {
    public final SpleshActivity owner;

    public AdDismissCallback(SpleshActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        // The flag is cleared before navigation, so the next screen sees that no ad is showing.
        AdConfig.adShowing = false;
        owner.openNextScreen();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdConfig.adShowing = false;
        owner.openNextScreen();
    }
}
