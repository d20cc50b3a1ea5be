/*
 * Lets the user pick a start date, type years, months and days, and shows the date reached by
 * adding them, with its weekday. The single calendar field holds the selected start date, and
 * originalDate keeps a copy so that each calculation can move calendar to the result and then put
 * it back. The date, clear and calculate handlers all work on that shared state. onResume fills
 * adContainer with a native ad cached in the static AdConfig.nativeAdSecondary, a field
 * CompareActivity also reads and writes. Most taps bump the shared AdConfig.adClickLimit counter.
 */
package com.bravalio.agecalculator.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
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

public class AddDaysActivity extends BaseActivity {

    public CardView calculateCard;
    public CardView clearCard;
    public CardView dateCard;

    public FrameLayout adContainer;

    public ImageView backButton;

    public LinearLayout resultLayout;

    public EditText daysInput;
    public EditText monthInput;
    public EditText yearsInput;

    /**
     * Last formatted date string; it is rebuilt at start-up and after each calculation.
     */
    public String dateText;
    /**
     * Used by the date picker listener; currentDateText writes the same pattern as a literal, so
     * both places must change together to keep one display format.
     */
    public String datePattern;

    public TextView newDateView;
    public TextView selectedDateView;
    public TextView weekdayView;

    /**
     * Starts at the current time and is the only calendar on this screen; the picker sets its day
     * fields, and the calculate handler moves it to the result for a moment.
     */
    public Calendar calendar;

    /**
     * originalDate lets calculate restore calendar after adding; targetDate is whatever
     * currentDateText or the listeners last read from calendar.
     */
    public Date originalDate;
    public Date targetDate;

    public AddDaysActivity() {
        super();
        this.calendar = Calendar.getInstance();
        this.datePattern = "dd-MMM-yyyy";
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
        // then is a request made, otherwise the cached ad is shown again.
        if (AdConfig.nativeAdSecondary == null) {
            AdLoader.Builder builder = new AdLoader.Builder(activity, AdConfig.nativeBannerAdId);
            // Runs when the request finishes, after this method has returned, which is why it
            // clears the container again before adding.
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

    public void clearFields() {
        // Hides the result until the next calculation.
        resultLayout.setVisibility(View.GONE);
        selectedDateView.setText("");
        yearsInput.setText("");
        monthInput.setText("");
        daysInput.setText("");
    }

    /**
     * Full weekday name, e.g. Tuesday, in the default locale because no locale is passed.
     */
    public String formatWeekday(Date date) {
        return new SimpleDateFormat("EEEE").format(date);
    }

    /**
     * Formats calendar's current time as e.g. 05-Mar-2024 and, as a side effect, stores that time
     * in targetDate; calculate relies on calling it while calendar still holds the result.
     */
    public String currentDateText() {
        targetDate = calendar.getTime();
        System.out.println("Current time => " + targetDate);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(targetDate);
    }

    @Override
    public void onBackPressed() {
        // The back arrow routes through here too, so it also bumps adClickLimit.
        super.onBackPressed();
        AdConfig.adClickLimit++;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_days);

        selectedDateView = findViewById(R.id.tv_date);
        dateCard = findViewById(R.id.cv_date);
        calculateCard = findViewById(R.id.cv_calculate);
        clearCard = findViewById(R.id.cv_clearall);

        newDateView = findViewById(R.id.tv_newdate);
        weekdayView = findViewById(R.id.tv_weekday);

        yearsInput = findViewById(R.id.tv_years);
        monthInput = findViewById(R.id.tv_month);
        daysInput = findViewById(R.id.tv_days);

        resultLayout = findViewById(R.id.cv_result);
        backButton = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.ads);

        // The start date at launch is today; dashes become spaces, e.g. 05-Mar-2024 becomes 05 Mar
        // 2024, and the weekday name follows after the ", " separator passed to TextJoiner.
        originalDate = calendar.getTime();
        dateText = currentDateText();
        dateText = dateText.replace("-", " ");
        dateText = TextJoiner.join(dateText, ", ").append(formatWeekday(originalDate)).toString();
        selectedDateView.setText(dateText);

        // Runs after the text above is set, so the date view actually opens empty, and calculate
        // shows its toast until a date is picked.
        clearFields();
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so they pass straight through;
                // the time of day already in calendar is kept.
                calendar.set(year, monthOfYear, dayOfMonth);
                targetDate = calendar.getTime();
                originalDate = targetDate;
                String formattedDate = new SimpleDateFormat(datePattern, Locale.getDefault()).format(targetDate).replace("-", " ");
                selectedDateView.setText(TextJoiner.join(formattedDate, ", ").append(formatWeekday(targetDate)).toString());
            }
        };

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdConfig.adClickLimit++;
                new DatePickerDialog(AddDaysActivity.this, dateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                // The shown result belongs to the previous start date, so it is hidden while a new
                // one is chosen.
                resultLayout.setVisibility(View.GONE);
            }
        });

        clearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdConfig.adClickLimit++;
                clearFields();
            }
        });

        calculateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String yearsText = yearsInput.getText().toString();
                String monthText = monthInput.getText().toString();
                String daysText = daysInput.getText().toString();
                String newDateText = selectedDateView.getText().toString().trim();
                AdConfig.adClickLimit++;

                // Empty text is refused here, and a number too large for an int below.
                if (yearsText.equals("") || monthText.equals("") || daysText.equals("") || newDateText.equals("")) {
                    Toast.makeText(AddDaysActivity.this, "All fields are necesaary", Toast.LENGTH_SHORT).show();
                    return;
                }

                int years, months, days;
                try {
                    // parseInt accepts a leading minus, so negative entries move the date
                    // backward.
                    years = Integer.parseInt(yearsText);
                    months = Integer.parseInt(monthText);
                    days = Integer.parseInt(daysText);
                } catch (NumberFormatException e) {
                    Toast.makeText(AddDaysActivity.this, "Please enter a smaller number", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The order matters because adding months clamps the day to the month's length.
                // From 30 Jan 2023 with 1 day and 1 month, days first gives 31 Jan and then 28
                // Feb, while months first would give 28 Feb and then 1 Mar.
                calendar.add(Calendar.DAY_OF_MONTH, days);
                calendar.add(Calendar.YEAR, years);
                calendar.add(Calendar.MONTH, months);

                targetDate = calendar.getTime();

                resultLayout.setVisibility(View.VISIBLE);

                String weekday = formatWeekday(targetDate);
                weekdayView.setText(weekday);
                // Must run before calendar is restored below, since it formats calendar's time,
                // which is the result at this point.
                dateText = currentDateText().replace("-", " ");
                newDateView.setText(dateText);
                // restore the selected start date for the next calculation
                calendar.setTime(originalDate);
            }
        });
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
