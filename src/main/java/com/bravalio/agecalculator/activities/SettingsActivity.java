/*
 * Settings screen whose rows share the app, open a list of more apps, open the privacy page, run
 * an update check and open the store rating page. onCreate colours the status bar, binds the rows
 * and wires one click handler to each. Every row except back plays the click animation and acts
 * only when AdConfig.isNetworkAvailable reports a connection; otherwise it shows a "No Internet"
 * toast. showVersion fills the version label on creation and again on every resume.
 */
package com.bravalio.agecalculator.activities;

import app.agecalculator.ui.SettingsUpdateCheckListener;
import com.github.javiersantos.appupdater.AppUpdaterUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravalio.agecalculator.More.PlayStoreActivity;
import com.bravalio.agecalculator.R;

import app.splash.AdConfig;
import base.BaseActivity;
import androidx.core.content.ContextCompat;

public class SettingsActivity extends BaseActivity {

    public LinearLayout updateLayout, rateLayout, shareLayout, privacyLayout, moreAppsLayout;
    public ImageView backButton;
    public TextView versionText;
    public Animation clickAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // The colour is read from R.color.app_new_bg through ContextCompat and applied before the
        // layout is set.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.app_new_bg));
        setContentView(R.layout.activity_settings);

        updateLayout = findViewById(R.id.ll_update);
        rateLayout = findViewById(R.id.ll_rate);
        shareLayout = findViewById(R.id.ll_share);
        privacyLayout = findViewById(R.id.ll_privacy);
        moreAppsLayout = findViewById(R.id.ll_moreapps);
        backButton = findViewById(R.id.iv_back);
        versionText = findViewById(R.id.tv_version);
        // versionText must already be bound here; onResume repeats this call.
        showVersion();

        backButton.setOnClickListener(v -> {
            // Back increments the shared static AdConfig.adClickLimit counter before leaving.
            AdConfig.adClickLimit++;
            onBackPressed();
        });

        shareLayout.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_effect);
            shareLayout.startAnimation(clickAnimation);

            if (AdConfig.isNetworkAvailable(SettingsActivity.this)) {
                Context context = SettingsActivity.this;
                String packageName = context.getPackageName();
                // Plain-text send intent; the app's own package name is appended to the message,
                // so the shared store entry matches the installed app.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Check out our new app Age Calculator by Date of Birth it will help you to calculate your age, checkout our app at below given link :\n https://play.google.com/store/apps/details?id="
                                + packageName);
                intent.setType("text/plain");
                context.startActivity(intent);
            } else {
                Toast.makeText(SettingsActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });


        moreAppsLayout.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_effect);
            moreAppsLayout.startAnimation(clickAnimation);

            if (AdConfig.isNetworkAvailable(this)) {
                // Opens PlayStoreActivity inside this app rather than an external page.
                startActivity(new Intent(SettingsActivity.this, PlayStoreActivity.class));
            } else {
                Toast.makeText(SettingsActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });

        privacyLayout.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_effect);
            privacyLayout.startAnimation(clickAnimation);

            // Any failure to start the browser intent is caught and printed, so the tap does
            // nothing visible instead of ending the activity.
            try {
                if (AdConfig.isNetworkAvailable(this)) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy.html"));
                    startActivity(in);
                } else {
                    Toast.makeText(SettingsActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        updateLayout.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_effect);
            updateLayout.startAnimation(clickAnimation);

            if (AdConfig.isNetworkAvailable(this)) {
                // A new checker is built on every tap, and SettingsUpdateCheckListener receives
                // its result.
                AppUpdaterUtils updateChecker = new AppUpdaterUtils(SettingsActivity.this);
                // The listener is attached before start() so results from the check have a
                // receiver.
                updateChecker.withListener(new SettingsUpdateCheckListener(SettingsActivity.this));
                updateChecker.start();
            } else {
                Toast.makeText(SettingsActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });

        rateLayout.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(this, R.anim.click_effect);
            rateLayout.startAnimation(clickAnimation);

            if (AdConfig.isNetworkAvailable(this)) {
                Activity activity = SettingsActivity.this;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no store app installed, fall back to the web page
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            } else {
                Toast.makeText(SettingsActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showVersion();
    }

    public void showVersion() {
        try {
            // Reads versionName from this app's own package info; on NameNotFoundException the
            // label keeps its earlier text.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            versionText.setText("App Version : " + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
