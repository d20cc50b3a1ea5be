/*
 * Records in the static AdConfig.initialized flag whether the latest ad load succeeded. The click,
 * close and open callbacks do nothing, and the constructor ignores its activity argument.
 */
package app.agecalculator.ui;

import app.splash.AdConfig;

import com.bravalio.agecalculator.activities.ExitActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * AdListener for tracking ad load status.
 */
public class AdStatusListener extends AdListener {
    public AdStatusListener(ExitActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // A failed load clears the flag, so later readers of AdConfig.initialized treat ads as not
        // ready even after an earlier success.
        AdConfig.initialized = false;
    }

    @Override
    public void onAdLoaded() {
        AdConfig.initialized = true;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
