package com.bravalio.agecalculator.Splesh;

/**
 * The app open ad manager's state: the start menu raises isShowingAd while an interstitial shows.
 */
public class AppOpenManager {
    /**
     * A global flag, so any screen can raise or clear it.
     */
    public static boolean isShowingAd = false;
}
