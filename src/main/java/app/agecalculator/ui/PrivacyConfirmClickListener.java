/*
 * Handles the privacy dialog's confirm button. It plays the click animation on the layout, sets
 * the static AdConfig.privacyAccepted flag and dismisses the dialog.
 */
package app.agecalculator.ui;

import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.splash.AdConfig;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;

/**
 * Click listener for privacy confirm button.
 */
public class PrivacyConfirmClickListener implements View.OnClickListener {

    public final StartActivity activity;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public PrivacyConfirmClickListener(StartActivity activity, RelativeLayout layout, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.click_effect);
        layout.startAnimation(activity.clickAnimation);
        // Only the in-memory flag is set here; unlike the accept button, this listener writes
        // nothing through the preferences editor.
        AdConfig.privacyAccepted = true;
        dialog.dismiss();
    }
}
