/*
 * Tests the start menu: the privacy dialog, the cards that open each screen, the interstitial
 * path, the update check and the offline state. setUp keeps the original active NetworkInfo so a
 * test can go offline and come back. It also clears the static AdConfig privacy flag and click
 * counters, and tearDown clears the update URL and the native ad id. Each start() builds a new
 * StartActivity, so a second call acts as a restart while static state carries over.
 */
package com.bravalio.agecalculator.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.Splesh.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.splash.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    private ConnectivityManager connectivity;
    private NetworkInfo online;

    @Before
    public void setUp() {
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before any test nulls the network, so the offline test can restore it.
        online = connectivity.getActiveNetworkInfo();
        // Privacy is not yet accepted, and the click limit and threshold start at zero.
        AdConfig.privacyAccepted = false;
        AdConfig.adClickLimit = 0;
        AdConfig.adClickThreshold = 0;
    }

    @After
    public void tearDown() {
        System.clearProperty("appupdater.url");
        AdConfig.nativeAdId = "";
    }

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void nativeAdLoadsOnceTheConfigIdArrives() {
        FrameLayout ads = start().findViewById(R.id.ads);
        // A placeholder child shows that the container is left alone while no id is set.
        ads.addView(new View(ads.getContext()));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(1, ads.getChildCount());
        AdConfig.nativeAdId = "native-id";
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        // Setting the id after the screen was created still clears the container within 50 ms.
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void privacyAllowIsRememberedAfterARestart() {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.allow).performClick();
        // Allow closes the dialog.
        assertFalse(privacy.isShowing());
        start();
        // The second start shows no new dialog, so the latest dialog is still the first one.
        assertEquals(privacy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyNotNowHoldsForThisRunOnly() {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.notnow).performClick();
        assertFalse(privacy.isShowing());
        start();
        assertEquals(privacy, ShadowDialog.getLatestDialog());
        // "Not now" is held only in the static flag; clearing the flag brings the dialog back.
        AdConfig.privacyAccepted = false;
        start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cardsSettingsAndBackOpenTheirScreens() {
        AdConfig.privacyAccepted = true;
        StartActivity menu = start();
        // Parallel arrays: ids[i] must open screens[i].
        int[] ids = {R.id.cv_calculate, R.id.cv_compare, R.id.cv_addsub, R.id.cv_working, R.id.cv_planet, R.id.cv_add, R.id.iv_settings};
        Class<?>[] screens = {CalculateActivity.class, CompareActivity.class, AddDaysActivity.class, WorkingActivity.class, PlanetAgeActivity.class, AddActivity.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            menu.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // Back opens the exit screen.
        menu.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDueInterstitialThatFailsToShowStillOpensTheCardsScreen() {
        AdConfig.privacyAccepted = true;
        // A stub interstitial that stores the callback and reports a failure to show.
        AdConfig.interstitialAd = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // The callback is called synchronously, so the failure path runs inside the click.
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad was already shown."));
            }
        };
        try {
            StartActivity menu = start();
            int[] ids = {R.id.cv_calculate, R.id.cv_compare, R.id.cv_addsub, R.id.cv_working, R.id.cv_planet, R.id.cv_add};
            Class<?>[] screens = {CalculateActivity.class, CompareActivity.class, AddDaysActivity.class, WorkingActivity.class, PlanetAgeActivity.class, AddActivity.class};
            for (int i = 0; i < ids.length; i++) {
                menu.findViewById(ids[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
                // After each failure, AppOpenManager.isShowingAd stays false.
                assertFalse(AppOpenManager.isShowingAd);
            }
        } finally {
            // Restored so that later tests see no interstitial.
            AdConfig.interstitialAd = null;
        }
    }

    @Test
    public void updateDialogShowsWhenTheServerHasANewerVersion() throws Exception {
        AdConfig.privacyAccepted = true;
        // Port 0 lets the system choose a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", exchange -> {
            byte[] body = "{\"latestVersion\":\"7.7\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("appupdater.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version");
            StartActivity menu = start();
            Dialog update = null;
            // Polls for up to 10 seconds, idling the main looper so the dialog the reply triggers
            // can be shown.
            for (long end = System.currentTimeMillis() + 10000; update == null && System.currentTimeMillis() < end; ) {
                shadowOf(getMainLooper()).idle();
                update = ShadowDialog.getLatestDialog();
            }
            update.findViewById(R.id.tv_update).performClick();
            assertFalse(update.isShowing());
            Intent store = shadowOf(menu).getNextStartedActivity();
            assertEquals("market://details?id=com.bravalio.agecalculator", store.getDataString());
            // With only a browser left, the same button falls back to the web link.
            SettingsScreenTest.noStoreApp(menu);
            update.findViewById(R.id.tv_update).performClick();
            assertEquals(SettingsScreenTest.WEB, shadowOf(menu).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineMenuShowsTheNoInternetDialogAndToasts() {
        AdConfig.privacyAccepted = true;
        // Goes offline before start so that the dialog appears on creation.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StartActivity menu = start();
        assertTrue(menu.noInternetDialog.isShowing());
        menu.findViewById(R.id.cv_calculate).performClick();
        assertEquals("Please connect Internet", ShadowToast.getTextOfLatestToast());
        // No screen is started.
        assertNull(shadowOf(menu).getNextStartedActivity());

        menu.noInternetDialog.findViewById(R.id.tv_ok).performClick();
        // OK pressed while still offline leaves the dialog open; once the network is restored, OK
        // dismisses it.
        assertTrue(menu.noInternetDialog.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        menu.noInternetDialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(menu.noInternetDialog.isShowing());
    }
}
