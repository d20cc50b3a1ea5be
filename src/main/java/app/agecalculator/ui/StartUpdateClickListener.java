/*
 * Handles the update dialog's button on the start screen. It plays the click animation, dismisses
 * the dialog and opens this app's store listing. It tries the market scheme first and falls back
 * to the web page URL.
 */
package app.agecalculator.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;

/**
 * Click listener for update button in start activity.
 */
public class StartUpdateClickListener implements View.OnClickListener {

    public final StartActivity activity;
    public final TextView view;
    public final Dialog dialog;

    public StartUpdateClickListener(StartActivity activity, TextView view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The animation is stored on the start activity's clickAnimation field, which the start
        // screen's other click listeners also overwrite.
        activity.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.click_effect);
        view.startAnimation(activity.clickAnimation);
        dialog.dismiss();
        try {
            // The market link is tried first. Only ActivityNotFoundException leads to the web
            // fallback, and any other exception propagates out of onClick.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store app installed, fall back to the web page
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
