/*
 * Drives the app screen by screen: splash, the permission screen with both storage permissions
 * granted, the menu and its dialog, the screen behind each menu card, and whatever the back press
 * opens. next steps the main looper until the current activity starts an intent and then builds
 * the named activity from it. show runs pending main-looper work before printing. print and
 * collect walk the view tree depth first and gather only texts that are shown. All cards are
 * clicked on the same menu instance, and each screen they open is built but never finished.
 */
package com.bravalio.agecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalio.agecalculator.Splesh.SpleshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app: runs the launcher activity with Robolectric as its host, follows the app's own
 * navigation (as a user taps through it) and prints each screen it reaches. Run it with
 * `mvn -B test -Dtest=AppLauncher`; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        Activity splash = show(Robolectric.buildActivity(SpleshActivity.class).setup().get());
        Activity permission = show(next(splash));
        permission.findViewById(R.id.btn_allow).performClick();
        // Granted in the app before the result call, so a later permission check agrees with the
        // granted result passed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        Activity menu = show(next(permission));
        // The most recently shown dialog, here the one the menu showed while starting; a null here
        // would fail at the next line.
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.allow).performClick();
        for (int card : new int[]{R.id.cv_calculate, R.id.cv_compare, R.id.cv_addsub, R.id.cv_working,
                R.id.cv_planet, R.id.cv_add, R.id.iv_settings}) {
            // next(menu) takes this click's intent off the queue, so the following click's intent
            // is the next one found.
            menu.findViewById(card).performClick();
            show(next(menu));
        }
        // The back press must also start a screen, or next throws.
        menu.onBackPressed();
        show(next(menu));
    }

    /** Waits (at most ten seconds) for the screen that the given one starts, and starts it. */
    private static Activity next(Activity from) {
        // 100 steps of 100 ms give ten seconds of looper time; idleFor advances the paused
        // looper's clock rather than waiting in real time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                try {
                    // Works only for explicit intents, which name their target class in the
                    // component.
                    Class<? extends Activity> screen =
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    // The intent is passed on so the new activity receives the extras it was
                    // started with.
                    return Robolectric.buildActivity(screen, intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
    }

    private static Activity show(Activity screen) {
        // Runs posted main-looper work first, so the printed texts are the ones the screen shows
        // after it starts.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen.getClass().getName(), screen.getWindow().getDecorView());
        return screen;
    }

    private static void print(String title, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // Each text is prefixed with a newline and indent, so output is the title followed by one
        // indented line per text.
        System.out.println("== " + title + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
