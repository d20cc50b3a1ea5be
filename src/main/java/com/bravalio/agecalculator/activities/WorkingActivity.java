/*
 * Counts the days between two picked dates, splitting them into working days (anything but
 * Saturday and Sunday), weekend days and a tally per weekday, and shows a native ad under the
 * results. onCreate binds the views and wires the listeners. Two date pickers write the start date
 * into dob and the end date into today. The calculate card walks day by day from the earlier date
 * to the later one and fills the result views and shareText, and the share icon sends shareText.
 * The counters and both dates are fields shared by these listeners, and each onResume shows the ad
 * cached in AdConfig or requests a new one.
 */
package com.bravalio.agecalculator.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.splash.AdConfig;

import base.BaseActivity;

import com.bravalio.agecalculator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkingActivity extends BaseActivity {


    public Animation clickAnimation;

    public TextView dobView;
    /**
     * Keeps the time of day taken in onCreate; the picker only changes its date, so dob and today
     * end up a whole number of days apart.
     */
    public Calendar dobCalendar = Calendar.getInstance();
    /**
     * Where the start picker opens; month is zero-based as in Calendar, so the first opening shows
     * 1 August 2021.
     */
    public int year, month, day, totalDays;
    public Date dob;


    /**
     * Produces labels such as 05-Aug-2021, whose hyphens are later swapped for spaces.
     */
    public String dateFormatPattern = "dd-MMM-yyyy";
    public String todayLabel;
    public TextView totalDaysView, workingDaysView, nonWorkingDaysView;
    public TextView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView;
    public int mondayCount = 0, tuesdayCount = 0, wednesdayCount = 0,
    thursdayCount = 0, fridayCount = 0, saturdayCount = 0, sundayCount = 0;


    public CardView calculateCard;

    public ImageView workingButton, backButton;


    /**
     * Stays empty until a calculation succeeds with both labels filled, so an early share sends
     * only the promotional text.
     */
    public String shareText = "";


    public Date today;
    /**
     * Set in onCreate to the same instant as dobCalendar, so both calendars share one time of day.
     */
    public Calendar todayCalendar = Calendar.getInstance();
    public TextView todayView;

    public FrameLayout adContainer;


    public static final int DEFAULT_INDEX = 0;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // adClickLimit is a static counter in AdConfig, raised by every tap on this screen and by
        // leaving it.
        AdConfig.adClickLimit++;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_working);

        todayView = findViewById(R.id.tv_today_date);
        dobView = findViewById(R.id.tv_dob);
        calculateCard = findViewById(R.id.cv_calculate);

        workingDaysView = findViewById(R.id.tv_working_days);
        totalDaysView = findViewById(R.id.tv_total_days);
        nonWorkingDaysView = findViewById(R.id.tv_non_working_days);

        mondayView = findViewById(R.id.tv_monday);
        tuesdayView = findViewById(R.id.tv_tuesday);
        wednesdayView = findViewById(R.id.tv_wednesday);
        thursdayView = findViewById(R.id.tv_thursday);
        fridayView = findViewById(R.id.tv_friday);
        saturdayView = findViewById(R.id.tv_saturday);
        sundayView = findViewById(R.id.tv_sunday);

        backButton = findViewById(R.id.iv_back);
        workingButton = findViewById(R.id.iv_working);
        adContainer = findViewById(R.id.ads);

        year = 2021;
        month = 7;
        day = 1;
        // Both dates start as the same instant, so a calculation before any pick counts nothing.
        dob = Calendar.getInstance().getTime();
        dobCalendar.setTime(dob);


        Date todayDate = Calendar.getInstance().getTime();
         // today and dob briefly share one Date object; each picker later replaces its own field
         // with a fresh Date from getTime, so the alias ends there.
         today = dob;
        System.out.println("Current time => " + today);

        //Building today's label with its day name
        SimpleDateFormat todayFormatter = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        // Builds a label like "05 Aug 2021, Thursday"; the field is not written to todayView here.
        todayLabel = todayFormatter.format(today);
        todayCalendar.setTime(today);
        todayLabel = todayLabel.replace("-", " ");
        todayLabel = todayLabel + ", " + getDayName(todayDate);

        // Writes the initial summary texts before any calculation.
        resetCounts();


        workingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(WorkingActivity.this, R.anim.click_effect);
                workingButton.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;

                // A plain-text ACTION_SEND lets the user pick the target app; the package name is
                // put into the store link.
                String appPackageName = getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText
                        + "\n\nCheck out our new app Age Calculator by Date of Birth it will help you to calculate your age, checkout our app at below given link :\n https://play.google.com/store/apps/details?id=" + appPackageName);
                intent.setType("text/plain");
                startActivity(intent);


            }
        });




        //Component's listeners

        DatePickerDialog.OnDateSetListener dobListener =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                WorkingActivity.this.year = year;
                WorkingActivity.this.month = month;
                WorkingActivity.this.day = dayOfMonth;
                // set changes only the date fields, so the hour and minute stay those of onCreate
                // and stay aligned with todayCalendar.
                dobCalendar.set(year, month, dayOfMonth);
                dob = dobCalendar.getTime();
                SimpleDateFormat dobFormatter = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
                String dobLabel = dobFormatter.format(dob);
                dobLabel = dobLabel.replace("-", " ");
                dobLabel = dobLabel + ", " + getDayName(dob);
                dobView.setText(dobLabel);
                // Clears the error the calculate card sets when this label was empty.
                dobView.setError(null);
            }
        };

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(WorkingActivity.this, R.anim.click_effect);
                dobView.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;

                // resetCounts runs as soon as the dialog is shown, not after a date is set, so
                // cancelling the picker still clears the summary.
                new DatePickerDialog(WorkingActivity.this, dobListener, year, month, day).show();
                resetCounts();
            }
        });



        DatePickerDialog.OnDateSetListener todayListener =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Same scheme as the start picker: the time of day is kept, so the span to dob
                // stays a whole number of days.
                todayCalendar.set(year, month, dayOfMonth);
                today = todayCalendar.getTime();
                SimpleDateFormat todayFormatter = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
                String todayLabel = todayFormatter.format(today);
                todayLabel = todayLabel.replace("-", " ");
                todayLabel = todayLabel + ", " + getDayName(today);
                todayView.setText(todayLabel);
                todayView.setError(null);
            }
        };

        todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(WorkingActivity.this, R.anim.click_effect);
                todayView.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;

                // Opens at the end date last chosen, which is the current date until the user
                // picks one.
                new DatePickerDialog(WorkingActivity.this, todayListener,
                        todayCalendar.get(Calendar.YEAR),
                        todayCalendar.get(Calendar.MONTH),
                        todayCalendar.get(Calendar.DAY_OF_MONTH)).show();
                resetCounts();
            }
        });



        calculateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(WorkingActivity.this, R.anim.click_effect);
                calculateCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;

                // Counters are zeroed here because resetCounts leaves totalDays alone, and
                // repeated taps would otherwise add up.
                totalDays = 0;
                mondayCount = 0;
                tuesdayCount = 0;
                wednesdayCount = 0;
                thursdayCount = 0;
                fridayCount = 0;
                saturdayCount = 0;
                sundayCount = 0;

                // The labels are read only to check that a date was picked; the arithmetic uses
                // the dob and today fields.
                String dobDay = dobView.getText().toString().trim();
                String todayDay = todayView.getText().toString().trim();

                Date startDate = dob; // START DATE
                Date endDate = today; // END DATE

                //Do the maths
                Calendar from = Calendar.getInstance();
                from.setTime(startDate);

                Calendar to = Calendar.getInstance();
                to.setTime(endDate);

                int workingCount = 0;
                // Equal instants skip the loop and leave every count at zero; without this check
                // the do-while would still count one day.
                if (from.getTimeInMillis() != to.getTimeInMillis()) {

                    // Swapping makes the order of the two picks irrelevant.
                    if (from.getTimeInMillis() > to.getTimeInMillis()) {
                        from.setTime(endDate);
                        to.setTime(startDate);
                    }

                    // The start day is counted and the end day is not. Monday 2 Aug 2021 to Friday
                    // 6 Aug 2021 counts Monday through Thursday, giving a total of 4, 4 working
                    // days and 0 non-working days.
                    do {
                        if ((from.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                                || (from.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {

                            if (from.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                saturdayCount++;
                                totalDays++;
                            } else {
                                sundayCount++;
                                totalDays++;
                            }

                        } else {

                            // Any day other than Saturday or Sunday counts as working, and the
                            // switch adds it to its weekday tally and to totalDays.
                            workingCount++;
                            switch (from.get(Calendar.DAY_OF_WEEK)) {
                                case Calendar.SUNDAY:
                                    sundayCount++;
                                    totalDays++;
                                    break;

                                case Calendar.MONDAY:
                                    mondayCount++;
                                    totalDays++;
                                    break;

                                case Calendar.TUESDAY:
                                    tuesdayCount++;
                                    totalDays++;
                                    break;

                                case Calendar.WEDNESDAY:
                                    wednesdayCount++;
                                    totalDays++;
                                    break;

                                case Calendar.THURSDAY:
                                    thursdayCount++;
                                    totalDays++;
                                    break;

                                case Calendar.FRIDAY:
                                    fridayCount++;
                                    totalDays++;
                                    break;

                                case Calendar.SATURDAY:
                                    saturdayCount++;
                                    totalDays++;
                                    break;
                            }

                        }
                        // Adding a calendar day keeps the wall-clock time, so from lands exactly
                        // on to's time of day and the loop stops there.
                        from.add(Calendar.DATE, 1);
                    } while (from.getTimeInMillis() < to.getTimeInMillis());
                }



                // Results appear only when both labels are non-empty; otherwise the error goes on
                // the start label first, then on the end label.
                if (dobDay.equals("") == false) {
                    if (todayDay.equals("") == false) {
                        totalDaysView.setText("Total Days : " + totalDays);
                        workingDaysView.setText("Working Days : " +workingCount);
                        nonWorkingDaysView.setText("Non Working Days : " +(saturdayCount+sundayCount));
                        mondayView.setText("Monday : " + mondayCount);
                        tuesdayView.setText("Tuesday :" + tuesdayCount);
                        wednesdayView.setText("Wednesday : " + wednesdayCount);
                        thursdayView.setText("Thursday :" + thursdayCount);
                        fridayView.setText("Friday : " + fridayCount);
                        saturdayView.setText("Saturday : " + saturdayCount);
                        sundayView.setText("Sunday : " + sundayCount);


                        // shareText is replaced only on a successful calculation, so a failed one
                        // keeps the previous text.
                        shareText =
                                "We have made your work easy and effortless, calculated workings days for you " + "\n" + "\n" +
                                        "Total Days : " + totalDays + "\n" +
                                        "Working Days : " + (workingCount) + "\n" +
                                        "Non Working Days : " + (saturdayCount+sundayCount) + "\n" +
                                        "Monday : " + mondayCount + "\n" +
                                        "Tuesday :" + tuesdayCount + "\n" +
                                        "Wednesday : " + wednesdayCount + "\n" +
                                        "Thursday :" + thursdayCount + "\n" +
                                        "Friday : " + fridayCount + "\n" +
                                        "Saturday : " + saturdayCount + "\n" +
                                        "Sunday : " + sundayCount;


                    } else
                        todayView.setError("Please select date first");
                }else
                    dobView.setError("Please select date first");
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(WorkingActivity.this, R.anim.click_effect);
                backButton.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                // Goes through onBackPressed, which raises the counter again after this tap.
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the ad view is rebuilt each time.
        loadNativeAd(this, adContainer);
    }


    public final void loadNativeAd(Activity activity, FrameLayout container) {

        // Drops any earlier ad view before either branch adds a new one.
        container.removeAllViews();
        // The loaded ad is held in a static AdConfig field and reused across resumes; a request
        // goes out only when that field is null.
        if (AdConfig.nativeAdSecondary == null) {

            AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeBannerAdId);
            AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Caches the ad so later calls take the else branch without a new request.
                    AdConfig.nativeAdSecondary = nativeAd;

                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.google_native_banner, null);

                    populateAdView(nativeAd, adView);
                    // Loading is asynchronous, so the container is cleared again right before the
                    // add to hold a single ad view.
                    container.removeAllViews();
                    container.addView(adView);

                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // After a click, the shown ad is destroyed and the cache emptied, so the
                    // recursive call requests a fresh ad into the same container.
                    if (AdConfig.nativeAdSecondary != null) AdConfig.nativeAdSecondary.destroy();
                    AdConfig.nativeAdSecondary = null;
                    loadNativeAd(activity, container);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the cache lets the next onResume try a new request.
                    AdConfig.nativeAdSecondary = null;
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {

            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.google_native_banner, null);

            populateAdView(AdConfig.nativeAdSecondary, adView);

            container.removeAllViews();
            container.addView(adView);
        }
    }


    /**
     * Zeroes the weekday counters and rewrites the three summary views; totalDays and the
     * per-weekday views keep their old values, and the non-working line shows 0.
     */
    public void resetCounts()
    {
         mondayCount = 0;
         tuesdayCount = 0;
         wednesdayCount = 0;
         thursdayCount = 0;
         fridayCount = 0;
         saturdayCount = 0;
         sundayCount = 0;

        nonWorkingDaysView.setText("Non Working Days : " +(saturdayCount+sundayCount));
        totalDaysView.setText("Total Working Days : ");
        workingDaysView.setText("Working Days : ");
    }


    /**
     * "EEEE" gives the full weekday name in the default locale, for example Thursday for 5 Aug
     * 2021 in English.
     */
    public String getDayName(Date date)
    {
        String dayName;
        DateFormat format = new SimpleDateFormat("EEEE");
        dayName = format.format(date);
        return dayName;
    }

    /**
     * Binds the media, headline, body and call-to-action views to the ad's assets, then registers
     * the ad with the view once all assets are set.
     */
    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView adNotificationView = adView.findViewById(R.id.ad_notification_view);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }



}
