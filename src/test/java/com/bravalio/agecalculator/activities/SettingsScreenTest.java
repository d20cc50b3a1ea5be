/*
 * Checks the settings screen's actions. Share, rate, privacy and more apps each start an intent,
 * while update queries a version endpoint named by the appupdater.url system property. A fresh
 * SettingsActivity is built before each test, and the property is cleared after it. noStoreApp and
 * WEB are package-visible so StartMenuTest can reuse them for its own update dialog. PromoServer
 * serves the version JSON, and the tests poll with waitFor for the dialog or toast that the reply
 * produces.
 */
package com.bravalio.agecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.bravalio.agecalculator.More.PlayStoreActivity;
import com.bravalio.agecalculator.More.PromoServer;
import com.bravalio.agecalculator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * The store link that rate and update open when an app can handle it.
     */
    private static final String STORE = "market://details?id=com.bravalio.agecalculator";
    private SettingsActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void reset() {
        System.clearProperty("appupdater.url");
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the tap started nothing; the offline test relies on this.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actionsOpenTheirTargetsAndVersionIsShown() {
        // Version label read through a field of the activity.
        assertEquals("App Version : 7.6", activity.versionText.getText().toString());

        Intent share = tap(R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bravalio.agecalculator"));
        assertEquals(STORE, tap(R.id.ll_rate).getDataString());
        assertEquals("https://policy.example/privacy-policy.html", tap(R.id.ll_privacy).getDataString());
        assertEquals(PlayStoreActivity.class.getName(), tap(R.id.ll_moreapps).getComponent().getClassName());
    }

    /**
     * The web page fallback for the same app id, shared with StartMenuTest.
     */
    static final String WEB = "http://play.google.com/store/apps/details?id=com.bravalio.agecalculator";

    /** Leaves a browser as the only app: a store link has nothing to open it. */
    static void noStoreApp(Activity activity) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web link only.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        // checkActivities(true) makes startActivity throw for intents that nothing resolves, so
        // the market link fails and the screen falls back to WEB.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        noStoreApp(activity);
        assertEquals(WEB, tap(R.id.ll_rate).getDataString());
    }

    @Test
    public void offlineEveryActionSaysNoInternet() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : new int[] {R.id.ll_share, R.id.ll_rate, R.id.ll_privacy, R.id.ll_moreapps, R.id.ll_update}) {
            // Reset so that the toast checked belongs to this action.
            ShadowToast.reset();
            // Offline, no action starts anything, including update.
            assertNull(tap(id));
            assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhichOpensTheStore() throws Exception {
        // Version 7.7 is newer than the 7.6 the screen shows.
        HttpServer server = PromoServer.start("{\"latestVersion\":\"7.7\"}");
        System.setProperty("appupdater.url", PromoServer.url(server));
        try {
            tap(R.id.ll_update);
            PromoServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView update = dialog.findViewById(R.id.tv_update);
            update.performClick();
            // Update closes the dialog and opens the store link.
            assertFalse(dialog.isShowing());
            assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
            noStoreApp(activity);
            // The same dialog button falls back to the web page once no store app exists.
            update.performClick();
            assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void currentVersionSaysUpToDate() throws Exception {
        // The same version gives a toast and no dialog.
        HttpServer server = PromoServer.start("{\"latestVersion\":\"7.6\"}");
        System.setProperty("appupdater.url", PromoServer.url(server));
        try {
            tap(R.id.ll_update);
            PromoServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Your App is Upto Date!", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.stop(0);
        }
    }
}
