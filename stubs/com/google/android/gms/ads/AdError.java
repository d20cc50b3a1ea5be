// Stand-in for the Google Mobile Ads SDK (an ad service, not served): every load fails as with no
// fill, posted to the main thread as a real load answers later, so every screen runs its no-ad path.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Has no getCode() or getMessage(), unlike the SDK's AdError.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
