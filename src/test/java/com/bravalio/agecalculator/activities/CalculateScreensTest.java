/*
 * Drives four calculator screens in Robolectric through their views, as a user would, and checks
 * the text each screen shows, shares or toasts. The static helpers pick, text, type and click wrap
 * the repeated steps. pick and click idle the main looper afterwards, so posted work has run
 * before any assertion reads a view. Each test builds a fresh activity with setup(), walks it from
 * validation errors through worked date cases, and ends by pressing back and checking that the
 * activity is finishing. The planet-age test also reads the static AdConfig.adClickLimit counter,
 * which outlives a single activity.
 */
package com.bravalio.agecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalio.agecalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

import app.splash.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class CalculateScreensTest {

    /** Opens the date picker through its view and confirms the given date (month zero-based). */
    static void pick(Activity activity, int viewId, int year, int month, int day) {
        // Clicking the view is what opens the picker, so the dialog read on the next line is the
        // one this click created.
        activity.findViewById(viewId).performClick();
        // getLatestDialog returns the most recently shown dialog; the cast fails if the click
        // opened anything other than a DatePickerDialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so 2 means March and 0 means January.
        dialog.updateDate(year, month, day);
        // Pressing the positive button fires the screen's date-set listener, which writes the
        // formatted date into the view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the listener posted to the main looper before the caller reads the view.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the shown text of a TextView or a subclass such as EditText; the cast fails for other
     * view types.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text only and neither clicks nor idles, so callers follow it with click.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Clicks, then idles the main looper so that toasts, field errors and results are in place for
     * the next assertion.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void compareNamesTheOlderAndTheGap() {
        CompareActivity activity = Robolectric.buildActivity(CompareActivity.class).setup().get();
        // With neither name typed, only the first name gets an error, so validation stops at the
        // first missing field.
        click(activity, R.id.cv_calculate);
        assertEquals("Please enter your name", ((EditText) activity.findViewById(R.id.first_name)).getError());
        assertNull(((EditText) activity.findViewById(R.id.second_name)).getError());

        type(activity, R.id.first_name, "Ann");
        type(activity, R.id.second_name, "Bob");
        click(activity, R.id.cv_calculate);
        // Once both names are filled but no date is picked, the error moves to the first date
        // view.
        assertEquals("Please select date first", ((TextView) activity.findViewById(R.id.first_date)).getError());

        // The first person (Ann) is born on 10 Mar 2000 and the second (Bob) on 15 Jan 1990.
        pick(activity, R.id.first_date, 2000, 2, 10);
        pick(activity, R.id.second_date, 1990, 0, 15);
        assertEquals("15 Jan 1990, Monday", text(activity, R.id.second_date));
        click(activity, R.id.cv_calculate);
        // 15 Jan 1990 to 10 Mar 2000: the 24 days borrow February 2000's 29.
        assertEquals("Bob is 10 year 1 month 24 days older than Ann", text(activity, R.id.tv_result));

        // The share action carries the result line as EXTRA_TEXT of the intent it starts.
        click(activity, R.id.iv_compare);
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // once.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bob is 10 year 1 month 24 days"));

        // A start day past February's end borrows from its last day.
        pick(activity, R.id.first_date, 2001, 0, 31);
        pick(activity, R.id.second_date, 2001, 2, 1);
        // From 31 Jan to 1 Mar 2001: one month from 31 Jan clamps to 28 Feb, and one more day
        // reaches 1 Mar. Ann's earlier date makes her the older one.
        click(activity, R.id.cv_calculate);
        assertEquals("Ann is 0 year 1 month 1 days older than Bob", text(activity, R.id.tv_result));
        // The back arrow finishes the activity instead of navigating elsewhere.
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addDaysAddsDaysThenYearsThenMonths() {
        AddDaysActivity activity = Robolectric.buildActivity(AddDaysActivity.class).setup().get();
        type(activity, R.id.tv_years, "1");
        type(activity, R.id.tv_month, "1");
        type(activity, R.id.tv_days, "1");
        // Years, months and days are typed but no start date is picked, so the screen answers with
        // a toast rather than a field error.
        click(activity, R.id.cv_calculate);
        assertEquals("All fields are necesaary", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.cv_date, 2024, 0, 31);
        assertEquals("31 Jan 2024, Wednesday", text(activity, R.id.tv_date));
        // Days first, then years, then months: 31 Jan 2024 + 1 day = 1 Feb 2024, + 1 year = 1 Feb
        // 2025, + 1 month = 1 Mar 2025, a Saturday.
        click(activity, R.id.cv_calculate);
        assertEquals("01 Mar 2025", text(activity, R.id.tv_newdate));
        assertEquals("Saturday", text(activity, R.id.tv_weekday));
        // An eleven-digit day count is too large for the screen to accept, and it answers with a
        // toast.
        type(activity, R.id.tv_days, "99999999999");
        click(activity, R.id.cv_calculate);
        assertEquals("Please enter a smaller number", ShadowToast.getTextOfLatestToast());

        // The start date is restored, and with days 0 one month clamps 31 Jan to 29 Feb.
        type(activity, R.id.tv_years, "0");
        type(activity, R.id.tv_days, "0");
        // Years 0, months 1 and days 0 from 31 Jan 2024 give 29 Feb, because 2024 is a leap year.
        // This relies on the refused run having left the start date at 31 Jan.
        click(activity, R.id.cv_calculate);
        assertEquals("29 Feb 2024", text(activity, R.id.tv_newdate));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void workingCountsEachWeekdayOnce() {
        WorkingActivity activity = Robolectric.buildActivity(WorkingActivity.class).setup().get();
        // Calculating with no dates puts the error on the start date view.
        click(activity, R.id.cv_calculate);
        assertEquals("Please select date first", ((TextView) activity.findViewById(R.id.tv_dob)).getError());

        // End before start: the ends are swapped, and the end day is left out.
        pick(activity, R.id.tv_dob, 2024, 0, 8);
        // Start is 8 Jan 2024 and end is 1 Jan 2024, so the range is swapped to run from 1 Jan to
        // 8 Jan.
        pick(activity, R.id.tv_today_date, 2024, 0, 1);
        assertEquals("01 Jan 2024, Monday", text(activity, R.id.tv_today_date));
        click(activity, R.id.cv_calculate);
        // With 8 Jan left out, 1 Jan through 7 Jan is Monday to Sunday: five working days, and
        // Saturday and Sunday off.
        assertEquals("Total Days : 7", text(activity, R.id.tv_total_days));
        assertEquals("Working Days : 5", text(activity, R.id.tv_working_days));
        assertEquals("Non Working Days : 2", text(activity, R.id.tv_non_working_days));
        // Label spacing differs between weekday views ("Tuesday :1" against "Sunday : 1"), so each
        // expected string matches its view exactly.
        assertEquals("Tuesday :1", text(activity, R.id.tv_tuesday));
        assertEquals("Sunday : 1", text(activity, R.id.tv_sunday));

        click(activity, R.id.iv_working);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The shared text joins the figure lines with newlines.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Working Days : 5\nNon Working Days : 2\n"));

        // A forward range leaves the end day out too: both ends keep the same time of day.
        pick(activity, R.id.tv_dob, 2026, 1, 2);
        // 2 Feb 2026 is a Monday. Leaving out 27 Feb gives 2–26 Feb, which is 25 days: three full
        // weeks plus Monday to Thursday, so 15 + 4 = 19 working days, and Fridays fall on 6, 13
        // and 20.
        pick(activity, R.id.tv_today_date, 2026, 1, 27);
        click(activity, R.id.cv_calculate);
        assertEquals("Total Days : 25", text(activity, R.id.tv_total_days));
        assertEquals("Working Days : 19", text(activity, R.id.tv_working_days));
        assertEquals("Friday : 3", text(activity, R.id.tv_friday));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void planetAgeFromTypedDate() {
        PlanetAgeActivity activity = Robolectric.buildActivity(PlanetAgeActivity.class).setup().get();
        // The result block starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll1).getVisibility());
        // The static click counter is read before the tap; a tap with empty fields still raises it
        // by one.
        int clicks = AdConfig.adClickLimit;
        click(activity, R.id.tv_calculate);
        assertEquals("Please enter your birthdate properly", ShadowToast.getTextOfLatestToast());
        assertEquals(clicks + 1, AdConfig.adClickLimit);

        type(activity, R.id.et_day, "32");
        type(activity, R.id.et_month, "1");
        // Day 32 together with an eleven-digit year is refused as an improper date.
        type(activity, R.id.et_year, "99999999999");
        click(activity, R.id.tv_calculate);
        assertEquals("Entered date is not proper", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_year, "2000");
        click(activity, R.id.tv_calculate);
        // With year 2000, day 32 alone still makes the date improper.
        assertEquals("Entered date is not proper", ShadowToast.getTextOfLatestToast());

        int thisYear = LocalDate.now().getYear();
        type(activity, R.id.et_day, "1");
        type(activity, R.id.et_year, String.valueOf(thisYear + 1));
        click(activity, R.id.tv_calculate);
        // A year after the current one is rejected, and the results stay hidden.
        assertEquals("please enter correct year", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll1).getVisibility());

        type(activity, R.id.et_year, "2000");
        click(activity, R.id.tv_calculate);
        // Calendar.set keeps the current time of day, so the integer division by 86400000 ms gives
        // the whole days from 1 Jan 2000 at this time until now.
        Calendar birth = Calendar.getInstance();
        birth.set(2000, 0, 1);
        long days = (System.currentTimeMillis() - birth.getTimeInMillis()) / 86400000L;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll9).getVisibility());
        assertEquals(String.valueOf(days), text(activity, R.id.tv_eday));
        // Earth years are simply the current year minus 2000.
        assertEquals(String.valueOf(thisYear - 2000), text(activity, R.id.tv_eyear));
        // The other figures divide the same day count by fixed divisors and are formatted to one
        // decimal with the default locale.
        assertEquals(String.format("%.1f", days / 58.6), text(activity, R.id.tv_meday));
        assertEquals(String.format("%.1f", days / 90520.0), text(activity, R.id.tv_plyear));
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
