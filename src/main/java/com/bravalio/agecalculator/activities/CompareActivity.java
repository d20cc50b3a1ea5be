/*
 * Compares two people's birth dates and reports who is older and by how many years, months and
 * days, with a share action for the result. Each person has a calendar and a Date field. The
 * constructor sets both to now and the date picker listeners replace them. The calculate handler
 * orders the two dates by time, then calculateDifference splits the span into the yearDiff,
 * monthDiff and dayDiff fields, which the handler reads into resultText for display and sharing.
 * On resume a native ad is shown from the static AdConfig.nativeAdSecondary cache, which
 * AddDaysActivity also uses, and most taps bump AdConfig.adClickLimit.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.TextJoiner;

public class CompareActivity extends BaseActivity {

    public CardView clearCard;
    public CardView calculateCard;

    public ImageView backButton;
    public ImageView shareButton;

    public EditText firstNameInput;
    public EditText secondNameInput;

    /**
     * Each calendar keeps the time of day it was created with; the pickers change only its year,
     * month and day.
     */
    public Calendar firstCalendar;
    public Calendar secondCalendar;

    /**
     * Read by the calculate handler; set in onCreate and again by each picker.
     */
    public Date firstDate;
    public Date secondDate;

    public LinearLayout resultLayout;

    public TextView firstDateView;
    public TextView secondDateView;
    public TextView resultView;

    public String firstDateText;
    public String firstName;
    public String resultText = "";
    public String secondDateText;
    public String secondName;

    /**
     * Outputs of calculateDifference, overwritten on each call and read by the calculate handler
     * straight after it.
     */
    public int dayDiff;
    public int monthDiff;
    public int yearDiff;
    public Animation clickAnimation;

    public FrameLayout adContainer;

    public CompareActivity() {
        super();
        this.yearDiff = 0;
        this.monthDiff = 0;
        this.dayDiff = 0;
        // Both calendars start at the current time, so both dates default to today.
        this.firstCalendar = Calendar.getInstance();
        this.secondCalendar = Calendar.getInstance();
    }

    /**
     * Runs on every return to the screen, so the ad is attached again after another activity has
     * shown or dropped the shared cached ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNativeAd(this, adContainer);
    }

    // Shows the cached native ad, or loads a new one into the container
    public final void loadNativeAd(final Activity activity, final FrameLayout container) {
        // Clearing first means the container never holds two ad views, whichever branch runs.
        container.removeAllViews();
        // A null cache means no ad has loaded yet, or the last one failed or was clicked; only
        // then is a new request made.
        if (AdConfig.nativeAdSecondary == null) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeBannerAdId);
            // Runs after loading finishes, once this method has returned, so it clears the
            // container again before adding.
            builder.forNativeAd(nativeAd -> {
                AdConfig.nativeAdSecondary = nativeAd;
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                populateAdView(nativeAd, adView);
                container.removeAllViews();
                container.addView(adView);
            });

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    AdConfig.nativeAdSecondary = null;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A clicked ad is destroyed and dropped, then this method calls itself to
                    // request a replacement into the same container.
                    if (AdConfig.nativeAdSecondary != null) AdConfig.nativeAdSecondary.destroy();
                    AdConfig.nativeAdSecondary = null;
                    loadNativeAd(activity, container);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            }).build().loadAd(new AdRequest.Builder().build());
        } else {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
            populateAdView(AdConfig.nativeAdSecondary, adView);
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * Views and the result text are cleared; firstDate and secondDate keep their last values.
     */
    public final void clearFields() {
        firstNameInput.setText("");
        secondNameInput.setText("");
        // Emptying the date views makes the calculate checks demand a fresh pick for each date.
        firstDateView.setText("");
        secondDateView.setText("");
        resultLayout.setVisibility(View.GONE);
        resultText = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);

        firstNameInput = findViewById(R.id.first_name);
        firstDateView = findViewById(R.id.first_date);
        secondNameInput = findViewById(R.id.second_name);
        secondDateView = findViewById(R.id.second_date);
        clearCard = findViewById(R.id.cv_clearall);
        calculateCard = findViewById(R.id.cv_calculate);
        resultLayout = findViewById(R.id.cv_result);
        resultView = findViewById(R.id.tv_result);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_compare);
        adContainer = findViewById(R.id.ads);

        // Each date view starts with today, e.g. 05 Mar 2024, followed by the weekday after the ",
        // " separator passed to TextJoiner.
        firstDate = firstCalendar.getTime();
        firstDateText = formatDate(firstCalendar, firstDate);
        firstDateText = firstDateText.replace("-", " ");
        firstDateText = TextJoiner.join(firstDateText, ", ").append(formatWeekday(firstDate)).toString();
        firstDateView.setText(firstDateText);

        secondDate = secondCalendar.getTime();
        secondDateText = formatDate(secondCalendar, secondDate);
        secondDateText = secondDateText.replace("-", " ");
        secondDateText = TextJoiner.join(secondDateText, ", ").append(formatWeekday(secondDate)).toString();
        secondDateView.setText(secondDateText);

        // Called after the texts above are set, so both date views actually open empty.
        clearFields();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(CompareActivity.this, R.anim.click_effect);
                shareButton.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                // resultText stays empty until a calculation has run, and clearing empties it again.
                String shareText = resultText;
                // The shared text is resultText, two line breaks, a fixed promotion and a store
                // link built from this app's package name, sent as plain text through ACTION_SEND.
                String appPackageName = getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareText + "\n\nCheck out our new app " + "Age Calculator by Date of Birth" + " it will help you to calculate your age, checkout our app at below given link :\n " + "https://play.google.com/store/apps/details?id=" + appPackageName);
                intent.setType("text/plain");
                startActivity(intent);
            }
        });

        final DatePickerDialog.OnDateSetListener firstDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String dateText = "";
                // Picker months are zero-based like Calendar's; the time of day already in
                // firstCalendar is kept.
                firstCalendar.set(year, monthOfYear, dayOfMonth);
                firstDate = firstCalendar.getTime();
                firstDateText = formatDate(firstCalendar, firstDate);
                dateText = firstDateText.replace("-", " ");
                firstDateText = TextJoiner.join(dateText, ", ").append(formatWeekday(firstDate)).toString();
                firstDateView.setText(firstDateText);
                // Removes the error that the calculate handler sets when this view is empty.
                firstDateView.setError(null);
            }
        };

        firstDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(CompareActivity.this, R.anim.click_effect);
                firstDateView.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                // The dialog opens on the date firstCalendar holds, which is today until a date is
                // picked.
                new DatePickerDialog(CompareActivity.this, firstDateListener, firstCalendar
                        .get(Calendar.YEAR), firstCalendar.get(Calendar.MONTH),
                        firstCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final DatePickerDialog.OnDateSetListener secondDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                String dateText = "";
                // Same steps as the first listener, applied to the second person's calendar, date
                // and view.
                secondCalendar.set(year, monthOfYear, dayOfMonth);
                secondDate = secondCalendar.getTime();
                secondDateText = formatDate(secondCalendar, secondDate);
                dateText = secondDateText.replace("-", " ");

                secondDateText = TextJoiner.join(dateText, ", ").append(formatWeekday(secondDate)).toString();
                secondDateView.setText(secondDateText);
                secondDateView.setError(null);
            }
        };

        clearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(CompareActivity.this, R.anim.click_effect);
                clearCard.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                clearFields();
            }
        });

        secondDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(CompareActivity.this, R.anim.click_effect);
                secondDateView.startAnimation(clickAnimation);
                AdConfig.adClickLimit++;
                new DatePickerDialog(CompareActivity.this, secondDateListener, secondCalendar
                        .get(Calendar.YEAR), secondCalendar.get(Calendar.MONTH), secondCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        calculateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(CompareActivity.this, R.anim.click_effect);
                calculateCard.startAnimation(clickAnimation);
                firstName = firstNameInput.getText().toString().trim();
                secondName = secondNameInput.getText().toString().trim();
                String first_date = firstDateView.getText().toString().trim();
                String second_date = secondDateView.getText().toString().trim();
                AdConfig.adClickLimit++;
                // Checks run in this order and stop at the first empty field, so each tap shows at
                // most one error.
                if (firstName.equals("")) {
                    firstNameInput.setError("Please enter your name");
                } else if (secondName.equals("")) {
                    secondNameInput.setError("Please enter your name");
                } else if (first_date.equals("")) {
                    firstDateView.setError("Please select date first");
                } else if (second_date.equals("")) {
                    secondDateView.setError("Please select date first");
                } else {
                    resultLayout.setVisibility(View.VISIBLE);
                    long firstDateInMillis = firstDate.getTime();
                    long secondDateInMillis = secondDate.getTime();
                    if (firstDate == null && secondDate == null) {
                        Toast.makeText(CompareActivity.this, "Please select date first", Toast.LENGTH_SHORT).show();
                    } else if (firstDateInMillis > secondDateInMillis) {
                        calculateDifference(secondDate, firstDate);
                        resultText = secondName + " is " + yearDiff
                                + " year " + monthDiff + " month " + dayDiff + " days older than " + firstName;
                        resultView.setText(resultText);
                    } else {
                        calculateDifference(firstDate, secondDate);
                        resultText = firstName + " is " + yearDiff
                                + " year " + monthDiff + " month " + dayDiff + " days older than " + secondName;
                        resultView.setText(resultText);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(CompareActivity.this, R.anim.click_effect);
                backButton.startAnimation(clickAnimation);
                onBackPressed();
            }
        });

    }

    // Splits the span from date1 to date2 into years, months and days
    public final void calculateDifference(Date date1, Date date2) {
        // Only the year, month and day fields are used, in the default time zone, so time of day
        // does not affect the counts. Results go to the three diff fields instead of a return
        // value, and the caller passes the earlier date first.
        Calendar startingDate = Calendar.getInstance();
        startingDate.setTimeInMillis(date1.getTime());
        Calendar endingDate = Calendar.getInstance();
        endingDate.setTimeInMillis(date2.getTime());
        yearDiff = endingDate.get(Calendar.YEAR) - startingDate.get(Calendar.YEAR);
        // The +1 on each side cancels out, so this is the plain month difference and may be
        // negative.
        monthDiff = (endingDate.get(Calendar.MONTH) + 1) - (startingDate.get(Calendar.MONTH) + 1);

        // The end month comes before the start month in its year, so one year is borrowed. From 15
        // Mar 2000 to 10 Jan 2024, 24 years and -2 months become 23 years and 10 months, and end
        // day 10 before start day 15 then drops this to 9.
        if (monthDiff < 0) {
            yearDiff--;
            monthDiff = 12 + (endingDate.get(Calendar.MONTH) + 1) - (startingDate.get(Calendar.MONTH) + 1);
            if (endingDate.get(Calendar.DAY_OF_MONTH) < startingDate.get(Calendar.DAY_OF_MONTH)) {
                monthDiff--;
            }

        } else {
            // Same month but the day not yet reached means almost a full year is missing, e.g. 20
            // May 2000 to 5 May 2024 becomes 23 years 11 months.
            if (monthDiff == 0 && endingDate.get(Calendar.DAY_OF_MONTH) < startingDate.get(Calendar.DAY_OF_MONTH)) {
                yearDiff--;
                monthDiff = 11;
            } else if (monthDiff > 0 && endingDate.get(Calendar.DAY_OF_MONTH) < startingDate.get(Calendar.DAY_OF_MONTH)) {
                // A later month whose day is not yet reached gives one month back, and the day
                // count below fills it.
                monthDiff--;
            }
        }
        // When the end day is later the days are a plain difference. Otherwise they are borrowed:
        // 15 Mar 2000 to 10 Jan 2024 uses December, 31 - 15 + 10 = 26, for 23 years 9 months 26
        // days.
        if (endingDate.get(Calendar.DAY_OF_MONTH) > startingDate.get(Calendar.DAY_OF_MONTH)) {
            dayDiff = endingDate.get(Calendar.DAY_OF_MONTH) - startingDate.get(Calendar.DAY_OF_MONTH);
        } else if (endingDate.get(Calendar.DAY_OF_MONTH) < startingDate.get(Calendar.DAY_OF_MONTH)) {
            // Days borrowed from the month before the end date: e.g. 20 Jan to 10 Mar uses
            // February's length, 29 in 2024, giving 29 - 20 + 10 = 19. A start day past that
            // month's end borrows from its last day, so 31 Jan to 1 Mar 2001 gives 1 day.
            int endDay = endingDate.get(Calendar.DAY_OF_MONTH);
            // endingDate is a local calendar, so moving it back a month changes nothing outside
            // this method.
            endingDate.add(Calendar.MONTH, -1);
            dayDiff = endingDate.getActualMaximum(Calendar.DAY_OF_MONTH) - Math.min(startingDate.get(Calendar.DAY_OF_MONTH), endingDate.getActualMaximum(Calendar.DAY_OF_MONTH)) + endDay;
        } else {
            // The same day of month means whole months, so the year and month counts above stand.
            dayDiff = 0;
            if (monthDiff == 12) {
                yearDiff++;
                monthDiff = 0;
            }
        }
    }

    /**
     * The back arrow routes through here too, so it also bumps adClickLimit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdConfig.adClickLimit++;
    }

    /**
     * Full weekday name, e.g. Tuesday, in the default locale because no locale is passed.
     */
    public String formatWeekday(Date date) {
        return new SimpleDateFormat("EEEE").format(date);
    }

    /**
     * Returns the calendar's current time as e.g. 05-Mar-2024 in the default locale; callers then
     * swap the dashes for spaces.
     */
    public String formatDate(Calendar calendar, Date date) {
        date = calendar.getTime();
        System.out.println("Current time => " + date);

        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Registers the layout's media, headline, body and call-to-action views with the NativeAdView
     * and fills them from the ad; setNativeAd comes last, so the ad is bound after its asset views
     * are registered.
     */
    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // The ad's media content goes into the layout's media view whenever it has one.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionBtn = adView.findViewById(R.id.ad_call_to_action);

        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionBtn);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setNativeAd(nativeAd);
    }
}
