/*
 * Checks the exit screen's promo card: four app tiles filled from the static AdConfig.adList,
 * which is either seeded directly or fetched from a PromoServer at AdConfig.moreAppsUrl. AdConfig
 * is static and shared by every test in the process. For that reason the @Before sets a screen
 * height and a URL where nothing answers, and the @After restores every AdConfig field these tests
 * touch. Tapping a tile starts a store intent whose data string the tests compare. The card,
 * buttons, icons and titles are read through fields of ExitActivity that the tests can reach.
 */
package com.bravalio.agecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalio.agecalculator.More.PlayStoreActivity;
import com.bravalio.agecalculator.More.PromoServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.promo.PromoApp;
import app.splash.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Before
    public void cardMayShow() {
        // A nonzero height is set before each test so the card may show; reset puts 0 back.
        AdConfig.screenHeightPixels = 2000;
        // A local port where nothing answers, so tests that seed adList themselves get no fetched
        // apps.
        AdConfig.moreAppsUrl = "http://127.0.0.1:9/";
    }

    @After
    public void reset() {
        AdConfig.screenHeightPixels = 0;
        AdConfig.moreAppsUrl = "";
        AdConfig.adList = new ArrayList<>();
        AdConfig.adsEnabled = false;
        AdConfig.rectangleAdId = "";
        AdConfig.bannerAdView = null;
    }

    private static ExitActivity openWithKnownApps() {
        // Adds App 1 to App 4, with packages com.example.app1 to com.example.app4, before the
        // activity is built, so the card fills without a fetch.
        for (int i = 1; i <= 4; i++) {
            PromoApp app = new PromoApp();
            app.packageName = "com.example.app" + i;
            app.title = "App " + i;
            AdConfig.adList.add(app);
        }
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private static String tapTile(ExitActivity activity, ImageView icon) {
        icon.performClick();
        // Returns the data URI of the started intent; it throws NullPointerException if the tap
        // started nothing.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void tilesFromThePromoServiceOpenTheirStorePages() throws Exception {
        // The list is emptied so that the tiles come only from the server.
        AdConfig.adList = new ArrayList<>();
        // The server offers five apps, and the card shows the first four.
        HttpServer server = PromoServer.start(PromoServer.apps(5));
        AdConfig.moreAppsUrl = PromoServer.url(server);
        try {
            ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // waitFor polls until the fetched apps turn the card visible.
            PromoServer.waitFor(() -> activity.adsCard.getVisibility() == View.VISIBLE);
            assertEquals("App 1", activity.title1.getText().toString());
            assertEquals("App 4", activity.title4.getText().toString());
            // Tile two opens the store page for its own package id.
            assertEquals("market://details?id=com.example.app2", tapTile(activity, activity.icon2));
            // The ad slot stays empty: no ad is served.
            assertEquals(0, activity.adsContainer.getChildCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fewerThanFourAppsFromThePromoServiceKeepTheCardHidden() throws Exception {
        AdConfig.adList = new ArrayList<>();
        // Three apps are fewer than the four tiles the card needs.
        HttpServer server = PromoServer.start(PromoServer.apps(3));
        AdConfig.moreAppsUrl = PromoServer.url(server);
        try {
            ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // Waiting on the list size ensures the fetch has finished before the hidden card is
            // checked.
            PromoServer.waitFor(() -> AdConfig.adList.size() == 3);
            assertEquals(View.GONE, activity.adsCard.getVisibility());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachKnownTileOpensTheAppItShows() {
        ExitActivity activity = openWithKnownApps();
        assertEquals(View.VISIBLE, activity.adsCard.getVisibility());
        ImageView[] icons = {activity.icon1, activity.icon2, activity.icon3, activity.icon4};
        TextView[] titles = {activity.title1, activity.title2, activity.title3, activity.title4};
        for (int i = 0; i < 4; i++) {
            // The package is rebuilt from the tile's title: "App 3".substring(4) is "3", giving
            // com.example.app3. A tile that opened another tile's app would fail.
            String pkg = "com.example.app" + titles[i].getText().toString().substring(4);
            assertTrue(tapTile(activity, icons[i]).endsWith("?id=" + pkg));
        }
        // A list emptied for a new fetch leaves the tiles doing nothing.
        AdConfig.adList = new ArrayList<>();
        for (ImageView icon : icons) {
            icon.performClick();
        }
        // Clicks against an empty list start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBannerMadeHereIsReleasedWithTheScreen() {
        // With a rectangle ad id set, the screen creates AdConfig.bannerAdView with itself as the
        // context.
        AdConfig.rectangleAdId = "rectangle-id";
        ActivityController<ExitActivity> exit = Robolectric.buildActivity(ExitActivity.class).setup();
        assertSame(exit.get(), AdConfig.bannerAdView.getContext());
        // Going through pause, stop and destroy must clear the static reference, so the banner
        // does not hold the destroyed activity.
        exit.pause().stop().destroy();
        assertNull(AdConfig.bannerAdView);
    }

    @Test
    public void closeHidesTheCardMoreOpensMoreAppsExitCloses() {
        ExitActivity activity = openWithKnownApps();
        activity.closeButton.performClick();
        // Close hides only the card.
        assertEquals(View.GONE, activity.adsCard.getVisibility());
        activity.moreButton.performClick();
        assertEquals(PlayStoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // More starts PlayStoreActivity without finishing the screen; only the exit text finishes
        // it.
        assertFalse(activity.isFinishing());
        activity.exitText.performClick();
        assertTrue(activity.isFinishing());
    }
}
