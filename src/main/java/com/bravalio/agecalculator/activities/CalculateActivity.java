/*
 * Computes an age from a picked birth date and fills five result cards: age, total time lived from
 * years down to seconds, birth weekday, time to the next birthday and the next ten birthdays.
 * onCreate binds the views, captures the current moment in today, nowCalendar and nowMillis, and
 * wires the listeners. The date listener stores the pick in the picked fields, birthCalendar and
 * birthDate; the Calculate listener reads them, writes results and share strings, calls
 * updateNextBirthday and shows the cards. updateNextBirthday reads nowCalendar and currentYear, so
 * it needs onCreate's setup first.
 */
package com.bravalio.agecalculator.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.splash.AdConfig;

import app.agecalculator.ui.TaskDispatcher;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.models.NextBirthdays;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All state lives in public fields that onCreate's listeners and the helper methods read and
 * overwrite in turn, so a value such as birthDate or nextBirthdayText reflects the last call that
 * set it.
 */
public class CalculateActivity extends AppCompatActivity {

    /**
     * ageImage, nextBirthdayImage, timeSpendImage and nextTenImage share their card's text,
     * bornOnImage hides the results as Clear does, and backImage acts as Back.
     */
    public ImageView ageImage, nextBirthdayImage, bornOnImage, timeSpendImage,
            nextTenImage, backImage;
    //=========================================================Cards Declaraion================================================================================================
    public CardView ageCard, nextBirthdayCard, bornOnCard, timeSpendCard, nextTenCard;
    // ==========================================================Variable Declaration==========================================================================================
    public String datePattern = "dd-MMM-yyyy", birthDateLabel, birthDateText,
            ageText, timeSpentText,
            nextBirthdayText, nextTenText, remainingText;
    /**
     * pickedMonth is zero-based, as the date picker reports it and as updateNextBirthday compares
     * it with Calendar.MONTH. The three start as today's date, then hold the last pick and seed
     * the next picker dialog.
     */
    public int pickedDay, pickedMonth, pickedYear,  remainingDays = 0, remainingMonths = 0, remainingYears = 0;

    public Animation clickAnimation;
    public static final int DEFAULT_REQUEST_FLAG = 0;

    public DatePickerDialog datePickerDialog;
    /**
     * nowMillis is fixed when onCreate runs and also caps the latest date the picker allows.
     */
    public long birthMillis, nowMillis, differenceMillis, totalDays, selectedMillis;
    /**
     * today is captured once in onCreate. The totals and the years in the time-spent card measure
     * to it (nowCalendar holds the same instant), whereas the age in years, months and days and
     * the next-birthday countdown read the clock when they run.
     */
    public Date birthDate, today, nextBirthdayDate;
    /**
     * Only nextBirthdayCalendar is created here; the other two are made in onCreate. Every
     * updateNextBirthday call reuses it, and its set(year, month, day) calls keep the time of day
     * it was created with.
     */
    public Calendar birthCalendar, nowCalendar, nextBirthdayCalendar = Calendar.getInstance();
    // =============================================  Views Declaration
    public FrameLayout adsContainer;

    /**
     * The nextDateNView and nextDayNView pairs receive, in order, the date and weekday of the ten
     * upcoming birthdays built in updateNextBirthday.
     */
    public TextView clearButton,
            calculateButton,// Age card views
            ageYearsView,
            ageMonthsView,
            ageDaysView, // timespent card views
            totalYearsView,
            totalMonthsView,
            totalWeeksView,
            totalDaysView,
            totalHoursView,
            totalMinutesView,
            totalSecondsView,// borndate card views
            birthWeekdayView, birthDateView,
            todayView, //  nextbirthday card views
            remainingMonthsView,
            remainingDaysView,
            nextBirthdayWeekdayView,
            nextBirthdayView, //nextten card views
            nextDate1View, nextDay1View, nextDate2View, nextDay2View,
            nextDate3View, nextDay3View, nextDate4View, nextDay4View,
            nextDate5View, nextDay5View, nextDate6View, nextDay6View,
            nextDate7View, nextDay7View, nextDate8View, nextDay8View,
            nextDate9View, nextDay9View, nextDate10View, nextDay10View;

