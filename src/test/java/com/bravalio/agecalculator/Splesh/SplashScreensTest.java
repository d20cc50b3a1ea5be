/*
 * Drives SpleshActivity and Permission with Robolectric. The tests cover the offline splash's
 * delayed hand-off to Permission, a failed app-open ad, the permission screen given a denied and
 * then a granted result, and an online splash whose config request fails. Each check reads the
 * started intent through getNextStartedActivity, which removes the intent it returns, so every
 * expected screen is looked up once.
 */
package com.bravalio.agecalculator.Splesh;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.splash.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offlineSplashOpensThePermissionScreenAfterThreeSeconds() {
        // With no active network info, the splash takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        // Nothing is started by 2900 ms but something is by 3000 ms, so the hand-off falls in that
        // last 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Permission.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedAppOpenAdClearsTheAdFlagAndMovesOn() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        // The offline splash has already set the ad flag after setup.
        assertTrue(AdConfig.adShowing);
        // The test expects this ad to fail, clearing the flag and starting Permission.
        splash.showAd();
        shadowOf(getMainLooper()).idle();
        assertFalse(AdConfig.adShowing);
        assertEquals(Permission.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionScreenOpensTheMenuOnceBothAreGranted() {
        Permission screen = Robolectric.buildActivity(Permission.class).setup().get();
        screen.findViewById(R.id.btn_allow).performClick();
        // Removes the recorded permission request, so the null check after the denial sees only
        // screen navigation.
        shadowOf(screen).getNextStartedActivity(); // the system's permission prompt
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.requestedPermissions);

        // Both denied, so the screen must not navigate.
        screen.onRequestPermissionsResult(request.requestCode, storage, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Granted in the app as well, so a check of the actual permission state agrees with the
        // granted result below.
        shadowOf(app).grantPermissions(storage);
        screen.onRequestPermissionsResult(request.requestCode, storage, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen finishes itself after starting the menu.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void grantedOnlineSplashMovesOnWhenTheConfigRequestFails() {
        // Network is left as it is, so the splash takes its online path with permissions already
        // granted.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        Intent next = null;
        // Polls against wall-clock time for up to ten seconds so the failed request can come back;
        // idle alone does not let real time pass.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AdConfig.adShowing);
    }
}
