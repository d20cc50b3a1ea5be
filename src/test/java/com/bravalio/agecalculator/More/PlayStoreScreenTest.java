/*
 * Serves PromoServer's answer of four apps, preceded by this app's own entry, from a local server
 * and points AdConfig.moreAppsUrl at it. It then checks that PlayStoreActivity's list and its
 * pager pages come from that answer. reset restores AdConfig's static URL and ad list so later
 * tests don't see this data. pageTitle looks up the fragment of a given class and reads its title.
 */
package com.bravalio.agecalculator.More;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravalio.agecalculator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.promo.FirstPromoFragment;
import app.promo.FourthPromoFragment;
import app.splash.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreScreenTest {

    @After
    public void reset() {
        AdConfig.moreAppsUrl = "";
        AdConfig.adList = new ArrayList<>();
    }

    @Test
    public void listAndPagesComeFromThePromoService() throws Exception {
        HttpServer server = PromoServer.start(PromoServer.apps(4));
        AdConfig.moreAppsUrl = PromoServer.url(server);
        try {
            PlayStoreActivity activity = Robolectric.buildActivity(PlayStoreActivity.class).setup().get();
            // The adapter is set only once the answer arrives; waitFor gives up after about ten
            // seconds, and the next assertion then fails.
            PromoServer.waitFor(() -> activity.appList.getAdapter() != null);

            // This app's own entry is left out of the list.
            assertEquals(4, activity.appList.getAdapter().getItemCount());
            // Row 0 is App 1 because the list skips this app's own entry.
            View row = activity.appList.getChildAt(0);
            assertEquals("App 1", ((TextView) row.findViewById(R.id.txt_app_name)).getText().toString());
            row.performClick();
            // The click opens the entry's app_link as the started intent's data.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://store.example/com.example.app1", opened.getDataString());

            assertEquals("App 1", pageTitle(activity, FirstPromoFragment.class));
            // Index 3 is the fourth page; false jumps there without a scroll, and idle lets its
            // fragment be created and filled.
            activity.pager.setCurrentItem(3, false);
            shadowOf(getMainLooper()).idle();
            assertEquals("App 4", pageTitle(activity, FourthPromoFragment.class));
        } finally {
            server.stop(0);
        }
    }

    private static String pageTitle(PlayStoreActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((TextView) fragment.requireView().findViewById(R.id.txt_title)).getText().toString();
            }
        }
        // Null when no fragment of that class exists, which makes the comparing assertion fail.
        return null;
    }
}
