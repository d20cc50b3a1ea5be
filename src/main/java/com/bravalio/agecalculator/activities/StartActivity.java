/*
 * Runs the app's start screen: a grid of cards that each open a tool screen, with an interstitial
 * ad shown first once a static click counter passes a threshold, and no navigation at all while
 * offline. On creation it either posts a request for a remote ad configuration (at most once per
 * process, tracked by AdConfig.configLoaded) and polls until a native ad id arrives, or shows a
 * non-cancelable offline dialog and registers a receiver that retries when connectivity returns.
 * The parsed config writes ad unit ids and click limits into AdConfig statics, which loadNativeAd
 * and loadMediumRectangleAd read to fill the ad slots on each resume. A privacy dialog is shown
 * until either the stored flag or the in-memory AdConfig flag is set, and an update check runs
 * whenever the device is online. Loaded ads are cached in AdConfig static fields, so they outlive
 * this activity and are reused when the screen returns.
 */
package com.bravalio.agecalculator.activities;

import app.agecalculator.ui.PrivacyAcceptClickListener;
import app.agecalculator.ui.PrivacyConfirmClickListener;
import app.agecalculator.ui.PrivacyPolicyLinkSpan;
import app.agecalculator.ui.StartConnectivityClickListener;
import app.agecalculator.ui.StartUpdateCheckListener;
import app.splash.AdConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.Splesh.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.core.content.ContextCompat;

import base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.github.javiersantos.appupdater.AppUpdaterUtils;

import app.splash.AesDecryptor;

/**
 * Only views, dialogs and the receiver live on the instance; click counters, ad ids and loaded ad
 * objects are static fields of AdConfig, so they keep their values when this activity is
 * recreated.
 */
public class StartActivity extends BaseActivity {

    public static final int NO_FLAG = 0;
    public ImageView settingsButton;
    public RelativeLayout planetButton;
    /**
     * Each of these cards runs the same flow on tap: count the tap, refuse while offline, then
     * either open its screen directly or show the interstitial and open the screen from the ad's
     * callbacks.
     */
    public CardView compareCard,calculateCard,addCard,addSubtractCard,workingCard;
    /**
     * Reassigned with a freshly loaded animation on every tap rather than loaded once.
     */
    public Animation clickAnimation;
    public TextView privacyText;
    public FrameLayout adContainer;
    /**
     * Created only when onCreate finds the device offline, so it stays null on the online path;
     * the receiver dismisses it once the connection returns.
     */
    public Dialog noInternetDialog;
    /**
     * Set only on the offline path, which is why onDestroy checks it for null before
     * unregistering.
     */
    public NetworkChangeReceiver networkReceiver;
    /**
     * Backed by the "privacy_policy" preferences file; its "Privacy" boolean decides whether the
     * consent dialog appears.
     */
    public SharedPreferences privacyPrefs;
    public SharedPreferences.Editor privacyPrefsEditor;
    /**
     * Polls every 10 ms for at most 300000 ms (five minutes, so up to 30000 ticks) for the config
     * response to supply a native ad id; the first tick that sees a non-empty id loads the native
     * ad into the field adContainer and stops the timer.
     */
    public CountDownTimer adPollTimer = new CountDownTimer(300000, 10) {
        public void onTick(long millisUntilFinished) {
            if (!AdConfig.nativeAdId.equals("")){
                loadNativeAd(StartActivity.this, adContainer);
                // Cancelling from inside onTick stops all later ticks, so the ad loads only once
                // per timer run.
                adPollTimer.cancel();
            }
        }
        // When five minutes pass with no id, the poll ends without loading anything.
        public void onFinish() {}};

