/*
 * Exercises the saved-people screen AddActivity from end to end. Rows are added through the add
 * dialog and its date picker, then read back from the RecyclerView and from the static
 * AddActivity.userDatabase. Dates are built relative to today so the expected texts hold on any
 * run, and rows flattens each visible row into one pipe-joined string. Because the database is
 * static, the @After closes it. idle advances the main looper 100 ms after each step so posted
 * work has run. In these tests the most recently added row comes first.
 */
package com.bravalio.agecalculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalio.agecalculator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MembersScreenTest {

    // Born on today's month and day, so the next occasion is today ("00") and the age is whole
    // years ("<years>00"). Multiples of four years keep 29 February valid.
    private static Calendar yearsAgo(int years) {
        Calendar c = Calendar.getInstance();
        // Only the year changes; the current time of day is kept.
        c.add(Calendar.YEAR, -years);
        return c;
    }

    private static String text(Calendar c) {
        // The dd-MM-yyyy pattern in the default locale, which the birth date column is compared
        // against.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    @After
    public void closeDatabase() {
        // Closes the static database so it is not left open across tests.
        AddActivity.userDatabase.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static AddActivity open() {
        AddActivity activity = Robolectric.buildActivity(AddActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Dialog openAddDialog(AddActivity activity) {
        // While the list is empty the add button sits in the empty layout; otherwise the insert
        // icon is used.
        View add = activity.emptyLayout.getVisibility() == View.VISIBLE
                ? activity.findViewById(R.id.add_record) : activity.findViewById(R.id.iv_insert);
        // isShown fails if the chosen button or any ancestor is hidden, which checks the choice
        // above.
        assertTrue(add.isShown());
        add.performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void add(AddActivity activity, String name, Calendar date, int occasion) {
        Dialog dialog = openAddDialog(activity);
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the DatePicker directly; Calendar.MONTH is already zero-based, as updateDate
        // expects.
        picker.getDatePicker().updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(occasion);
        idle();
        dialog.findViewById(R.id.tv_add).performClick();
        idle();
        // A valid add closes the dialog.
        assertFalse(dialog.isShowing());
    }

    // Each shown row as "name|birth date|occasion|next|age".
    private static List<String> rows(AddActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        List<String> rows = new ArrayList<>();
        // Putting isShown in the loop condition yields no rows while the list is hidden; only
        // laid-out children are read.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_birthday)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_occassion1)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_next)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_age)).getText());
        }
        return rows;
    }

    private static AddActivity openWithTwo() {
        AddActivity activity = open();
        add(activity, "Ann", yearsAgo(20), 0);
        add(activity, "Bob", yearsAgo(8), 1);
        return activity;
    }

    @Test
    public void addingTwoPeopleListsBothWithTheirFigures() {
        AddActivity activity = openWithTwo();
        // Bob, added last, is listed first. "00" means the next occasion is today, and age "800"
        // is 8 years, 0 months and 0 days run together.
        assertEquals(Arrays.asList("Bob|" + text(yearsAgo(8)) + "|Anniversary|00|800",
                "Ann|" + text(yearsAgo(20)) + "|Birthday|00|2000"), rows(activity));
        assertFalse(activity.emptyLayout.isShown());
    }

    @Test
    public void aNewScreenReadsThePeopleFromTheDatabase() {
        openWithTwo();
        // A second activity reads the same people back from the database.
        AddActivity again = open();
        assertEquals(Arrays.asList("Bob|" + text(yearsAgo(8)) + "|Anniversary|00|800",
                "Ann|" + text(yearsAgo(20)) + "|Birthday|00|2000"), rows(again));
    }

    @Test
    public void confirmedDeleteRemovesTheRowAndTheRecord() {
        AddActivity activity = openWithTwo();
        ((RecyclerView) activity.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cv_yes).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("Ann|" + text(yearsAgo(20)) + "|Birthday|00|2000"), rows(activity));
        // The record is gone from the database too, not only from the list.
        assertEquals(1, AddActivity.userDatabase.userDao().getAll().size());
        assertEquals("Ann", AddActivity.userDatabase.userDao().getAll().get(0).name);
    }

    @Test
    public void deletingTheLastRowShowsTheEmptyStateAndAddingAgainShowsThePlusIcon() {
        AddActivity activity = open();
        add(activity, "Ann", yearsAgo(20), 0);
        ((RecyclerView) activity.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cv_yes).performClick();
        idle();
        assertTrue(activity.emptyLayout.isShown());
        // While the empty layout shows, the insert icon is hidden; adding again brings it back.
        assertFalse(activity.insertButton.isShown());
        add(activity, "Bob", yearsAgo(8), 0);
        assertTrue(activity.insertButton.isShown());
    }

    @Test
    public void aMonthCountsOnlyOnceItsDayHasCome() {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.MONTH, -13);
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 28) {
            // The birth date goes 13 months back, moved to day 28 when today's day is below 28 so
            // that day has not yet come. For example, today 10 May 2025 and birth 28 Apr 2024 give
            // 1 year 0 months 12 days.
            birth.set(Calendar.DAY_OF_MONTH, 28);
        }
        Period age = Period.between(LocalDate.of(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1,
                birth.get(Calendar.DAY_OF_MONTH)), LocalDate.now());
        AddActivity activity = open();
        add(activity, "Ann", birth, 0);
        // The age column is years, months and days run together, and it is compared with
        // java.time.Period.
        assertTrue(rows(activity).get(0), rows(activity).get(0).endsWith(
                "|" + age.getYears() + age.getMonths() + age.getDays()));

        // A day past the end of the month borrowed from counts as that month's last day.
        LocalDate today = LocalDate.now();
        birth.set(2001, Calendar.JANUARY, 31);
        add(activity, "Bob", birth, 0);
        age = Period.between(LocalDate.of(2001, 1, 31), today);
        assertTrue(rows(activity).get(0), rows(activity).get(0).endsWith(
                "|" + age.getYears() + age.getMonths() + age.getDays()));
        // For a 1 March birth, the next column is months then days until the next 1 March: this
        // year's if it has not passed, otherwise next year's.
        birth.set(2001, Calendar.MARCH, 1);
        add(activity, "Cy", birth, 0);
        LocalDate march = LocalDate.of(today.getYear(), 3, 1);
        Period left = Period.between(today, today.isAfter(march) ? march.plusYears(1) : march);
        // The pipe is escaped for the regex, and field 3 is the next-occasion column.
        assertEquals(left.getMonths() + "" + left.getDays(), rows(activity).get(0).split("\\|")[3]);
    }

    @Test
    public void anEmptyNameIsRefused() {
        AddActivity activity = open();
        Dialog dialog = openAddDialog(activity);
        // Adds with the name left empty.
        dialog.findViewById(R.id.tv_add).performClick();
        idle();
        assertEquals("Please enter your name", ((EditText) dialog.findViewById(R.id.et_name)).getError().toString());
        assertTrue(dialog.isShowing());
        // Nothing reached the database.
        assertTrue(AddActivity.userDatabase.userDao().getAll().isEmpty());
    }

    @Test
    public void shareSendsTheRowText() {
        AddActivity activity = open();
        add(activity, "Ann", yearsAgo(20), 0);
        ((RecyclerView) activity.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.iv_compare).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text lists labelled lines built from the row's figures, followed by the app's
        // web link.
        assertTrue(text, text.startsWith("Name : Ann\nBirthDate : " + text(yearsAgo(20)) + "\nNext Birthday : 00\nAge : 2000\n"));
        assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.bravalio.agecalculator"));
    }
}
