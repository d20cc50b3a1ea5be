package com.bravalio.agecalculator.Splesh;

/**
 * The app open ad manager's state: isShowingAd is up while an interstitial shows, so no app open
 * ad is shown over it.
 */
public class AppOpenManager {
    public static boolean isShowingAd = false;
}
