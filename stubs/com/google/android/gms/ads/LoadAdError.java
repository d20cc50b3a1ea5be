// Stand-in for the Google Mobile Ads SDK (an ad service, not served): every load fails as with no
// fill, posted to the main thread as a real load answers later, so every screen runs its no-ad path.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Runs the failure later on the main thread, as a real load that found no ad would. */
    public static void postNoFill(NoFillReceiver receiver) {
        new Handler(Looper.getMainLooper()).post(() ->
                receiver.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }

    public interface NoFillReceiver {
        void onAdFailedToLoad(LoadAdError error);
    }
}
