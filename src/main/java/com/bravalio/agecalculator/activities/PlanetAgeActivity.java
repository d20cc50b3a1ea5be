/*
 * Shows a person's age on Earth and on eight other bodies of the solar system from a typed birth
 * date, and fills a native ad slot below the results. onCreate binds the views, hides the result
 * rows and takes a snapshot of today's date. The calculate click parses the three fields and
 * checks them against that snapshot. When they pass, displayAges fills the result texts and
 * setRowsVisible reveals them. displayAges reads birthCalendar and birthDate, which the click
 * handler sets just before, so it must run after them. Each onResume calls loadNativeAd, which
 * either reuses the ad cached in the static AdConfig.nativeAdSecondary or requests a new one and
 * caches it.
 */
package com.bravalio.agecalculator.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravalio.agecalculator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.splash.AdConfig;
import base.BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PlanetAgeActivity extends BaseActivity {

    public static final int ZERO = 0;

    /**
     * today and birthDate are Date snapshots of todayCalendar and birthCalendar; the click handler
     * sets birthDate right after setting birthCalendar, and displayAges passes both to
     * calculateAge.
     */
    public Date today, birthDate;
    public Calendar birthCalendar = Calendar.getInstance();
    public Calendar todayCalendar = Calendar.getInstance();
    /**
     * The parsed and raw values of the three inputs are kept as fields, filled by the click
     * handler before displayAges runs; displayAges refreshes birthMillis on each call.
     */
    public int dayValue, monthValue, yearValue;
    public long birthMillis;
    public String dayText, monthText, yearText;
    public ImageView backButton;
    public EditText dayInput, monthInput, yearInput;
    public TextView calculateButton;
    public Animation clickAnimation;
    public TextView earthDaysText, earthYearsText;
    public TextView mercuryDaysText, mercuryYearsText;
    public TextView venusDaysText, venusYearsText;
    public TextView marsDaysText, marsYearsText;
    public TextView jupiterDaysText, jupiterYearsText;
    public TextView saturnDaysText, saturnYearsText;
    public TextView uranusDaysText, uranusYearsText;
    public TextView neptuneDaysText, neptuneYearsText;
    public TextView plutoDaysText, plutoYearsText;
    /**
     * The nine result rows are hidden or shown together by setRowsVisible.
     */
    public LinearLayout rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5, rowLayout6, rowLayout7, rowLayout8, rowLayout9;
    public FrameLayout adContainer;

    /**
     * Orbital period of each body in Earth days; dividing a lived day count by one of these gives
     * the age in that body's own years.
     */
    public double mercuryYear = 87.97;
    public double venusYear = 224.7;
    public double marsYear = 686.19999;
    public double jupiterYear = 4328.9;
    public double saturnYear = 10731;
    public double uranusYear = 30660;
    public double neptuneYear = 59860;
    public double plutoYear = 90520;

    //in Earth Days
    public double mercuryDay = 58.6;
    public double venusDay = 243;

    /**
     * Dividing lived days by one of these gives how many of that body's days have passed, so
     * values below 1 produce counts larger than the Earth day count.
     */
    public double marsDay = 1.03;
    public double jupiterDay = 0.41;
    public double saturnDay = 0.45;
    public double uranusDay = 0.72;
    public double neptuneDay = 0.67;
    public double plutoDay = 6.39;

    @Override
    public void onBackPressed() {
        // Back navigation increments the shared static AdConfig.adClickLimit, the same counter the
        // calculate button increments.
        super.onBackPressed();
        AdConfig.adClickLimit++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planet_age);

        dayInput = findViewById(R.id.et_day);
        monthInput = findViewById(R.id.et_month);
        yearInput = findViewById(R.id.et_year);
        calculateButton = findViewById(R.id.tv_calculate);

        earthDaysText = findViewById(R.id.tv_eday);
        earthYearsText = findViewById(R.id.tv_eyear);
        mercuryDaysText = findViewById(R.id.tv_meday);
        mercuryYearsText = findViewById(R.id.tv_meyear);
        venusDaysText = findViewById(R.id.tv_vday);
        venusYearsText = findViewById(R.id.tv_vyear);
        marsDaysText = findViewById(R.id.tv_madays);
        marsYearsText = findViewById(R.id.tv_mayear);
        jupiterDaysText = findViewById(R.id.tv_jday);
        jupiterYearsText = findViewById(R.id.tv_jyear);
        saturnDaysText = findViewById(R.id.tv_sday);
        saturnYearsText = findViewById(R.id.tv_syear);
        uranusDaysText = findViewById(R.id.tv_uday);
        uranusYearsText = findViewById(R.id.tv_uyear);
        neptuneDaysText = findViewById(R.id.tv_nday);
        neptuneYearsText = findViewById(R.id.tv_nyear);
        plutoDaysText = findViewById(R.id.tv_plday);
        plutoYearsText = findViewById(R.id.tv_plyear);

        backButton = findViewById(R.id.iv_back);

        rowLayout1 = findViewById(R.id.ll1);
        rowLayout2 = findViewById(R.id.ll2);
        rowLayout3 = findViewById(R.id.ll3);
        rowLayout4 = findViewById(R.id.ll4);
        rowLayout5 = findViewById(R.id.ll5);
        rowLayout6 = findViewById(R.id.ll6);
        rowLayout7 = findViewById(R.id.ll7);
        rowLayout8 = findViewById(R.id.ll8);
        rowLayout9 = findViewById(R.id.ll9);
        adContainer = findViewById(R.id.ads);


        // Results stay hidden until a date passes every check in the click handler.
        setRowsVisible(false);

        // Today is captured once here, so every later calculation in this activity compares
        // against this same moment rather than the running clock.
        todayCalendar.setTime(Calendar.getInstance().getTime());
        today = todayCalendar.getTime();

        calculateButton.setOnClickListener(v -> {
            clickAnimation = AnimationUtils.loadAnimation(PlanetAgeActivity.this, R.anim.click_effect);
            calculateButton.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;

            dayText = dayInput.getText().toString().trim();
            monthText = monthInput.getText().toString().trim();
            yearText = yearInput.getText().toString().trim();

            // Zero-based month index, e.g. May gives 4.
            int currentMonth = todayCalendar.get(Calendar.MONTH);

            // Blank fields are rejected here, and a number too large for an int below.
            if (!dayText.equals("") && !monthText.equals("") && !yearText.equals("")) {
                // Non-numeric text such as "12a" throws here; the toast and return leave any
                // earlier results on screen unchanged.
                try {
                    dayValue = Integer.parseInt(dayText);
                    monthValue = Integer.parseInt(monthText);
                    yearValue = Integer.parseInt(yearText);
                } catch (NumberFormatException e) {
                    Toast.makeText(PlanetAgeActivity.this, "Entered date is not proper", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (dayValue <= 31 && monthValue <= 12) {
                    // Calendar months are zero-based, so month 1 becomes 0; the hour, minute and
                    // second fields keep whatever the instance already held.
                    birthCalendar.set(yearValue, monthValue - 1, dayValue);

                    birthDate = birthCalendar.getTime();

                    // An earlier year goes straight to display, the current year needs a month and
                    // day check, and a later year is refused.
                    if (yearValue <= todayCalendar.get(Calendar.YEAR)) {
                        if (yearValue == todayCalendar.get(Calendar.YEAR)) {
                            // Calendar.MONTH is zero-based, the entered month is one-based
                            if (monthValue <= currentMonth + 1) {
                                // Example: with today on 10 May (month index 4), entries 5/9 and
                                // 5/10 pass through the day check, 4/20 passes because April is
                                // earlier, and 5/11 is rejected as a future day.
                                if (monthValue < currentMonth + 1 || dayValue <= todayCalendar.get(Calendar.DATE)) {

                                    displayAges();
                                    setRowsVisible(true);
                                } else {
                                    Toast.makeText(PlanetAgeActivity.this, "please enter correct day", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PlanetAgeActivity.this, "please enter correct month", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            // Any earlier year is accepted without checking its month or day
                            // against today.
                            displayAges();
                            setRowsVisible(true);
                        }
                    } else {
                        Toast.makeText(PlanetAgeActivity.this, "please enter correct year", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PlanetAgeActivity.this, "Entered date is not proper", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PlanetAgeActivity.this, "Please enter your birthdate properly", Toast.LENGTH_SHORT).show();
            }
        });

        backButton.setOnClickListener(v -> {
            clickAnimation = AnimationUtils.loadAnimation(PlanetAgeActivity.this, R.anim.click_effect);
            backButton.startAnimation(clickAnimation);
            // Goes through onBackPressed so the button and system back both increment the counter.
            onBackPressed();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd(this, adContainer);
    }

    /**
     * With nothing cached, builds an AdLoader for AdConfig.nativeBannerAdId and shows the ad once
     * it arrives, caching it in AdConfig.nativeAdSecondary. With a cached ad, inflates and shows
     * that one at once without a new request.
     */
    public final void loadNativeAd(Activity activity, FrameLayout frameLayout) {
        // Cleared first so a resume never leaves a previous ad view in the container next to the
        // new one.
        frameLayout.removeAllViews();

        if (AdConfig.nativeAdSecondary == null) {
            AdLoader adLoader =
                    new AdLoader.Builder(activity, AdConfig.nativeBannerAdId)
                            .forNativeAd(
                                    new NativeAd.OnNativeAdLoadedListener() {
                                        @Override
                                        public void onNativeAdLoaded(NativeAd nativeAd) {
                                            // Cached before display so the next onResume reuses it
                                            // instead of requesting again.
                                            AdConfig.nativeAdSecondary = nativeAd;
                                            NativeAdView adView =
                                                    (NativeAdView)
                                                            getLayoutInflater()
                                                                    .inflate(R.layout.google_native_banner, null);

                                            populateAdView(nativeAd, adView);

                                            // Cleared again because loading finishes
                                            // asynchronously, after the earlier clear.
                                            frameLayout.removeAllViews();
                                            frameLayout.addView(adView);

                                        }
                                    })
                            .withAdListener(
                                    new AdListener() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            // A clicked ad is destroyed and dropped from the
                                            // cache, then a fresh one is requested into the same
                                            // container.
                                            if (AdConfig.nativeAdSecondary != null) AdConfig.nativeAdSecondary.destroy();
                                            AdConfig.nativeAdSecondary = null;
                                            loadNativeAd(activity, frameLayout);

                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                            // Clearing the cache means the next onResume tries a
                                            // new load.
                                            AdConfig.nativeAdSecondary = null;
                                        }
                                    })
                            .build();
            // The container stays empty until onNativeAdLoaded runs.
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {

            NativeAdView adView =
                    (NativeAdView)
                            getLayoutInflater()
                                    .inflate(R.layout.google_native_banner, null);
            populateAdView(AdConfig.nativeAdSecondary, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

        }

    }

    public final void displayAges() {
        // Both calendars carry a time of day as well as a date, so the difference below is in
        // exact milliseconds before rounding.
        birthMillis = birthCalendar.getTimeInMillis();
        long todayMillis = todayCalendar.getTimeInMillis();

        long milliSecondsOfLife = todayMillis - birthMillis;

        // Rounded to whole days, so an hour lost or gained to daylight saving does not change the
        // count.
        long daysOfLife = Math.round(milliSecondsOfLife / (86400 * 1000.0));

        // The Earth day figure is the rounded whole-day count, while the Earth year figure comes
        // from calendar fields via calculateAge.
        earthDaysText.setText(String.valueOf(daysOfLife));
        earthYearsText.setText(calculateAge(birthDate, today));

        // Each body gets two figures: lived days divided by its day length and by its year length.
        // Example: 10000 days gives Mercury 10000 / 58.6 ≈ 170.6 days and 10000 / 87.97 ≈ 113.7
        // years.
        double mercuryDays = daysOfLife / mercuryDay;
        double mercuryYears = daysOfLife / mercuryYear;

        // %.1f rounds to one decimal in the default locale, so some devices show a comma as the
        // decimal separator.
        mercuryDaysText.setText(String.format("%.1f", mercuryDays));
        mercuryYearsText.setText(String.format("%.1f", mercuryYears));

        double venusDays = daysOfLife / venusDay;
        double venusYears = daysOfLife / venusYear;

        venusDaysText.setText(String.format("%.1f", venusDays));
        venusYearsText.setText(String.format("%.1f", venusYears));

        // Example: 10000 days gives Mars 10000 / 1.03 ≈ 9708.7 days and 10000 / 686.19999 ≈ 14.6
        // years.
        double marsDays = daysOfLife / marsDay;
        double marsYears = daysOfLife / marsYear;

        marsDaysText.setText(String.format("%.1f", marsDays));
        marsYearsText.setText(String.format("%.1f", marsYears));

        // Example: 10000 days gives Jupiter 10000 / 0.41 ≈ 24390.2 days and 10000 / 4328.9 ≈ 2.3
        // years.
        double jupiterDays = daysOfLife / jupiterDay;
        double jupiterYears = daysOfLife / jupiterYear;

        jupiterDaysText.setText(String.format("%.1f", jupiterDays));
        jupiterYearsText.setText(String.format("%.1f", jupiterYears));

        double saturnDays = daysOfLife / saturnDay;
        double saturnYears = daysOfLife / saturnYear;

        saturnDaysText.setText(String.format("%.1f", saturnDays));
        saturnYearsText.setText(String.format("%.1f", saturnYears));

        double uranusDays = daysOfLife / uranusDay;
        double uranusYears = daysOfLife / uranusYear;

        uranusDaysText.setText(String.format("%.1f", uranusDays));
        uranusYearsText.setText(String.format("%.1f", uranusYears));

        double neptuneDays = daysOfLife / neptuneDay;
        double neptuneYears = daysOfLife / neptuneYear;

        neptuneDaysText.setText(String.format("%.1f", neptuneDays));
        neptuneYearsText.setText(String.format("%.1f", neptuneYears));

        double plutoDays = daysOfLife / plutoDay;
        double plutoYears = daysOfLife / plutoYear;

        plutoDaysText.setText(String.format("%.1f", plutoDays));
        plutoYearsText.setText(String.format("%.1f", plutoYears));

    }

    /**
     * Counts whole Earth years by taking the year difference and subtracting one if the birth
     * month and day have not yet come round. Example: born 15 August and today 10 August 34 years
     * later gives 34 - 1 = 33, while on 15 August it stays 34.
     */
    public String calculateAge(Date birth, Date today) {
        Calendar dob = Calendar.getInstance(Locale.getDefault());
        dob.setTime(birth);
        Calendar todays = Calendar.getInstance(Locale.getDefault());
        todays.setTime(today);
        int age = todays.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based on both sides, so the raw values compare directly.
        if (dob.get(Calendar.MONTH) > todays.get(Calendar.MONTH))
            age--;
        else if (dob.get(Calendar.MONTH) == todays.get(Calendar.MONTH)
                && dob.get(Calendar.DATE) > todays.get(Calendar.DATE))
            age--;
        return String.valueOf(age);
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take up no space in the layout.
     */
    public void setRowsVisible(boolean isVisible) {

        if (isVisible) {
            rowLayout1.setVisibility(View.VISIBLE);
            rowLayout2.setVisibility(View.VISIBLE);
            rowLayout3.setVisibility(View.VISIBLE);
            rowLayout4.setVisibility(View.VISIBLE);
            rowLayout5.setVisibility(View.VISIBLE);
            rowLayout6.setVisibility(View.VISIBLE);
            rowLayout7.setVisibility(View.VISIBLE);
            rowLayout8.setVisibility(View.VISIBLE);
            rowLayout9.setVisibility(View.VISIBLE);

        } else {
            rowLayout1.setVisibility(View.GONE);
            rowLayout2.setVisibility(View.GONE);
            rowLayout3.setVisibility(View.GONE);
            rowLayout4.setVisibility(View.GONE);
            rowLayout5.setVisibility(View.GONE);
            rowLayout6.setVisibility(View.GONE);
            rowLayout7.setVisibility(View.GONE);
            rowLayout8.setVisibility(View.GONE);
            rowLayout9.setVisibility(View.GONE);
        }
    }

    
    
    /**
     * Binds the ad's media, headline, body and call-to-action to the views inside
     * R.layout.google_native_banner. Each asset view is registered on the NativeAdView before
     * setNativeAd so the library can tie it to the ad.
     */
    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // setMediaContent is called only when a media view was found and registered.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tv_headline = adView.findViewById(R.id.ad_headline);
        TextView tv_body = adView.findViewById(R.id.ad_body);
        Button button = adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(tv_headline);
        adView.setBodyView(tv_body);
        adView.setCallToActionView(button);
        ((TextView) adView.getHeadlineView())
                .setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView())
                .setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView())
                .setText(nativeAd.getCallToAction());
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);

    }
}