    @Override
    public void onBackPressed() {
        AdConfig.adClickLimit++;
        startActivity(new Intent(StartActivity.this, ExitActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = StartActivity.this.getWindow();
        // Colours the status bar to match the screen background before the layout is set.
        window.setStatusBarColor(ContextCompat.getColor(StartActivity.this,R.color.app_new_bg));
        setContentView(R.layout.activity_start);

        // These lookups must follow setContentView, because before it the view tree is empty and
        // every lookup returns null.
        settingsButton=findViewById(R.id.iv_settings);
        planetButton=findViewById(R.id.cv_planet);
        compareCard=findViewById(R.id.cv_compare);
        calculateCard=findViewById(R.id.cv_calculate);
        addCard=findViewById(R.id.cv_add);
        addSubtractCard=findViewById(R.id.cv_addsub);
        workingCard=findViewById(R.id.cv_working);
        // Online: fetch the config once per process, since configLoaded is static, and poll for its
        // native ad id. Offline: show a non-cancelable dialog and wait for a connectivity broadcast.
        if (AdConfig.isNetworkAvailable(this)) {
            // The poll timer starts only alongside a fresh fetch; when the config is already
            // loaded, ads are filled from onResume instead.
            if (!AdConfig.configLoaded) {fetchAdConfig(StartActivity.this); adPollTimer.start();}
        }else {
            try {
                noInternetDialog = new Dialog(StartActivity.this, R.style.UserDialog);
                // Non-cancelable, so Back and outside taps cannot close it; only the OK listener
                // or the receiver can.
                noInternetDialog.setCancelable(false);
                noInternetDialog.setContentView(R.layout.internet_dialog);
                // Checks again before registering, so a connection that appeared since the first
                // check does not leave a receiver behind.
                if (!AdConfig.isNetworkAvailable(this)) {
                    try {
                        networkReceiver = new NetworkChangeReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        // Listens for both the Wi-Fi state and the general connectivity action
                        // strings, so a change on either interface reaches the receiver.
                        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        registerReceiver(this.networkReceiver, intentFilter);
                    } catch (Exception unused) {}
                }
                TextView close_txt = noInternetDialog.findViewById(R.id.tv_ok);
                close_txt.setOnClickListener(new StartConnectivityClickListener(StartActivity.this, close_txt, this));
                // Shown only if still offline; the dialog object and its listener exist either
                // way.
                if (!AdConfig.isNetworkAvailable(this)) {noInternetDialog.show();}
                // A transparent window background lets the custom layout's own shape show instead
                // of the default dialog frame.
                noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception ex) {}
        }

        privacyPrefs = getSharedPreferences("privacy_policy", MODE_PRIVATE);
        privacyPrefsEditor = privacyPrefs.edit();

        // The dialog appears only when neither the persisted flag nor the in-memory flag marks
        // consent; setting either one suppresses it on the next onCreate.
        if (!privacyPrefs.getBoolean("Privacy", false)&&!AdConfig.privacyAccepted) {
            final Dialog dialog = new Dialog(StartActivity.this, R.style.full_screen_dialog1);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so Back closes it without a choice; since nothing is stored then, it
            // appears again on the next onCreate.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.privacy_layout);
            RelativeLayout allow=dialog.findViewById(R.id.allow);
            RelativeLayout notnow=dialog.findViewById(R.id.notnow);
            // Both listeners receive the dialog, so closing it and recording the choice happen in
            // those classes.
            allow.setOnClickListener(new PrivacyAcceptClickListener(StartActivity.this, allow, dialog));
            notnow.setOnClickListener(new PrivacyConfirmClickListener(StartActivity.this, notnow, dialog));
            privacyText = dialog.findViewById(R.id.txt1);
            // The clickable span is applied to the last 16 characters: the appended text is a
            // quote, "Privacy" (7), a space, "Policy" (6) and a quote, which is 1+7+1+6+1 = 16, so
            // the span covers exactly the quoted phrase.
            SpannableStringBuilder spanTxt = new SpannableStringBuilder("Welcome to Age Calculator by Date of Birth! In order to protect your personal rights and interests, please carefully read all terms and condition ");
            spanTxt.append("\"Privacy Policy\"");
            spanTxt.setSpan(new PrivacyPolicyLinkSpan(StartActivity.this),spanTxt.length() - 16, spanTxt.length(),0);
            // The colour span covers the same 16-character range, so the whole quoted phrase is
            // coloured, both quote marks included.
            spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.com_facebook_blue)),spanTxt.length() - 16, spanTxt.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod routes taps on the text to clickable spans inside it; without it,
            // a clickable span in a TextView receives no taps.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyText.setText(spanTxt, TextView.BufferType.SPANNABLE);
            dialog.show();
        }
        // The update check runs only when online; its outcome is handled by
        // StartUpdateCheckListener.
        if (AdConfig.isNetworkAvailable(StartActivity.this)) {
            AppUpdaterUtils updateLoader = new AppUpdaterUtils(StartActivity.this);
            updateLoader.withListener(new StartUpdateCheckListener(StartActivity.this));
            updateLoader.start();
        }
        // Settings opens directly: it skips the click counter, the network check and the
        // interstitial.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                settingsButton.startAnimation(clickAnimation);
                startActivity(new Intent(StartActivity.this,SettingsActivity.class));
            }
        });
        planetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                planetButton.startAnimation(clickAnimation);
                // The counter rises before the network check, so taps made while offline still
                // move it toward the threshold.
                AdConfig.adClickLimit++;

                // When offline, only a toast is shown and no screen opens.
                if (!AdConfig.isNetworkAvailable(StartActivity.this)) {
                    Toast.makeText(StartActivity.this, "Please connect Internet", Toast.LENGTH_SHORT).show();
                } else {
                    // The test is strictly greater-than: with a threshold of 3, the tap that lifts
                    // the counter to 4 shows the ad. After a dismissal resets the counter to 0,
                    // four more counted taps are needed (1, 2, 3, then 4 > 3).
                    if (AdConfig.adClickLimit > AdConfig.adClickThreshold) {
                        // A null interstitial means none is loaded yet, so the screen opens
                        // without an ad.
                        if (AdConfig.interstitialAd != null) {
                            // Navigation moves into the ad callbacks, so the target screen opens
                            // only after the ad closes or fails to show.
                            AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // The counter resets only after a dismissal; a failure to show
                                    // leaves it above the threshold, so the next tap tries the ad
                                    // again.
                                    AdConfig.adClickLimit = 0;
                                    // Starts loading the next interstitial, since a shown
                                    // interstitial cannot be shown a second time.
                                    AdConfig.loadInterstitialAd(StartActivity.this);
                                    // Clears the shared flag that was set just before show(), so
                                    // it stays true only while the ad is on screen.
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, PlanetAgeActivity.class));
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, PlanetAgeActivity.class));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            // The callback is set before show(), so a failure to show still opens the screen.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                // The flag is raised before show() so it is already true when the
                                // ad appears. When the activity is not at least STARTED, nothing
                                // is shown and no screen opens on this tap.
                                AppOpenManager.isShowingAd = true;
                                AdConfig.interstitialAd.show(StartActivity.this);
                            }
                        } else {
                            // Over the threshold but with no loaded interstitial, the screen opens
                            // at once and the counter keeps rising.
                            startActivity(new Intent(StartActivity.this, PlanetAgeActivity.class));
                        }
                    } else {
                        startActivity(new Intent(StartActivity.this, PlanetAgeActivity.class));
                    }
                }
            }
        });
        // Opens CalculateActivity through the same counted, network-checked, ad-gated flow as the
        // planet button.
        calculateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                calculateCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                if (!AdConfig.isNetworkAvailable(StartActivity.this)) {Toast.makeText(StartActivity.this, "Please connect Internet", Toast.LENGTH_SHORT).show();}
                else{
                    if (AdConfig.adClickLimit > AdConfig.adClickThreshold) {
                        if (AdConfig.interstitialAd != null) {
                            AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // The reset to 0 and the reload of the next interstitial come
                                    // before opening CalculateActivity, in the same order as the
                                    // planet flow.
                                    AdConfig.adClickLimit = 0;
                                    AdConfig.loadInterstitialAd(StartActivity.this);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, CalculateActivity.class));
                                }
                                @Override

                                public void onAdFailedToShowFullScreenContent(AdError adError) {super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, CalculateActivity.class));
                                }
                                @Override
                                public void onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent();}
                            });
                            // Showing a full-screen ad is skipped unless the activity is at least
                            // STARTED.
                            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppOpenManager.isShowingAd = true;
                                AdConfig.interstitialAd.show(StartActivity.this);
                            }
                        } else {startActivity(new Intent(StartActivity.this, CalculateActivity.class));}
                    } else {startActivity(new Intent(StartActivity.this, CalculateActivity.class));}
                }
            }
        });
        // Same gated flow, with CompareActivity as the target.
        compareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                compareCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                if (!AdConfig.isNetworkAvailable(StartActivity.this)) {Toast.makeText(StartActivity.this, "Please connect Internet", Toast.LENGTH_SHORT).show();}
                else{
                    if (AdConfig.adClickLimit > AdConfig.adClickThreshold) {
                        if (AdConfig.interstitialAd != null) {
                            AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Only a completed dismissal restarts the count toward the
                                    // next interstitial.
                                    AdConfig.adClickLimit = 0;
                                    AdConfig.loadInterstitialAd(StartActivity.this);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, CompareActivity.class));
                                }
                                @Override

                                public void onAdFailedToShowFullScreenContent(AdError adError) {super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, CompareActivity.class));
                                }
                                @Override
                                public void onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent();}
                            });
                            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppOpenManager.isShowingAd = true;
                                AdConfig.interstitialAd.show(StartActivity.this);
                            }
                        } else {startActivity(new Intent(StartActivity.this, CompareActivity.class));}
                    } else {startActivity(new Intent(StartActivity.this, CompareActivity.class));}
                }
            }
        });
        // Same gated flow, with WorkingActivity as the target.
        workingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                workingCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                if (!AdConfig.isNetworkAvailable(StartActivity.this)) {Toast.makeText(StartActivity.this, "Please connect Internet", Toast.LENGTH_SHORT).show();}
                else{
                    if (AdConfig.adClickLimit > AdConfig.adClickThreshold) {
                        if (AdConfig.interstitialAd != null) {
                            AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdConfig.adClickLimit = 0;
                                    AdConfig.loadInterstitialAd(StartActivity.this);
                                    AppOpenManager.isShowingAd = false;
                                    // WorkingActivity opens from this callback, after the ad has
                                    // left the screen.
                                    startActivity(new Intent(StartActivity.this, WorkingActivity.class));
                                }
                                @Override

                                public void onAdFailedToShowFullScreenContent(AdError adError) {super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, WorkingActivity.class));
                                }
                                @Override
                                public void onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent();}
                            });
                            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppOpenManager.isShowingAd = true;
                                AdConfig.interstitialAd.show(StartActivity.this);
                            }
                        } else {startActivity(new Intent(StartActivity.this, WorkingActivity.class));}
                    } else {startActivity(new Intent(StartActivity.this, WorkingActivity.class));}
                }
            }
        });
        // Same gated flow, with AddActivity as the target.
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                addCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                if (!AdConfig.isNetworkAvailable(StartActivity.this)) {Toast.makeText(StartActivity.this, "Please connect Internet", Toast.LENGTH_SHORT).show();}
                else{
                    if (AdConfig.adClickLimit > AdConfig.adClickThreshold) {
                        if (AdConfig.interstitialAd != null) {
                            AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdConfig.adClickLimit = 0;
                                    AdConfig.loadInterstitialAd(StartActivity.this);
                                    AppOpenManager.isShowingAd = false;
                                    // The next interstitial starts loading before AddActivity
                                    // opens, so it can be ready when the threshold is crossed
                                    // again.
                                    startActivity(new Intent(StartActivity.this, AddActivity.class));
                                }
                                @Override

                                public void onAdFailedToShowFullScreenContent(AdError adError) {super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, AddActivity.class));
                                }
                                @Override
                                public void onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent();}
                            });
                            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppOpenManager.isShowingAd = true;
                                AdConfig.interstitialAd.show(StartActivity.this);
                            }
                        } else {startActivity(new Intent(StartActivity.this, AddActivity.class));}
                    } else {startActivity(new Intent(StartActivity.this, AddActivity.class));}
                }
            }
        });
        // Same gated flow, with AddDaysActivity as the target.
        addSubtractCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clickAnimation= AnimationUtils.loadAnimation(StartActivity.this, R.anim.click_effect);
                addSubtractCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                if (!AdConfig.isNetworkAvailable(StartActivity.this)) {Toast.makeText(StartActivity.this, "Please connect Internet", Toast.LENGTH_SHORT).show();}
                else{
                    if (AdConfig.adClickLimit > AdConfig.adClickThreshold) {
                        if (AdConfig.interstitialAd != null) {
                            AdConfig.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdConfig.adClickLimit = 0;
                                    AdConfig.loadInterstitialAd(StartActivity.this);
                                    AppOpenManager.isShowingAd = false;
                                    startActivity(new Intent(StartActivity.this, AddDaysActivity.class));
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppOpenManager.isShowingAd = false;
                                    // Even when the ad cannot be shown, the user still reaches
                                    // AddDaysActivity.
                                    startActivity(new Intent(StartActivity.this, AddDaysActivity.class));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                            if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                AppOpenManager.isShowingAd = true;
                                AdConfig.interstitialAd.show(StartActivity.this);
                            }
                        } else {
                            startActivity(new Intent(StartActivity.this, AddDaysActivity.class));
                        }
                    } else {startActivity(new Intent(StartActivity.this, AddDaysActivity.class));}
                }
            }
        });

    }
    @Override
    public void onDestroy() {
        // The offline screen's connectivity receiver goes with it.
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        // The base class's teardown runs after the receiver is removed.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills both the field and a local. The poll timer and the config response read the field,
        // so they use the container found on the latest resume.
        FrameLayout adContainer = this.adContainer = findViewById(R.id.ads);
        // The ad slot is chosen from the rectangle ad id: the native ad goes into the container
        // when no rectangle id is set, and the medium rectangle banner otherwise.
        if (AdConfig.rectangleAdId == "") {
            loadNativeAd(StartActivity.this, adContainer);
        }else{
            loadMediumRectangleAd();
        }
    }

    /**
     * Posts a form request to the config endpoint on a new Volley queue, then writes the parsed ad
     * ids and click limits into AdConfig and fills the ad slots. The response and error callbacks
     * run on the main thread, so they can touch views and start activities directly.
     */
    public void fetchAdConfig(Activity activity) {
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String encConfigUrl = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        // The endpoint address is stored encrypted and decrypted with AesDecryptor just before
        // use; a decryption failure is only printed, and the request is still sent.
        try {encConfigUrl = AesDecryptor.decrypt(encConfigUrl);} catch (Exception e) {e.printStackTrace();}
        // A POST; the parameters come from getParams below.
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, encConfigUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The queue serves this one request, so its threads stop once it is answered.
                requestQueue.stop();
                try {
                    // A JSONException anywhere below skips the rest of the block, setting
                    // configLoaded included; values assigned before the failing key keep their new
                    // contents, and a later onCreate or connectivity event can fetch again.
                    JSONObject jsonResponse = new JSONObject(response);
                    // Without an "ads_status" key, every id and the more-apps url are cleared by
                    // the outer else branch.
                    if (jsonResponse.has("ads_status")) {
                        String ads_status = jsonResponse.getString("ads_status");
                        // Once "ads_status" is present, "ads_second" and "data" are required:
                        // getInt and getJSONObject throw JSONException when either is missing.
                        int ads_second = jsonResponse.getInt("ads_second");
                        JSONObject data = jsonResponse.getJSONObject("data");
                        // The config may point users to a replacement app
                        if (data.has("redirect") && !data.getString("redirect").equals("")) {
                            String redirect = data.getString("redirect");
                            // getPackageInfo throws NameNotFoundException for a package that is
                            // not installed, so the flag becomes true only when the redirect
                            // target exists on the device.
                            boolean isRedirectAppAvailable = false;
                            try {
                                getPackageManager().getPackageInfo(redirect, PackageManager.GET_ACTIVITIES);
                                isRedirectAppAvailable = true;
                            } catch (PackageManager.NameNotFoundException e) {}
                            // Every ad id is blanked so that no ads load while the user is being
                            // sent to the other app.
                            AdConfig.bannerAdId = "";
                            AdConfig.appOpenId = "";
                            AdConfig.appOpenSplashId = "";
                            AdConfig.interstitialSplashId = "";
                            AdConfig.interstitialId = "";
                            AdConfig.nativeAdId = "";
                            AdConfig.nativeBannerAdId = "";
                            AdConfig.rectangleAdId = "";
                            AdConfig.moreAppsUrl = "";
                            Toast.makeText(StartActivity.this, "Please use our updated Application.", Toast.LENGTH_SHORT).show();
                            // Launches the installed app directly, or else opens its store page by
                            // package id; either way this screen finishes. Parsing still continues
                            // after finish(), because the method does not return here.
                            if (isRedirectAppAvailable) {
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(data.getString("redirect"));
                                startActivity(launchIntent);
                                finish();
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data.getString("redirect"))));
                                finish();
                            }
                        }
                        if (data.has("ads_click")) {
                            String click_limit = data.getString("ads_click");
                            if (!click_limit.equals("")) {
                                // The same number becomes both the counter and the threshold. For
                                // "3", the counter is 3 and the threshold is 3, so the next
                                // counted tap makes 4 > 3 and shows an interstitial right away.
                                AdConfig.adClickLimit = Integer.parseInt(click_limit);
                                AdConfig.adClickThreshold = Integer.parseInt(click_limit);
                            }
                        }
                        if (data.has("more_apps")) {
                            String more_apps = data.getString("more_apps");
                            if (!more_apps.equals("")) {
                                // An empty "more_apps" value keeps whatever url was set before.
                                AdConfig.moreAppsUrl = more_apps;
                            }
                        }
                        // With status "on", each ad id is replaced only by a non-empty value, so
                        // empty entries keep the previous id. The splash interstitial id at 516 is
                        // the exception and is copied even when empty.
                        if (ads_status.equals("on")) {
                            if (data.has("google_banner")) {
                                String banner = data.getString("google_banner");
                                if (!banner.equals("")) {
                                    AdConfig.bannerAdId = banner;
                                }
                            }
                            if (data.has("google_app_open")) {
                                String appopen = data.getString("google_app_open");
                                if (!appopen.equals("")) {
                                    AdConfig.appOpenId = appopen;
                                }
                            }
                            if (data.has("google_interstitial_splash")) {AdConfig.interstitialSplashId = data.getString("google_interstitial_splash");}
                            if (data.has("google_app_open_splash")) {
                                String appopensplash = data.getString("google_app_open_splash");
                                if (!appopensplash.equals("")) {
                                    AdConfig.appOpenSplashId = appopensplash;
                                }
                            }
                            if (data.has("google_interstitial")) {
                                String interstitial = data.getString("google_interstitial");
                                if (!interstitial.equals("")) {
                                    AdConfig.interstitialId = interstitial;
                                }
                            }
                            if (data.has("google_native")) {
                                String native_ad = data.getString("google_native");
                                if (!native_ad.equals("")) {
                                    AdConfig.nativeAdId = native_ad;
                                }
                            }
                            if (data.has("google_native_banner")) {
                                String native_banner = data.getString("google_native_banner");
                                if (!native_banner.equals("")) {
                                    AdConfig.nativeBannerAdId = native_banner;
                                }
                            }
                            if (data.has("google_mediam_rectengle")) {
                                String rectangle_id = data.getString("google_mediam_rectengle");
                                if (!rectangle_id.equals("")) {
                                    AdConfig.rectangleAdId = rectangle_id;
                                }
                            }
                        } else {
                            // Any status other than "on" blanks the ids listed here; rectangleAdId
                            // is not among them and keeps its earlier value.
                            AdConfig.bannerAdId = "";
                            AdConfig.appOpenId = "";
                            AdConfig.interstitialSplashId = "";
                            AdConfig.interstitialId = "";
                            AdConfig.nativeAdId = "";
                            AdConfig.nativeBannerAdId = "";
                            AdConfig.appOpenSplashId = "";
                            AdConfig.moreAppsUrl = "";
                        }
                    }else {
                        // With no status key at all, every id and the more-apps url are blanked,
                        // rectangleAdId included.
                        AdConfig.bannerAdId = "";
                        AdConfig.appOpenId = "";
                        AdConfig.appOpenSplashId = "";
                        AdConfig.interstitialSplashId = "";
                        AdConfig.interstitialId = "";
                        AdConfig.nativeAdId = "";
                        AdConfig.nativeBannerAdId = "";
                        AdConfig.rectangleAdId = "";
                        AdConfig.moreAppsUrl = "";
                    }
                    // The same choice onResume makes, now using the ids just received.
                    if (AdConfig.rectangleAdId == "") {
                        loadNativeAd(StartActivity.this, adContainer);
                    }else {
                        loadMediumRectangleAd();
                    }
                    // On the first successful load, a native ad load also runs. loadNativeAd
                    // starts a new request only while AdConfig.nativeAd is null; otherwise it
                    // re-inflates the cached ad.
                    if (!AdConfig.configLoaded){
                        loadNativeAd(StartActivity.this, adContainer);
                    }
                    // Once set, neither onCreate nor the connectivity receiver fetches the config
                    // again in this process.
                    AdConfig.configLoaded = true;
                    // The interstitial is preloaded only when an id was supplied, so taps past the
                    // threshold find a null ad and navigate directly until a load finishes.
                    if (!AdConfig.interstitialId.equals("")) {AdConfig.loadInterstitialAd(StartActivity.this);}
                } catch (JSONException e) {}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, only the queue is stopped; configLoaded stays
                // false, so the fetch is repeated by a later onCreate or an online event.
                requestQueue.stop();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("os", "android");
                params.put("ver", "7.6");
                params.put("pkg_name", getPackageName());
                params.put("device", "htc");
                return params;
            }
        };
        requestQueue.add(stringPostRequest);
        requestQueue.start();
    }
    /**
     * Fills the container with a native ad. A new AdLoader request is made only when no ad is
     * cached in AdConfig; otherwise the cached ad is bound to a freshly inflated view. The
     * activity parameter is used only by the reload that follows a click.
     */
    public final void loadNativeAd(Activity activity, final FrameLayout adContainer) {
        // Clearing first means a failed load leaves the slot empty rather than showing an old
        // view.
        adContainer.removeAllViews();
        if (AdConfig.nativeAd == null) {
            // The request uses AdConfig.nativeAdId as it is at call time, so a call made before
            // the config arrives uses whatever id AdConfig held then.
            AdLoader adLoader = new AdLoader.Builder(StartActivity.this, AdConfig.nativeAdId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Caching the ad statically lets later resumes and other calls bind it
                            // again without a new request.
                            AdConfig.nativeAd=nativeAd;
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_exit, null);
                            bindNativeAdView(AdConfig.nativeAd, adView);
                            // Cleared again because the load finishes asynchronously, and the
                            // container may have been filled in the meantime.
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A clicked ad is destroyed and replaced by a freshly loaded one in
                            // the same container.
                            if (AdConfig.nativeAd != null) AdConfig.nativeAd.destroy();
                            AdConfig.nativeAd = null;
                            loadNativeAd(activity, adContainer);
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // On failure the cache stays empty, so the next call issues a new
                            // request.
                            AdConfig.nativeAd=null;
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }else {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_exit, null);
            bindNativeAdView(AdConfig.nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }
    /**
     * Shows one shared medium rectangle banner, stored in AdConfig.bannerAdView.
     * AdConfig.initialized records whether that banner has loaded: until it has, each call builds
     * and loads a new AdView; after it has, the loaded view is moved into this screen's layout.
     */
    public final void loadMediumRectangleAd() {
        RelativeLayout mediumAdLayout = findViewById(R.id.mediumractad);
        if (!AdConfig.initialized) {
            // A banner from an earlier pass that has not loaded is taken out and released first.
            mediumAdLayout.removeAllViews();
            if (AdConfig.bannerAdView != null) AdConfig.bannerAdView.destroy();
            AdConfig.bannerAdView = new AdView(this);
            AdConfig.bannerAdView.setAdUnitId(AdConfig.rectangleAdId);
            AdRequest adRequest = new AdRequest.Builder().build();
            // MEDIUM_RECTANGLE is the 300x250 dp banner size.
            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            AdConfig.bannerAdView.setAdSize(adSize);
            mediumAdLayout.addView(AdConfig.bannerAdView);
            AdConfig.bannerAdView.loadAd(adRequest);
            AdConfig.bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed load clears the flag, so the next call builds a fresh banner
                    // instead of reusing this one.
                    AdConfig.initialized = false;
                }
                @Override
                public void onAdLoaded() {
                    // Only a successful load switches later calls to the reuse branch.
                    AdConfig.initialized = true;
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdClicked() {
                }
                @Override
                public void onAdClosed() {
                }
            });
        } else {
            if (AdConfig.bannerAdView != null) {
                // A view can have only one parent, and addView throws when the child already has
                // one, so the banner is first detached from the layout of the previous screen
                // instance.
                if (AdConfig.bannerAdView.getParent() != null) {
                    ((ViewGroup) AdConfig.bannerAdView.getParent()).removeView(AdConfig.bannerAdView);
                }
                mediumAdLayout.addView(AdConfig.bannerAdView);
            }
        }
    }
    /**
     * Registers each asset view with the NativeAdView, copies the ad's text and images into them,
     * and hides optional assets the ad lacks. The casts assume the layout uses a TextView, Button
     * and ImageView for these ids.
     */
    public void bindNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The ad's media content goes into the layout's media view whenever it has one.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // CENTER_CROP fills the media area and trims the overflow instead of letting the image
        // leave blank bands.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon is GONE, which frees its space, while missing price and store below are
        // INVISIBLE and keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // Called after all asset views are assigned, because setNativeAd is what ties the ad to
        // the registered views for impression and click handling.
        adView.setNativeAd(nativeAd);
    }
    // Retries loading once the device is back online and closes the offline dialog
    public class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Becomes false on the first broadcast received.
         */
        public boolean isFirstEvent = true;

        public void onReceive(Context context, Intent intent) {
            try {
                if (this.isFirstEvent) {
                    this.isFirstEvent = false;
                }
                // Uses the per-type NetworkInfo lookups for Wi-Fi and mobile, then confirms with
                // AdConfig.isNetworkAvailable before acting.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo data = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // getNetworkInfo returns null for a type the device lacks; the resulting exception
                // falls to the catch below and the broadcast is ignored.
                if (wifi.isAvailable() || data.isAvailable()) {
                    if (AdConfig.isNetworkAvailable(context)) {
                        // Reaching here means the network is back, so the update check skipped in
                        // onCreate runs now, and again on each later online event.
                        AppUpdaterUtils updateLoader = new AppUpdaterUtils(StartActivity.this);
                        updateLoader.withListener(new StartUpdateCheckListener(StartActivity.this));
                        updateLoader.start();
                        // The dialog is dismissed on every online event; the receiver stays
                        // registered until this screen is destroyed, so later events can fetch
                        // the config again while configLoaded is false.
                        if (!AdConfig.configLoaded) {fetchAdConfig(StartActivity.this);}
                        noInternetDialog.dismiss();
                    }
                }
            } catch (Exception ex) {}
        }
    }
}
