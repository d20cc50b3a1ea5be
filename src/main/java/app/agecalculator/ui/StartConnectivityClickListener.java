/*
 * Handles the retry button of the start screen's no-internet dialog. After the click animation, it
 * closes the dialog if AdConfig reports a network. Otherwise it shows a toast and leaves the
 * dialog open.
 */
package app.agecalculator.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import app.splash.AdConfig;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.activities.StartActivity;

/**
 * Click listener for connectivity check button in start activity.
 */
public class StartConnectivityClickListener implements View.OnClickListener {

    public final StartActivity activity;
    public final TextView view;
    /**
     * Context for the network check and the toast. It may differ from activity, which supplies the
     * animation field and the dialog.
     */
    public final Activity context;

    public StartConnectivityClickListener(StartActivity activity, TextView view, Activity context) {
        this.activity = activity;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        activity.clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.click_effect);
        view.startAnimation(activity.clickAnimation);
        if (!AdConfig.isNetworkAvailable(context)) {
            Toast.makeText(context, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            // noInternetDialog is read from the activity at click time, so it must be assigned
            // before the button can be pressed.
            activity.noInternetDialog.dismiss();
        }
    }
}
