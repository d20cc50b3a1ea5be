/*
 * Lists the dated records kept in a Room database and lets the user add new ones through a dialog.
 * Each entry shows the years, months and days elapsed since its date and the months and days until
 * its next yearly recurrence, with a native ad shown below. onCreate loads every row, turns it
 * into a DataModel and hands the list to MemberAdapter; the add dialog inserts a row and puts the
 * matching model at the top of that same list. The date helpers pass data through shared fields:
 * calculateNextBirthday writes nextBirthdate, calculateRemainingTime reads it, and calculateAge
 * reads selectedDate and also calls calculateRemainingTime, so calculateNextBirthday must run
 * before either.
 */
package com.bravalio.agecalculator.activities;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.splash.AdConfig;
import app.agecalculator.ui.SpinnerSelectionListener;
import app.member.ui.MemberAdapter;

import androidx.core.content.ContextCompat;
import records.UserRecord;

import com.bravalio.agecalculator.R;
import com.bravalio.agecalculator.database.UserDatabase;
import com.bravalio.agecalculator.models.DataModel;
import com.bravalio.agecalculator.models.dateset;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddActivity extends BaseActivity {

    public FrameLayout adContainer;

    /**
     * Points at the date field of whichever add dialog was opened last; onDateSet writes the
     * picked date into it.
     */
    public TextView dateView;
    /**
     * Backs the occasion spinner; onItemSelected uses the selected index to copy the matching text
     * into the dialog.
     */
    public ArrayList<String> occasions;
    public ImageView insertButton;
    public RelativeLayout addLayout;

    public String totalAge, remainingTime;
    /**
     * Starts at today and afterwards holds the last picked date; its value at creation also
     * becomes maxDate.
     */
    public Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Snapshot of the moment the activity was created, never refreshed; calculateNextBirthday
     * compares against it.
     */
    public Calendar currentCalendar = Calendar.getInstance();
    /**
     * Reused by every calculateNextBirthday call; set(year, month, day) leaves its time-of-day
     * fields as they were at creation.
     */
    public Calendar nextBirthdayCalendar = Calendar.getInstance();

    /**
     * selectedDate is the input to calculateAge, set by onDateSet and overwritten per row in the
     * onCreate loop; nextBirthdate is the output of calculateNextBirthday.
     */
    public Date selectedDate, nextBirthdate;
    /**
     * Written as side effects by calculateAge and calculateRemainingTime; nextYears is computed
     * but does not appear in remainingTime.
     */
    public int selectedDay = 0, selectedMonth = 0, selectedYear = 0, currentYear = 0, nextDays = 0,
            nextMonths = 0, nextYears = 0, ageYears = 0, ageMonths = 0, ageDays = 0;
    /**
     * displayFormat (abbreviated month name) is what refills the date field on later clicks;
     * storageFormat is what gets saved in each row.
     */
    public String displayFormat = "dd-MMM-yyyy";
    /**
     * onCreate parses stored dates with this same pattern, so the two must stay in step.
     */
    public String storageFormat = "dd-MM-yyyy";
    public String formattedDate;
    /**
     * Set once to the creation time, so the picker refuses future dates.
     */
    public long maxDate;
    public DatePickerDialog datePickerDialog;
    /**
     * Runs when the user confirms the picker and refreshes every selected* field, so the add
     * handler and the next picker opening both see the new date.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // Removes the error the add handler sets when the date field was empty.
            dateField.setError(null);

            selectedCalendar.set(year, month, dayOfMonth);

            selectedDate = selectedCalendar.getTime();

            selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
            selectedMonth = selectedCalendar.get(Calendar.MONTH);
            selectedYear = selectedCalendar.get(Calendar.YEAR);

            formattedDate = new SimpleDateFormat(displayFormat, Locale.getDefault()).format(selectedDate);

            // Shows the storage pattern followed by the weekday name in the default locale.
            dateView.setText(new SimpleDateFormat(storageFormat, Locale.getDefault()).format(selectedDate) + " (" + new SimpleDateFormat("EEEE").format(selectedDate) + ")");
            // Recomputes nextBirthdate for the picked day.
            calculateNextBirthday(selectedMonth, selectedDay);
        }
    };

    public ImageView backButton;
    /**
     * Static, so it outlives a single activity instance; each onCreate replaces it.
     */
    public static UserDatabase userDatabase;
    public List<UserRecord> records;
    /**
     * The list the adapter displays; inserts go to index 0 so it keeps the reversed order.
     */
    public ArrayList<DataModel> dataList;
    public RecyclerView recyclerView;
    public CardView addRecord;

    public LinearLayout emptyLayout;
    public MemberAdapter adapter;
    /**
     * Row id returned by the DAO insert; it becomes the new model's id.
     */
    public long insertedId;
    public Animation clickAnimation;
    public TextView dateField;
    public Spinner spinner;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Shares the AdConfig counter that the insert buttons also increment.
        AdConfig.adClickLimit++;
    }

    /**
     * Callback handed to MemberAdapter so it can tell the screen to re-check the empty state.
     */
    public dateset dateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(AddActivity.this, R.color.app_new_bg));
        setContentView(R.layout.activity_add);
        insertButton = findViewById(R.id.iv_insert);
        addLayout = findViewById(R.id.add_layout);
        recyclerView = findViewById(R.id.rv_list);
        backButton = findViewById(R.id.iv_back);
        emptyLayout = findViewById(R.id.ll_no_record);
        addRecord = findViewById(R.id.add_record);
        adContainer = findViewById(R.id.ads);

        RoomDatabase.Builder<UserDatabase> roomBuilder = Room.databaseBuilder(getApplicationContext(), UserDatabase.class, "AgeCalculator");
        // getAll in onCreate and insert in the add handler run synchronously on the UI thread;
        // without this Room throws on those calls.
        roomBuilder.allowMainThreadQueries();
        // The instance an earlier screen opened is closed before this one replaces it.
        if (userDatabase != null) userDatabase.close();
        userDatabase = roomBuilder.build();

        records = new ArrayList<>();
        dataList = new ArrayList<>();
        occasions = new ArrayList<>();
        occasions.add("Birthday");
        occasions.add("Anniversary");

        // Read once; calculateNextBirthday uses it for every record.
        currentYear = currentCalendar.get(Calendar.YEAR);

        // Initialised to today so the first picker opens on the current date.
        selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = selectedCalendar.get(Calendar.MONTH);
        selectedYear = selectedCalendar.get(Calendar.YEAR);
        selectedDate = selectedCalendar.getTime();


        // Each row becomes a DataModel; the loop uses selectedDate and nextBirthdate as scratch
        // fields, so afterwards they describe the last row rather than a user pick.
        records = userDatabase.userDao().getAll();
        if (records != null && records.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            for (int i = 0; i < records.size(); i++) {
                DataModel model = new DataModel();
                model.setName(records.get(i).name);
                model.setId(records.get(i).id);
                model.setDate(records.get(i).date);
                model.setOcassion(records.get(i).occasion);

                // Same pattern as storageFormat, which is how the add handler writes the date.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date date = null;
                try {
                    date = formatter.parse(records.get(i).date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                selectedDate = calendar.getTime();

                // The stored month and day columns, not the parsed date, decide the next
                // occurrence; this must precede both setters below because they read
                // nextBirthdate.
                calculateNextBirthday(records.get(i).month, records.get(i).day);
                model.setNextbirthday(calculateRemainingTime(nextBirthdate));
                model.setTotalage(calculateAge());
                dataList.add(model);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            insertButton.setVisibility(View.GONE);
        }
        // Decides visibility from the models actually built, not from the raw row count.
        if (dataList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            insertButton.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            insertButton.setVisibility(View.VISIBLE);
        }
        // Reverses the order returned by getAll; the add handler inserts at index 0 to match.
        Collections.reverse(dataList);

        // Shows the empty layout and hides the list and add buttons when dataList has no items
        // left; otherwise restores them.
        dateListener = new dateset() {
            @Override
            public void onDelete() {

                if (dataList.isEmpty()) {
                    if (insertButton.getVisibility() == View.VISIBLE) {
                        insertButton.setVisibility(View.GONE);
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                } else {
                    insertButton.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        };

        adapter = new MemberAdapter(AddActivity.this, dateListener, dataList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(AddActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // selectedCalendar still holds the creation time here, because no date has been picked
        // yet.
        maxDate = selectedCalendar.getTimeInMillis();

        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                insertButton.startAnimation(clickAnimation);

                AdConfig.adClickLimit++;
                // Both this button and the card in the empty layout open the same dialog.
                showAddDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                backButton.startAnimation(clickAnimation);
                onBackPressed();
            }
        });


        addRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                addRecord.startAnimation(clickAnimation);

                AdConfig.adClickLimit++;
                showAddDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen rebuilds the ad view.
        loadNativeAd(this, adContainer);
    }

    public final void loadNativeAd(Activity activity, FrameLayout adContainer) {
        // Clears the view from an earlier call before showing a cached or new ad.
        adContainer.removeAllViews();
        // A cached ad in the static AdConfig field is reused without a new request; only when none
        // is cached is a fresh ad loaded.
        if (AdConfig.nativeAdSecondary == null) {
            AdLoader adLoader = new AdLoader.Builder(activity, AdConfig.nativeBannerAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    AdConfig.nativeAdSecondary = nativeAd;
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
                    populateAdView(nativeAd, adView);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A clicked ad is destroyed and dropped from the cache, then a new one is
                    // requested to replace it.
                    if (AdConfig.nativeAdSecondary != null) AdConfig.nativeAdSecondary.destroy();
                    AdConfig.nativeAdSecondary = null;
                    loadNativeAd(activity, adContainer);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Leaves the cache empty so the next call tries again.
                    AdConfig.nativeAdSecondary = null;
                }
            }).build();

            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        } else {
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_banner, null);
            populateAdView(AdConfig.nativeAdSecondary, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    // Next occurrence of the given month/day: this year, or next year if it has already passed.
    public final void calculateNextBirthday(int birthdayMonth, int birthdayDay) {
        // With the creation date 15 March (month 2), month 1 day 10 gives 10 February of next
        // year; month 2 day 15 gives this year, so today counts as not yet passed.
        int nextYear = currentYear + 1;
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        nextBirthdate = null;
        if (birthdayMonth < currentMonth) {
            // Calendar is lenient by default, so a 29 February birthday set in a non-leap year
            // rolls to 1 March.
            nextBirthdayCalendar.set(nextYear, birthdayMonth, birthdayDay);
        } else if (birthdayMonth == currentMonth) {
            if (birthdayDay < currentCalendar.get(Calendar.DAY_OF_MONTH)) {
                nextBirthdayCalendar.set(nextYear, birthdayMonth, birthdayDay);
            } else {
                nextBirthdayCalendar.set(currentYear, birthdayMonth, birthdayDay);
            }
        } else if (birthdayMonth > currentMonth) {
            nextBirthdayCalendar.set(currentYear, birthdayMonth, birthdayDay);
        }
        // Always non-null after this, whichever branch ran.
        nextBirthdate = nextBirthdayCalendar.getTime();
    }

    public void showAddDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddActivity.this, R.style.full_screen_dialog1);
        LayoutInflater inflater = LayoutInflater.from(AddActivity.this);
        View dialogLayout = inflater.inflate(R.layout.insert_dialog, null);
        TextView tvAdd = dialogLayout.findViewById(R.id.tv_add);
        TextView tvCancel = dialogLayout.findViewById(R.id.tv_cancel);
        TextView tvDate = dialogLayout.findViewById(R.id.tv_date);
        TextView tvOccasion = dialogLayout.findViewById(R.id.tv_occasion);
        EditText etName = dialogLayout.findViewById(R.id.et_name);
        LinearLayout llspinner = dialogLayout.findViewById(R.id.llspinner);
        // Kept in a field so the row click handler can open it.
        spinner = dialogLayout.findViewById(R.id.spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.vb_text_spinner_bg, occasions);
        adapter.setDropDownViewResource(R.layout.vb_items_text_spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(AddActivity.this));
        builder.setView(dialogLayout);
        // Lets onDateSet clear this dialog's error.
        dateField = tvDate;
        AlertDialog dialog = builder.create();
        // Only the Cancel and Add buttons close the dialog, not a touch outside it.
        dialog.setCanceledOnTouchOutside(false);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                tvCancel.startAnimation(clickAnimation);
                dialog.dismiss();
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                tvAdd.startAnimation(clickAnimation);
                // The name is checked first and the date field second; each failure marks its own
                // field and keeps the dialog open.
                String strName = etName.getText().toString().trim();
                // Taken from selectedDate, which onDateSet set; the empty-text check below is what
                // ensures a date was chosen.
                String strBirthdayDate = new SimpleDateFormat(storageFormat, Locale.getDefault()).format(selectedDate);
                String strOccasions = tvOccasion.getText().toString();
                // The field is empty until a date is picked, or until a click refills it from
                // formattedDate.
                String strDate = tvDate.getText().toString().trim();
                if (!strName.equals("")) {
                    if (!strDate.equals("")) {
                        // These locals shadow the fields of the same name.
                        int selectedMonth = selectedCalendar.get(Calendar.MONTH);
                        int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                        UserRecord record = new UserRecord();
                        record.name = strName;
                        record.date = strBirthdayDate;
                        record.occasion = strOccasions;
                        record.month = selectedMonth;
                        record.day = selectedDay;
                        // Runs on the UI thread, allowed by allowMainThreadQueries.
                        insertedId = userDatabase.userDao().insert(record);
                        DataModel dataModel = new DataModel();

                        dataModel.setName(strName);
                        dataModel.setDate(strBirthdayDate);
                        // Must run before calculateAge and calculateRemainingTime, which both read
                        // nextBirthdate.
                        calculateNextBirthday(selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH));
                        dataModel.setTotalage(calculateAge());
                        dataModel.setNextbirthday(calculateRemainingTime(nextBirthdate));
                        dataModel.setOcassion(strOccasions);

                        dataModel.setId(insertedId);
                        // Newest first, as the stored list is shown.
                        dataList.add(0, dataModel);

                        // Points the adapter at the list it displays before notifying it of the
                        // change.
                        AddActivity.this.adapter.items = dataList;
                        if (dataList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            insertButton.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            insertButton.setVisibility(View.VISIBLE);
                            addLayout.setVisibility(View.VISIBLE);
                        }
                        AddActivity.this.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    } else {
                        tvDate.setError("Please select your birthdate first");
                    }

                } else {
                    etName.setError("Please enter your name");
                }
            }
        });

        dateView = tvDate;
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                tvDate.startAnimation(clickAnimation);

                etName.clearFocus();
                // Opens on the last picked date, or today if none, and limits the picker to
                // maxDate.
                datePickerDialog = new DatePickerDialog(AddActivity.this, dateSetListener, selectedYear, selectedMonth, selectedDay);
                datePickerDialog.getDatePicker().setMaxDate(maxDate);
                datePickerDialog.show();

                // formattedDate survives between dialogs, so once any date has been picked, a
                // click fills the field in the display pattern right away, even if the picker is
                // then cancelled.
                if (formattedDate != null) {
                    tvDate.setText(formattedDate);
                }
            }
        });

        llspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnimation = AnimationUtils.loadAnimation(AddActivity.this, R.anim.click_effect);
                llspinner.startAnimation(clickAnimation);
                etName.clearFocus();
                spinner.performClick();
            }
        });

        // Copies the chosen occasion into tvOccasion, which is the text the add handler saves.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tvOccasion.setText(occasions.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dialog.show();
    }

    // Years, months and days from selectedDate until now, concatenated as digits.
    public String calculateAge() {
        // Example: birth 20 Aug 2000, now 10 Mar 2024 gives months 3-8=-5, so years 23 and months
        // 12-8+3=7, then 6 because day 10 is before day 20; days are 19 (see below), returning
        // "23619".
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(selectedDate.getTime());

        long currentTime = System.currentTimeMillis();
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTimeInMillis(currentTime);

        ageYears = currentDateCalendar.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        // The +1 offsets cancel out; this is the plain month difference.
        ageMonths = (currentDateCalendar.get(Calendar.MONTH) + 1) - (birthDate.get(Calendar.MONTH) + 1);

        // Here the birth month is still ahead this year, so one year is borrowed and the months
        // counted across the year end; one more month is dropped if the day has not been reached.
        if (ageMonths < 0) {
            ageYears--;
            ageMonths = 12 - (birthDate.get(Calendar.MONTH) + 1) + (currentDateCalendar.get(Calendar.MONTH) + 1);
            if (currentDateCalendar.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
                ageMonths--;
            }
        } else if (ageMonths == 0) {
            // Same month but the day not yet reached: less than a full year, so 11 months.
            if (currentDateCalendar.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
                ageYears--;
                ageMonths = 11;
            }
        } else if (currentDateCalendar.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
            ageMonths--;
        }

        // Day difference within the month when the current day is later; otherwise the days are
        // counted from the birth day in the previous month.
        if (currentDateCalendar.get(Calendar.DAY_OF_MONTH) > birthDate.get(Calendar.DAY_OF_MONTH)) {
            ageDays = currentDateCalendar.get(Calendar.DAY_OF_MONTH) - birthDate.get(Calendar.DAY_OF_MONTH);
        } else if (currentDateCalendar.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
            int currentDay = currentDateCalendar.get(Calendar.DAY_OF_MONTH);
            currentDateCalendar.add(Calendar.MONTH, -1);
            // In the example the calendar moves to Feb 2024 (29 days): 29-min(20,29)+10=19. The
            // min clamps a birth day of 31 to shorter months.
            ageDays = currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - Math.min(birthDate.get(Calendar.DAY_OF_MONTH), currentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + currentDay;
        } else {
            ageDays = 0;
            if (ageMonths == 12) {
                ageYears++;
                ageMonths = 0;
            }
        }
        // Joins the parts with no separator, e.g. 23, 6 and 19 become "23619".
        totalAge = ageYears + "" + ageMonths + "" + ageDays + "";
        // Also refreshes nextMonths, nextDays and remainingTime, so nextBirthdate must already be
        // set.
        calculateRemainingTime(nextBirthdate);
        return totalAge;
    }

    public void populateAdView(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        if (adView.getMediaView() != null)
            mediaView.setMediaContent(nativeAd.getMediaContent());

        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Called after the asset views are registered, so the ads SDK knows which view shows which
        // asset.
        adView.setNativeAd(nativeAd);
    }

    // Months and days from now until the given date, concatenated as digits.
    public String calculateRemainingTime(Date nextBirthday) {
        // Example: now 25 Mar, next date 5 Jun the same year gives months 3, then 2 since day 5 is
        // before 25; days: May has 31, so 31-25+5=11, returning "211".
        long currentTime = System.currentTimeMillis();
        Calendar currentTimeCalendar = Calendar.getInstance();
        currentTimeCalendar.setTimeInMillis(currentTime);

        // A local calendar, so the month rollback below does not touch the field
        // calculateNextBirthday uses.
        Calendar nextBirthdayCalendar = Calendar.getInstance();
        nextBirthdayCalendar.setTimeInMillis(nextBirthday.getTime());

        nextYears = nextBirthdayCalendar.get(Calendar.YEAR) - currentTimeCalendar.get(Calendar.YEAR);
        nextMonths = (nextBirthdayCalendar.get(Calendar.MONTH) + 1) - (currentTimeCalendar.get(Calendar.MONTH) + 1);

        // The target month is earlier in the calendar, so it falls next year: e.g. now 15 Mar,
        // target 10 Feb gives 12-3+2=11 months, then 10.
        if (nextMonths < 0) {
            nextYears--;
            nextMonths = 12 - (currentTimeCalendar.get(Calendar.MONTH) + 1) + (nextBirthdayCalendar.get(Calendar.MONTH) + 1);
            if (nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH) < currentTimeCalendar.get(Calendar.DAY_OF_MONTH)) {
                nextMonths--;
            }
        } else if (nextMonths == 0) {
            if (nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH) < currentTimeCalendar.get(Calendar.DAY_OF_MONTH)) {
                nextYears--;
                nextMonths = 11;
            }
        } else if ((nextBirthdayCalendar.get(Calendar.MONTH) + 1) > (currentTimeCalendar.get(Calendar.MONTH) + 1)) {
            if (nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH) < currentTimeCalendar.get(Calendar.DAY_OF_MONTH)) {
                nextMonths--;
            }
        }

        // Days go straight to the target day when it is later this month; otherwise they are
        // counted from today's day in the month before the target.
        if (nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH) > currentTimeCalendar.get(Calendar.DAY_OF_MONTH)) {
            nextDays = nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH) - currentTimeCalendar.get(Calendar.DAY_OF_MONTH);
        } else if (nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH) < currentTimeCalendar.get(Calendar.DAY_OF_MONTH)) {
            int nextBirthdayDay = nextBirthdayCalendar.get(Calendar.DAY_OF_MONTH);
            nextBirthdayCalendar.add(Calendar.MONTH, -1);
            // Example now 15 Mar, target 10 Feb: January has 31 days, so 31-15+10=26, giving
            // "1026".
            nextDays = nextBirthdayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - Math.min(currentTimeCalendar.get(Calendar.DAY_OF_MONTH), nextBirthdayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + nextBirthdayDay;
        } else {
            nextDays = 0;
            if (nextMonths == 12) {
                nextYears++;
                nextMonths = 0;
            }
        }
        // Joins months and days with no separator and leaves out nextYears.
        remainingTime = nextMonths + "" + nextDays + "";
        return remainingTime;
    }
}
