/*
 * Receives the result of the start screen's update check. When an update is available, it shows a
 * cancelable dialog with no title whose button opens the store through StartUpdateClickListener.
 * An up-to-date result and a failed check both show nothing.
 */
package app.agecalculator.ui;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

/**
 * Result listener for start activity update checks.
 */
public class StartUpdateCheckListener implements AppUpdaterUtils.UpdateListener {

    public final StartActivity activity;

    public StartUpdateCheckListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Update checkedUpdateInfo, Boolean isUpdateAvailable) {
        // Unlike the settings check, an up-to-date result shows no toast here, so app start stays
        // silent.
        if (isUpdateAvailable) {
            final Dialog dialog = new Dialog(activity, R.style.UserDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.update_dilaog);
            // The button gets the dialog as well, so its click can dismiss the dialog before
            // leaving the app.
            final TextView update = dialog.findViewById(R.id.tv_update);
            update.setOnClickListener(new StartUpdateClickListener(activity, update, dialog));
            dialog.show();
        }
    }

    @Override
    public void onFailed(AppUpdaterError error) {
        // No-op
    }
}
