/*
 * Handles the privacy dialog's accept button. It plays the click animation on the given layout,
 * dismisses the dialog, and writes Privacy as true through the start activity's preferences
 * editor.
 */
package app.agecalculator.ui;

import android.app.Dialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;

/**
 * Click listener for privacy accept button.
 */
public class PrivacyAcceptClickListener implements View.OnClickListener {

    public final StartActivity activity;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public PrivacyAcceptClickListener(StartActivity activity, RelativeLayout layout, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The loaded animation is stored on the activity's clickAnimation field and replaces
        // whatever that field held before.
        activity.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.click_effect);
        layout.startAnimation(activity.clickAnimation);
        dialog.dismiss();
        activity.privacyPrefsEditor.putBoolean("Privacy", true);
        activity.privacyPrefsEditor.apply();
        activity.privacyPrefsEditor.commit();
    }
}
