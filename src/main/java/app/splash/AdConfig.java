/*
 * Keeps the ad and promo state that every screen shares in plain static fields, with no instances:
 * the ad ids and more-apps address start as empty strings, the flags start false, the counters
 * zero and the ad objects null until something sets them. loadInterstitialAd reads interstitialId,
 * so that id must be set before the call, and the loaded ad reaches interstitialAd only later, in
 * the load callback.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import app.promo.PromoApp;

/**
 * Ad and promo state shared by every screen: the ad unit ids and more-apps address from the remote
 * config, the card-tap counter and its threshold, and the ads loaded so far.
 */
public class AdConfig {
    public static int adClickLimit = 0;
    public static int adClickThreshold = 0;
    /**
     * The more-apps screen replaces this with a new list before each promo load, because the
     * response appends to whatever list is here.
     */
    public static ArrayList<PromoApp> adList = new ArrayList<>();
    /**
     * The splash handlers clear this whenever the splash moves on, whether the config request
     * fails, the config turns ads off, or the app open ad closes or fails to show.
     */
    public static boolean adShowing = false;
    public static boolean adsEnabled = false;
    public static boolean configLoaded = false;
    public static boolean initialized = false;
    public static boolean privacyAccepted = false;
    public static int screenHeightPixels = 0;

    /**
     * The splash config handler fills the two splash ids with optString, so a key missing from the
     * config leaves "" in place, the same as the starting value.
     */
    public static String appOpenId = "";
    public static String appOpenSplashId = "";
    public static String bannerAdId = "";
    public static String interstitialId = "";
    public static String interstitialSplashId = "";
    public static String nativeAdId = "";
    public static String nativeBannerAdId = "";
    public static String rectangleAdId = "";
    public static String moreAppsUrl = "";

    public static AdView bannerAdView;
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;
    public static NativeAd nativeAdSecondary;

    /**
     * Returns false when there is no active network at all, when getActiveNetworkInfo gives null,
     * as well as when one exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Loads the next interstitial into interstitialAd; a failed load leaves none.
     */
    public static void loadInterstitialAd(Activity activity) {
        // The load is asynchronous: right after this call interstitialAd still holds the previous
        // ad or null, and the callbacks below replace it once the request finishes.
        InterstitialAd.load(activity, interstitialId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Callers must therefore check interstitialAd for null before showing it, since a
                // failure also drops an ad loaded earlier.
                interstitialAd = null;
            }
        });
    }
}
