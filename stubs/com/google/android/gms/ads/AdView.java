// Stand-in for the Google Mobile Ads SDK (an ad service, not served): every load fails as with no
// fill, posted to the main thread as a real load answers later, so every screen runs its no-ad path.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void destroy() {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, loads without checking that size and unit ID are set.
     */
    public void loadAd(AdRequest request) {
        LoadAdError.postNoFill(error -> {
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }
}
