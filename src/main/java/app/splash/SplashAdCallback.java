package app.splash;

import com.bravalio.agecalculator.Splesh.SpleshActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Moves the splash on when its app open ad is closed or fails to show.
 */
public class SplashAdCallback extends FullScreenContentCallback {
    public final SpleshActivity owner;

    public SplashAdCallback(SpleshActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdConfig.adShowing = false;
        owner.openNextScreen();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdConfig.adShowing = false;
        owner.openNextScreen();
    }
}
