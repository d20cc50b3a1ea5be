/*
 * Runs the splash screen. On create it resets shared ad state in AdConfig; with a network it
 * queues a Volley config request whose response and error handlers receive this activity, and
 * without one it waits three seconds and moves on. showAd loads either an app open ad or an
 * interstitial, depending on whether an interstitial splash id is set, and its load failures and
 * the interstitial's dismissal or show failure end in openNextScreen. AdConfig.adShowing is raised
 * while an ad may be on screen and cleared before each move onward. openNextScreen chooses between
 * StartActivity and the Permission screen by storage permission state.
 */
package com.bravalio.agecalculator.Splesh;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.splash.AdConfig;
import app.splash.AesDecryptor;
import app.splash.AppConfigRequest;
import app.splash.ConfigErrorHandler;
import app.splash.ConfigResponseHandler;
import app.splash.SplashAdCallback;

import androidx.core.content.ContextCompat;

import base.BaseActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public class SpleshActivity extends BaseActivity {

    public static final int NO_VALUE = 0;

    public SpinKitView spinner;
    /**
     * Stays null until an app open load succeeds; onAdLoaded stores the ad here so it can be given
     * its callback and shown.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Built anew on each app open call to showAd and kept as a field for the duration of the load.
     */
    public AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback;
    /**
     * Used only for the offline delay, so onDestroy can cancel that pending step by clearing this
     * handler.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.app_new_bg));
        setContentView(R.layout.activity_splash1);
        // Raised before any network work, so it stays true until a branch of showAd or the offline
        // timer clears it.
        AdConfig.adShowing = true;
        spinner = findViewById(R.id.spin_kit);

        // The native ad slots and configLoaded start cleared on each creation of this screen;
        // configLoaded is set true again only in showAd.
        AdConfig.nativeAd = null;
        AdConfig.nativeAdSecondary = null;
        AdConfig.configLoaded = false;
        if (AdConfig.isNetworkAvailable(this)) {

            RequestQueue queue = Volley.newRequestQueue(this);
            // The literal is the fallback: if decrypt throws, the stack trace is printed and the
            // undecrypted literal itself is sent as the request key.
            String requestKey = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
            try {
                requestKey = AesDecryptor.decrypt("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both handlers get this activity, so whatever they do on response or error continues
            // the splash flow from here.
            AppConfigRequest configRequest = new AppConfigRequest(this,
                    Request.Method.POST,
                    requestKey,
                    new ConfigResponseHandler(this),
                    new ConfigErrorHandler(this));
            queue.add(configRequest);
            queue.getCache().clear();
        } else {
            // Offline path: after 3000 ms the flag is cleared and openNextScreen runs, unless
            // onDestroy removed the callback first.
            handler.postDelayed(new Runnable() {
                public void run() {
                    AdConfig.adShowing = false;
                    openNextScreen();
                }
            }, 3000);
        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The raw screen height in pixels is stored, so a 1920-pixel-tall display stores 1920.
        AdConfig.screenHeightPixels = metrics.heightPixels;

    }

    @Override
    public void onDestroy() {
        // A pending offline move to the next screen is dropped with this screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows the spinner while a load is pending. If interstitialSplashId equals "", the app open
     * ad with appOpenSplashId is loaded in portrait; any other value, for example a non-empty id,
     * is loaded as an interstitial instead.
     */
    public void showAd() {

        spinner.setVisibility(View.VISIBLE);
        if (AdConfig.interstitialSplashId.equals("")) {

            appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                @Override
                public void onAdLoaded(AppOpenAd ad) {

                    super.onAdLoaded(ad);
                    appOpenAd = ad;
                    AdConfig.adShowing = true;
                    AdConfig.configLoaded = true;
                    // A null ad reaching onAdLoaded is handled like a failed load: the flag is
                    // cleared and the flow moves on.
                    if (ad != null) {
                        // SplashAdCallback receives this activity; what happens when the app open
                        // ad closes is decided in that callback.
                        SplashAdCallback fullScreenContentCallback =
                                new SplashAdCallback(SpleshActivity.this);
                        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                        appOpenAd.show(SpleshActivity.this);
                    } else {
                        AdConfig.adShowing = false;
                        openNextScreen();
                    }
                }

                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                    super.onAdFailedToLoad(loadAdError);
                    // After a failed app open load, the ad flag is cleared and the next screen opens.
                    AdConfig.adShowing = false;
                    openNextScreen();
                }
            };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(SpleshActivity.this, AdConfig.appOpenSplashId, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenLoadCallback);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            // On this path the flags are set before the load starts, whereas the app open path
            // sets them only in onAdLoaded.
            AdConfig.adShowing = true;
            AdConfig.configLoaded = true;
            InterstitialAd.load(SpleshActivity.this, AdConfig.interstitialSplashId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    // Only show the ad while the activity is at least started
                    if (SpleshActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        AdConfig.adShowing = true;

                        // The callback is set before show is called, and dismissing the ad or
                        // failing to show it leads to openNextScreen.
                        interstitialAd.setFullScreenContentCallback(new AdDismissCallback(SpleshActivity.this));
                        interstitialAd.show(SpleshActivity.this);
                    } else {
                        // Below STARTED, for example after the user leaves the app, the loaded ad
                        // is dropped and the flow continues without showing it.
                        AdConfig.adShowing = false;
                        openNextScreen();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdConfig.adShowing = false;
                    openNextScreen();
                }
            });
        }
    }

    /**
     * Both read and write storage permissions must be granted for StartActivity; if read is
     * granted but write is not, the Permission screen opens instead.
     */
    public final void openNextScreen() {

        if ((ContextCompat.checkSelfPermission(SpleshActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(SpleshActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Intent mainIntent = new Intent(SpleshActivity.this, StartActivity.class);
            SpleshActivity.this.startActivity(mainIntent);
        } else {
            Intent mainIntent = new Intent(SpleshActivity.this, Permission.class);
            SpleshActivity.this.startActivity(mainIntent);
        }
    }
}
