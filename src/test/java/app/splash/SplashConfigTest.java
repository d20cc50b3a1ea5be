/*
 * Checks how ConfigResponseHandler reacts to config answers sent to an offline SpleshActivity. An
 * "on" answer stores the splash interstitial id, shows the spinner and, once the main looper has
 * run, starts a next screen. An "off" answer and a body that is not JSON both clear
 * AdConfig.adShowing and start a next screen.
 */
package app.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.bravalio.agecalculator.Splesh.SpleshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    @Test
    public void configShowsTheSplashAdOnlyWhenAdsAreOn() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network info, so the activity starts as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();

        new ConfigResponseHandler(splash).onResponse("{\"ads_status\":\"on\",\"data\":{\"google_interstitial_splash\":\"splash-id\"}}");
        assertEquals("splash-id", AdConfig.interstitialSplashId);
        assertEquals(View.VISIBLE, splash.spinner.getVisibility());
        shadowOf(getMainLooper()).idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // Each answer starts with adShowing set, so the assertion shows the handler itself cleared
        // it; getNextStartedActivity removes the intent it returns, so each pass must find a fresh
        // one.
        for (String answer : new String[]{"{\"ads_status\":\"off\"}", "not json"}) {
            AdConfig.adShowing = true;
            new ConfigResponseHandler(splash).onResponse(answer);
            assertFalse(AdConfig.adShowing);
            assertNotNull(shadowOf(splash).getNextStartedActivity());
        }
    }
}
