/*
 * Receives the result of the settings screen's update check. When an update is available, it
 * builds a cancelable dialog with no title whose update button is wired to
 * SettingsUpdateClickListener. A failed check is ignored.
 */
package app.agecalculator.ui;

import android.widget.Toast;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.SettingsActivity;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

/**
 * Result listener for settings update checks.
 */
public class SettingsUpdateCheckListener implements AppUpdaterUtils.UpdateListener {

    public final SettingsActivity activity;

    public SettingsUpdateCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Update checkedUpdateInfo, Boolean isUpdateAvailable) {
        // A newer version shows the update dialog; otherwise a toast confirms the app is current.
        if (isUpdateAvailable) {
            final Dialog dialog = new Dialog(activity, R.style.UserDialog);
            // requestWindowFeature has to run before setContentView, or Android throws when the
            // feature is requested.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.update_dilaog);
            // The update_dilaog layout must contain tv_update. Otherwise findViewById returns null
            // and setting the listener throws.
            final TextView update = dialog.findViewById(R.id.tv_update);
            // The button gets the dialog as well, so its click can dismiss the dialog before
            // leaving the app.
            update.setOnClickListener(new SettingsUpdateClickListener(activity, update, dialog));
            dialog.show();
        } else {
            Toast.makeText(activity, "Your App is Upto Date!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed check shows neither the dialog nor the toast, so the user sees nothing.
     */
    @Override
    public void onFailed(AppUpdaterError error) {
        // No-op
    }
}