    // ==========================================================Variable Declaration==========================================================================================
    public int ageYears, ageMonths, ageDays;
    public ReviewManager reviewManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // AdConfig.adClickLimit is a static counter held in AdConfig; this screen raises it by one
        // on Back and on each tap handled in onCreate, the back arrow doing so through this
        // method.
        AdConfig.adClickLimit++;
    }

    // =============================================  On Create Method  ===============================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_new_bg));
        setContentView(R.layout.activity_calculate);

        // =============================================   Text views declaration
        // Age card views
        ageYearsView = findViewById(R.id.tv_year);
        ageMonthsView = findViewById(R.id.tv_month);
        ageDaysView = findViewById(R.id.tv_days);
        // timespent card views
        totalYearsView = findViewById(R.id.tvp_years);
        totalMonthsView = findViewById(R.id.tvp_months);
        totalWeeksView = findViewById(R.id.tvp_weeks);
        totalDaysView = findViewById(R.id.tvp_days);
        totalHoursView = findViewById(R.id.tvp_hours);
        totalMinutesView = findViewById(R.id.tvp_minutes);
        totalSecondsView = findViewById(R.id.tvp_seconds);
        // borndate card views
        birthWeekdayView = findViewById(R.id.tv_vaar);
        birthDateView = findViewById(R.id.tv_borndate);
        todayView = findViewById(R.id.tv_todays);
        //  nextbirthday card views
        remainingMonthsView = findViewById(R.id.tv_nextmonth);
        remainingDaysView = findViewById(R.id.tv_nextday);
        nextBirthdayWeekdayView = findViewById(R.id.tv_nextvaar);
        nextBirthdayView = findViewById(R.id.tv_nextdate);
        //nextten card views
        nextDate1View = findViewById(R.id.tv_date1);
        nextDay1View = findViewById(R.id.tvp_day1);
        nextDate2View = findViewById(R.id.tv_date2);
        nextDay2View = findViewById(R.id.tvp_day2);
        nextDate3View = findViewById(R.id.tv_date3);
        nextDay3View = findViewById(R.id.tvp_day3);
        nextDate4View = findViewById(R.id.tv_date4);
        nextDay4View = findViewById(R.id.tvp_day4);
        nextDate5View = findViewById(R.id.tv_date5);
        nextDay5View = findViewById(R.id.tvp_day5);
        nextDate6View = findViewById(R.id.tv_date6);
        nextDay6View = findViewById(R.id.tvp_day6);
        nextDate7View = findViewById(R.id.tv_date7);
        nextDay7View = findViewById(R.id.tvp_day7);
        nextDate8View = findViewById(R.id.tv_date8);
        nextDay8View = findViewById(R.id.tvp_day8);
        nextDate9View = findViewById(R.id.tv_date9);
        nextDay9View = findViewById(R.id.tvp_day9);
        nextDate10View = findViewById(R.id.tv_date10);
        nextDay10View = findViewById(R.id.tvp_day10);

        // =============================================   Image views declaration
        ageImage = findViewById(R.id.iv_age);// Image
        nextBirthdayImage = findViewById(R.id.iv_next_birthday);// Image
        bornOnImage = findViewById(R.id.iv_born_on);// Image
        timeSpendImage = findViewById(R.id.iv_timespend);// Image
        nextTenImage = findViewById(R.id.iv_next_ten);// Image
        backImage = findViewById(R.id.iv_back);// Image

        // =============================================   Card views declaration=============================================================
        ageCard = findViewById(R.id.cv_age);
        nextBirthdayCard = findViewById(R.id.cv_nextbirthday);
        bornOnCard = findViewById(R.id.cv_born_on);
        timeSpendCard = findViewById(R.id.cv_timespend);
        nextTenCard = findViewById(R.id.cv_next_ten);
        // =============================================   Buttons declaration
        clearButton = findViewById(R.id.tv_clear);
        calculateButton = findViewById(R.id.tv_calculate);
        adsContainer = findViewById(R.id.ads);
        // Runs after every card and birthDateView have been looked up, because it touches them:
        // the screen opens with all five cards gone and the birth date field empty.
        setResultsVisible(false);

        // The one instant all totals are measured to; it does not advance while the screen stays
        // open.
        today = Calendar.getInstance().getTime();
        System.out.println("Current time => " + today);
        nowMillis = today.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(today);
        birthDateText = formattedDate.replace("-", " ") + ", " + getWeekday(today);

        nowCalendar = Calendar.getInstance();
        birthCalendar = Calendar.getInstance();
        // birthCalendar takes today's time of day, and the later set(year, month, day) calls
        // change only the date, so differenceMillis spans whole days between equal clock times,
        // apart from daylight-saving shifts.
        birthCalendar.setTime(today);

        pickedYear = nowCalendar.get(Calendar.YEAR);
        pickedMonth = nowCalendar.get(Calendar.MONTH);
        pickedDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        // Puts nowCalendar on exactly the same instant as today, so totals taken from nowCalendar
        // and from today agree.
        nowCalendar.setTime(today);
        // Default birth date is one month before today
        birthCalendar.set(pickedYear, pickedMonth - 1, pickedDay);
        birthDate = birthCalendar.getTime();
        birthMillis = birthDate.getTime();
        // currentYear must be set before the updateNextBirthday call further down, which builds
        // the next birthday from it.
        currentYear = nowCalendar.get(Calendar.YEAR);


        todayView.setText(formatDate(today) + ", " + getWeekday(today));
        birthWeekdayView.setText(getWeekday(birthDate));

        // Clear hides the cards and empties the birth date field, so the next Calculate asks for a
        // new pick before computing again.
        clearButton.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            clearButton.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;
            setResultsVisible(false);
        });

        // ageText is set by the Calculate handler, so this share carries the last computed age.
        ageImage.setOnClickListener(view -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            ageImage.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;

            shareText(CalculateActivity.this, ageText);
        });


        // nextBirthdayText is first set by the updateNextBirthday call in onCreate, then refreshed
        // by each Calculate.
        nextBirthdayImage.setOnClickListener(view -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            nextBirthdayImage.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;

            shareText(CalculateActivity.this, nextBirthdayText);

        });


        // Unlike the other card icons, this one does not share: it hides the results and clears
        // the birth date just as Clear does.
        bornOnImage.setOnClickListener(view -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            bornOnImage.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;

            setResultsVisible(false);
        });

        timeSpendImage.setOnClickListener(view -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            timeSpendImage.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;
            shareText(CalculateActivity.this, timeSpentText);

        });

        nextTenImage.setOnClickListener(view -> {


            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            nextTenImage.startAnimation(clickAnimation);
            AdConfig.adClickLimit++;
            shareText(CalculateActivity.this, nextTenText);

        });

        // Requires a picked date, then fills every card from birthCalendar, birthDate,
        // nowCalendar, today and the clock, builds the share strings and finally reveals the
        // cards.
        calculateButton.setOnClickListener(v -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            calculateButton.startAnimation(clickAnimation);
            String birthDateString = birthDateView.getText().toString().trim();
            AdConfig.adClickLimit++;

            // birthDateView gets non-empty text only from the date listener and is emptied by
            // setResultsVisible(false), so an empty field means no date has been picked since the
            // screen opened or was last cleared.
            if (!birthDateString.equals("")) {

                if (birthMillis < nowMillis) {

                    selectedMillis = nowCalendar.getTimeInMillis();
                    long birthTimeMillis = birthCalendar.getTimeInMillis();
                    // differenceMillis is the raw span from birthCalendar to nowCalendar, divided
                    // below into each unit.
                    differenceMillis = selectedMillis - birthTimeMillis;

                    // Each unit is a truncating integer division of the same span. For 10 days and
                    // 5 hours, 882,000,000 ms, the card shows 245 hours, 10 days and 1 week.
                    long totalSeconds = differenceMillis / 1000;
                    totalSecondsView.setText(String.valueOf(totalSeconds));

                    long totalMinutes = differenceMillis / 60000;
                    totalMinutesView.setText(String.valueOf(totalMinutes));

                    long totalHours = differenceMillis / 3600000;
                    totalHoursView.setText(String.valueOf(totalHours));

                    totalDays = differenceMillis / 86400000;
                    totalDaysView.setText(String.valueOf(totalDays));

                    long totalWeeks = differenceMillis / 604800000;
                    totalWeeksView.setText(String.valueOf(totalWeeks));

                    Date date = birthDate;
                    Date d2 = today;
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(date);

                    Calendar c2 = Calendar.getInstance();
                    c2.setTime(d2);

                    selectedMillis = c1.getTimeInMillis();
                    // difference counts whole days from birthDate to today and only decides,
                    // below, whether the month total is zeroed.
                    long difference = (c2.getTimeInMillis() - selectedMillis) / (24 * 60 * 60 * 1000);

                    int diff = 1;
                    // diff is 1 by default and drops to 0 when today's day-of-month is below the
                    // birth day-of-month, so a birth day not yet reached takes one month off.
                    if (c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH) < 0) {
                        diff = 0;
                    }

                    // For a birth on 15 January 2000 and today 20 March 2024: diff stays 1, months
                    // is 2 + 1 = 3, years is 24, the sum is 291 and the subtraction below leaves
                    // 290. Born on the 25th instead, diff is 0 and the result is 289.
                    int months = (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH)) + diff;
                    int years = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);

                    months = (years * 12) + months;

                    // Spans of 26 days or fewer always show 0 months (the shortest month, 28 days,
                    // can read 27 when a daylight-saving hour is lost). Longer spans subtract one
                    // month from the sum above.
                    if (difference > 26) {
                        months = months - 1;
                    } else {
                        months = 0;
                    }

                    totalMonthsView.setText(String.valueOf(months));

                    Date dob = birthDate;
                    Date today = d2;
                    int age = 0;

                    Calendar born = Calendar.getInstance(Locale.getDefault());
                    born.setTime(dob);
                    Calendar now = Calendar.getInstance(Locale.getDefault());
                    now.setTime(today);

                    // Whole years from calendar fields: the year difference, less one while this
                    // year's birthday is still ahead. Born 20 July 1990, today 10 March 2024: 34 -
                    // 1 = 33.
                    age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);

                    if ((born.get(Calendar.MONTH) > now.get(Calendar.MONTH))
                            || (born.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                            && born.get(Calendar.DATE) > now.get(Calendar.DATE))) {

                        age--;
                    }

                    // ageYearsView gets this value now and is overwritten further down with
                    // ageYears from the clock-based breakdown.
                    totalYearsView.setText(String.valueOf(age));

                    ageYearsView.setText(String.valueOf(age));
                    birthWeekdayView.setText(getWeekday(birthDate));

                    // Share text for the time-spent card, built from the same figures just shown.
                    timeSpentText = "Total years,months,days,etc spend on the earth is given below :\n\n"
                            + String.valueOf(age)
                            + " Years\n "
                            + String.valueOf(months)
                            + " Months\n "
                            + String.valueOf(totalWeeks)
                            + " Weeks\n"
                            + String.valueOf(totalDays)
                            + " Days\n"
                            + String.valueOf(totalHours)
                            + " Hours\n"
                            + String.valueOf(totalMinutes)
                            + " Minutes\n"
                            + String.valueOf(totalSeconds)
                            + " Seconds";

                    String birthWeekday = getWeekday(birthDate);

                    int todayMonth = 0;
                    long millis2 = birthDate.getTime();
                    // This age breakdown reads the clock afresh instead of using today, and c is
                    // moved back a month below when days are borrowed.
                    long timeInMillis = System.currentTimeMillis();
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(timeInMillis);
                    Calendar dob2 = Calendar.getInstance();
                    dob2.setTimeInMillis(millis2);

                    long timeDifference = c.getTimeInMillis() - dob2.getTimeInMillis();
                    long noOfDays = timeDifference / (1000 * 60 * 60 * 24);
                    // Calendar-field difference with borrowing. Born 25 July 1990, today 10 March
                    // 2024: ageYears 34, ageMonths 3 - 7 = -4, so ageYears becomes 33 and
                    // ageMonths 12 - 7 + 3 = 8, and since 10 < 25 one month goes to the days,
                    // leaving 7.
                    ageYears = c.get(Calendar.YEAR) - dob2.get(Calendar.YEAR);
                    todayMonth = c.get(Calendar.MONTH) + 1;
                    int dobMonth = dob2.get(Calendar.MONTH) + 1;
                    ageMonths = todayMonth - dobMonth;
                    if (ageMonths < 0) {
                        ageYears = ageYears - 1;
                        ageMonths = 12 - dobMonth + todayMonth;
                        if (c.get(Calendar.DAY_OF_MONTH) < dob2.get(Calendar.DAY_OF_MONTH)) {
                            ageMonths = ageMonths - 1;
                        }
                    } else if (ageMonths == 0 && c.get(Calendar.DAY_OF_MONTH) < dob2.get(Calendar.DAY_OF_MONTH)) {
                        // Same month as the birth but its day not reached yet: a full year has not
                        // passed, so the count is 11 months plus borrowed days.
                        ageYears = ageYears - 1;
                        ageMonths = 11;
                    } else if (c.get(Calendar.DAY_OF_MONTH) < dob2.get(Calendar.DAY_OF_MONTH)) {
                        // Later month with the birth day not reached yet: the current month is
                        // incomplete and goes to the days.
                        ageMonths = ageMonths - 1;
                    }

                    // Calculating left days
                    if (c.get(Calendar.DAY_OF_MONTH) > dob2.get(Calendar.DAY_OF_MONTH)) {
                        // Today past the birth day: the gap in day-of-month is the day count, e.g.
                        // born on the 5th and today the 20th gives 15.
                        ageDays = c.get(Calendar.DAY_OF_MONTH) - dob2.get(Calendar.DAY_OF_MONTH);
                    } else if (c.get(Calendar.DAY_OF_MONTH) < dob2.get(Calendar.DAY_OF_MONTH)) {
                        // Days are borrowed from the previous month's length. Born on the 25th and
                        // today 10 March moves c to February: 28 - 25 + 10 = 13 days (14 in a leap
                        // year). A birth day past that month's end borrows from its last day.
                        int today_day = c.get(Calendar.DAY_OF_MONTH);
                        c.add(Calendar.MONTH, -1);
                        ageDays = c.getActualMaximum(Calendar.DAY_OF_MONTH) - Math.min(dob2.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)) + today_day;
                    } else {

                        // Same day of month: no spare days, and a 12-month count is carried into
                        // the years.
                        ageDays = 0;

                        if (ageMonths == 12) {
                            ageYears = ageYears + 1;
                            ageMonths = 0;
                        }
                    }

                    // With 26 days or fewer elapsed, the month figure is forced to 0 on screen,
                    // as for the total months above. ageText still uses ageMonths.
                    if (noOfDays > 26) {
                        ageMonthsView.setText("" + ageMonths);
                    } else {
                        ageMonthsView.setText("0");
                    }

                    ageYearsView.setText("" + ageYears);
                    ageDaysView.setText("" + ageDays);

                    // Share text for the age card, built from ageYears, ageMonths and ageDays.
                    ageText = new StringBuilder().append("I am ").append(ageYears).append(" year ").append(ageMonths).append(" month ").append(ageDays).append(" days old ").toString();

                    // Refreshes the next-birthday and next-ten cards for the picked month and day;
                    // this also starts another review-flow request.
                    updateNextBirthday(pickedMonth, pickedDay);


                    // Cards are revealed last, once every view and share string holds the new
                    // values.
                    setResultsVisible(true);

                } else {


                    // Shown when birthMillis is not before nowMillis; nothing is recomputed and
                    // the cards keep their state.
                    Toast.makeText(this, "Birthdate cannot be in future\nPlease enter date properly", Toast.LENGTH_SHORT).show();
                }


            } else {

                Toast.makeText(CalculateActivity.this, "Please enter birthdate", Toast.LENGTH_SHORT).show();
            }

        });

        backImage.setOnClickListener(view -> {

            clickAnimation = AnimationUtils.loadAnimation(CalculateActivity.this, R.anim.click_effect);
            backImage.startAnimation(clickAnimation);

            // Goes through onBackPressed so the back arrow raises the shared counter as the system
            // Back does.
            onBackPressed();
        });


        try {

            // Fills the next-birthday and next-ten cards once with today's month and day, which
            // lands on today itself, and starts the review-flow request. Any exception is printed
            // and onCreate carries on.
            updateNextBirthday(pickedMonth, pickedDay);
        } catch (Exception e) {
            e.printStackTrace();
        }


        DatePickerDialog.OnDateSetListener getDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                pickedYear = year;
                pickedMonth = monthOfYear;
                pickedDay = dayOfMonth;
                // set(year, month, day) changes only the date fields, so birthCalendar keeps the
                // time of day it got in onCreate.
                birthCalendar.set(pickedYear, pickedMonth,
                        pickedDay);
                birthDate = birthCalendar.getTime();
                birthDateLabel = formatDate(birthDate);
                birthDateView.setText(birthDateLabel + ", " + getWeekday(birthDate));
            }
        };


        // Opens a fresh dialog on each tap, starting on the last picked date (today at first) and
        // unable to go past nowMillis.
        birthDateView.setOnClickListener(view -> {

            AdConfig.adClickLimit++;
            datePickerDialog = new DatePickerDialog(CalculateActivity.this, getDateListener, pickedYear, pickedMonth, pickedDay);
            datePickerDialog.getDatePicker().setMaxDate(nowMillis);
            datePickerDialog.show();


        });
    }

    /**
     * Year captured in onCreate from nowCalendar; updateNextBirthday builds this year's or next
     * year's birthday from it.
     */
    public int currentYear;


    // ==========================================================On Resume Method==========================================================================================
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the container is rebuilt each time the screen comes back.
        loadNativeAd(this, adsContainer);
    }

    /**
     * Shows a native ad in the container. A loaded ad is kept in the static
     * AdConfig.nativeAdSecondary, so later calls, including each resume here, inflate a new view
     * around the cached ad instead of requesting again; the cache is emptied when loading fails or
     * the ad is clicked.
     */
    public final void loadNativeAd(Activity activity, FrameLayout container) {

        // Emptied first, so while a new load is pending the container shows no earlier ad.
        container.removeAllViews();
        if (AdConfig.nativeAdSecondary == null) {

            AdLoader adLoader = new AdLoader.Builder(activity, AdConfig.nativeBannerAdId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {

                            AdConfig.nativeAdSecondary = nativeAd;

                            NativeAdView adView = (NativeAdView) getLayoutInflater()
                                    .inflate(R.layout.google_native_banner, null);
                            populateAdView(nativeAd, adView);
                            // Cleared again before adding, so the container holds just this view
                            // when the load finishes.
                            container.removeAllViews();
                            container.addView(adView);
                        }

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            // A failed load leaves the cache empty, so the next call requests
                            // again.
                            AdConfig.nativeAdSecondary = null;

                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A click destroys and drops the cached ad, then calls loadNativeAd
                            // again so the container gets a newly loaded ad.
                            if (AdConfig.nativeAdSecondary != null) AdConfig.nativeAdSecondary.destroy();
                            AdConfig.nativeAdSecondary = null;
                            loadNativeAd(activity, container);
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());

        } else {

            // Cache hit: no request is made; a new NativeAdView is inflated around the cached ad.
            NativeAdView adView = (NativeAdView) getLayoutInflater()
                    .inflate(R.layout.google_native_banner, null);
            populateAdView(AdConfig.nativeAdSecondary, adView);
            container.removeAllViews();
            container.addView(adView);
        }
    }

    /**
     * Shows or hides all five result cards. Hiding also empties birthDateView, which the Calculate
     * handler treats as no date picked, so Calculate refuses until a date is picked again.
     */
    public final void setResultsVisible(boolean show) {

        if (show) {

            nextTenCard.setVisibility(View.VISIBLE);
            timeSpendCard.setVisibility(View.VISIBLE);
            bornOnCard.setVisibility(View.VISIBLE);
            nextBirthdayCard.setVisibility(View.VISIBLE);
            ageCard.setVisibility(View.VISIBLE);

        } else {

            birthDateView.setText("");
            nextTenCard.setVisibility(View.GONE);
            timeSpendCard.setVisibility(View.GONE);
            bornOnCard.setVisibility(View.GONE);
            nextBirthdayCard.setVisibility(View.GONE);
            ageCard.setVisibility(View.GONE);
        }
    }

    /**
     * Formats with datePattern in the default locale and puts two spaces in place of each dash,
     * e.g. 05-Mar-2024 becomes "05  Mar  2024" under an English locale.
     */
    public final String formatDate(Date time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern,
                Locale.getDefault());
        String formattedDate = simpleDateFormat.format(time);
        formattedDate = formattedDate.replace("-", "  ");
        return formattedDate;
    }

    /**
     * Finds the next occurrence of the given zero-based month and day on or after the date in
     * nowCalendar, fills the next-birthday card with its date, weekday and the months and days
     * left, lists ten yearly birthdays from it, sets nextBirthdayText and nextTenText, and starts
     * a review-flow request.
     */
    public final void updateNextBirthday(int month, int day) {
        // With today 10 March 2024 (currentMonth 2): month 6, day 25 gives 25 July 2024; month 0,
        // day 5 gives 5 January 2025; month 2, day 5 gives 5 March 2025, while day 10 gives today.
        int yearNext = currentYear + 1;
        int currentMonth = nowCalendar.get(Calendar.MONTH);
        nextBirthdayDate = null;
        if (month < currentMonth) {

            nextBirthdayCalendar.set(yearNext, month, day);

        } else {
            if (month == currentMonth) {
                if (day < nowCalendar.get(Calendar.DAY_OF_MONTH)) {

                    nextBirthdayCalendar.set(yearNext, month, day);
                } else {
                    nextBirthdayCalendar.set(currentYear, month, day);
                }

            } else {

                if (month > currentMonth) {

                    nextBirthdayCalendar.set(currentYear, month, day);
                }
            }
        }

        // The branches above cover less, equal and greater, so the calendar is always set before
        // this read.
        nextBirthdayDate = nextBirthdayCalendar.getTime();
        // ================================================================================================================
        int nextBirthdayMonth =nextBirthdayCalendar.get(Calendar.MONTH) + 1;
        // Rebuilds the date as day-month-year text such as "25-7-2024" and parses it back, giving
        // a Date at midnight in the default time zone; that Date feeds the card's label and
        // weekday, while the countdown below uses nextBirthdayDate.
        String numericDate = String.valueOf(nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH)) + "-" + nextBirthdayMonth + "-" + nextBirthdayCalendar.get(Calendar.YEAR);
        SimpleDateFormat numericFormat = new SimpleDateFormat("dd-MM-yyyy");

        Date parsedDate = null;
        try {
            parsedDate = numericFormat.parse(numericDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String nextBirthdayLabel = parsedDate.toString();

        nextBirthdayLabel = formatDate(parsedDate);
        nextBirthdayView.setText(nextBirthdayLabel);
        nextBirthdayWeekdayView.setText(getWeekday(parsedDate));

        long timeInMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        Calendar dob2 = Calendar.getInstance();
        dob2.setTimeInMillis(nextBirthdayDate.getTime());

        // Countdown as calendar-field differences from the clock's now to nextBirthdayDate,
        // borrowing as in the age breakdown. Today 10 March 2024, birthday 25 July 2024: 0 years,
        // 7 - 3 = 4 months, no branch taken, and 25 - 10 = 15 days below.
        remainingYears = dob2.get(Calendar.YEAR) - c.get(Calendar.YEAR);
        int dobMonth = dob2.get(Calendar.MONTH) + 1;
        int today_month = c.get(Calendar.MONTH) + 1;
        remainingMonths = dobMonth - today_month;
        // Birthday in an earlier month of next year. Today 20 November 2024, birthday 5 February
        // 2025: remainingYears 1 becomes 0, remainingMonths 12 - 11 + 2 = 3, and as 5 < 20 it
        // drops to 2.
        if (remainingMonths < 0) {
            remainingYears = remainingYears - 1;
            remainingMonths = 12 - today_month + dobMonth;
            if (dob2.get(Calendar.DAY_OF_MONTH) < c.get(Calendar.DAY_OF_MONTH)) {
                remainingMonths = remainingMonths - 1;
            }
        } else if (remainingMonths == 0 && dob2.get(Calendar.DAY_OF_MONTH) < c.get(Calendar.DAY_OF_MONTH)) {
            // Same month with the day already passed: the birthday is almost a year off, 11 months
            // plus borrowed days.
            remainingYears = remainingYears - 1;
            remainingMonths = 11;

        } else if (dobMonth > today_month && dob2.get(Calendar.DAY_OF_MONTH) < c.get(Calendar.DAY_OF_MONTH)) {

            // Later month this year whose day is before today's: the current partial month moves
            // to the days, e.g. today 20 March and birthday 5 July give 3 months.
            remainingMonths = remainingMonths - 1;
        }


        // Calculating left days
        if (dob2.get(Calendar.DAY_OF_MONTH) > c.get(Calendar.DAY_OF_MONTH)) {
            remainingDays = dob2.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
        } else if (dob2.get(Calendar.DAY_OF_MONTH) < c.get(Calendar.DAY_OF_MONTH)) {
            // birthdayDay holds the birthday's day-of-month. dob2 is shifted back
            // one month only to read that month's length; today's day past its end counts as its
            // last day.
            int birthdayDay = dob2.get(Calendar.DAY_OF_MONTH);
            dob2.add(Calendar.MONTH, -1);
            // Today 20 November, birthday 5 February: dob2 moves to January, 31 - 20 + 5 = 16
            // days, so the card reads 2 months 16 days.
            remainingDays = dob2.getActualMaximum(Calendar.DAY_OF_MONTH) - Math.min(c.get(Calendar.DAY_OF_MONTH), dob2.getActualMaximum(Calendar.DAY_OF_MONTH)) + birthdayDay;
        } else {

            remainingDays = 0;

            // A birthday today gives 0 months and 0 days; a 12-month count is carried into the
            // years.
            if (remainingMonths == 12) {
                remainingYears = remainingYears + 1;
                remainingMonths = 0;
            }
        }
        remainingMonthsView.setText("" + remainingMonths);
        remainingDaysView.setText("" + remainingDays);

        // remainingText holds the months-and-days phrase placed inside nextBirthdayText, the
        // next-birthday share string.
        remainingText = new StringBuilder().append(remainingMonths).append(" Months ").append(remainingDays).append(" Days").toString();
        nextBirthdayText = "Time left for my next birthday is " + remainingText;
        // ========================================================================================================================

        Calendar nextBirthdayCalendar = Calendar.getInstance();
        // This local calendar shadows the field and starts at nextBirthdayDate, so stepping it
        // through the years leaves the field as set above.
        nextBirthdayCalendar.setTime(nextBirthdayDate);
        String birthdayLabel = null;

        ArrayList<NextBirthdays> nextBirthdaysArrayList = new ArrayList<>();
        // This yields exactly ten entries, one year apart, starting with the next birthday. Each
        // is the birth month and day in its own year; a 29 February falls on 1 March in a year
        // without one, as the next-birthday date does.
        for (int i = 0; i < 10; i++) {

            birthdayLabel = formatDate(nextBirthdayCalendar.getTime());
            NextBirthdays nextBirthdays = new NextBirthdays(birthdayLabel, getWeekday(nextBirthdayCalendar.getTime()));
            nextBirthdaysArrayList.add(nextBirthdays);
            // Re-sets the original month and day in the following year, reading the year back from
            // the calendar first; set keeps the time of day. A next birthday of 25 July 2024
            // yields 2024 through 2033.
            nextBirthdayCalendar.set(nextBirthdayCalendar.get(Calendar.YEAR) + 1, month, day);
        }
        // ========================================================================================================================
        nextDate1View.setText(nextBirthdaysArrayList.get(0).getDate1());
        nextDay1View.setText(nextBirthdaysArrayList.get(0).getDay1());

        nextDate2View.setText(nextBirthdaysArrayList.get(1).getDate1());
        nextDay2View.setText(nextBirthdaysArrayList.get(1).getDay1());

        nextDate3View.setText(nextBirthdaysArrayList.get(2).getDate1());
        nextDay3View.setText(nextBirthdaysArrayList.get(2).getDay1());

        nextDate4View.setText(nextBirthdaysArrayList.get(3).getDate1());
        nextDay4View.setText(nextBirthdaysArrayList.get(3).getDay1());

        nextDate5View.setText(nextBirthdaysArrayList.get(4).getDate1());
        nextDay5View.setText(nextBirthdaysArrayList.get(4).getDay1());

        nextDate6View.setText(nextBirthdaysArrayList.get(5).getDate1());
        nextDay6View.setText(nextBirthdaysArrayList.get(5).getDay1());

        nextDate7View.setText(nextBirthdaysArrayList.get(6).getDate1());
        nextDay7View.setText(nextBirthdaysArrayList.get(6).getDay1());

        nextDate8View.setText(nextBirthdaysArrayList.get(7).getDate1());
        nextDay8View.setText(nextBirthdaysArrayList.get(7).getDay1());

        nextDate9View.setText(nextBirthdaysArrayList.get(8).getDate1());
        nextDay9View.setText(nextBirthdaysArrayList.get(8).getDay1());

        nextDate10View.setText(nextBirthdaysArrayList.get(9).getDate1());
        nextDay10View.setText(nextBirthdaysArrayList.get(9).getDay1());

        // Share text for the next-ten card: one "weekday, date" line per entry, in the same order
        // as the views.
        nextTenText = "My next ten birthdate's are \n\n" +
                nextBirthdaysArrayList.get(0).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(0).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(1).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(1).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(2).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(2).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(3).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(3).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(4).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(4).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(5).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(5).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(6).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(6).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(7).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(7).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(8).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(8).getDate1() +
                "\n" +
                nextBirthdaysArrayList.get(9).getDay1() +
                ", " +
                nextBirthdaysArrayList.get(9).getDate1() +
                "\n";
        // ========================================================================================================================
        Context context = getApplicationContext();

        // Built from the application context, falling back to this activity when that is null; the
        // result of requestReviewFlow goes to a TaskDispatcher holding this activity.
        reviewManager = ReviewManagerFactory.create(context == null ? this : context);

        tasks.ReviewTask<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(new TaskDispatcher(this));
    }

    /**
     * Full weekday name, e.g. "Tuesday", from the pattern EEEE in the default locale.
     */
    public String getWeekday(Date inputDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        String day = simpleDateFormat.format(inputDate);
        return day;
    }

    /**
     * Sends the message plus a fixed promotional sentence and a Play Store address built from the
     * package name as plain text through ACTION_SEND; startActivity is called directly, with no
     * chooser.
     */
    public void shareText(Context context, String message) {

        String packageName = context.getPackageName();
        String text = message + "\n\nCheck out our new app Age Calculator by Date of Birth it will help you to calculate your age, checkout our app at below given link :" + "\n " + "https://play.google.com/store/apps/details?id=" + packageName;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("text/plain");
        context.startActivity(share);
    }

    /**
     * Binds the native ad's media, headline, body and call-to-action into views of the
     * google_native_banner layout, registers those views with the NativeAdView, and hands it the
     * ad.
     */
    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {


        MediaView mediaView = adView.findViewById(R.id.ad_media);

        adView.setMediaView(mediaView);
        // setMediaContent is applied only when the view registered a MediaView.
        if (adView.getMediaView() != null) {

            mediaView.setMediaContent(nativeAd.getMediaContent());

        }

        // Ensure desired scaling behavior
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);// CTA button in the ad
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Called after the asset views are registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(nativeAd);
    }

}
