// Stand-in for the Google Mobile Ads SDK (an ad service, not served): every load fails as with no
// fill, posted to the main thread as a real load answers later, so every screen runs its no-ad path.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
