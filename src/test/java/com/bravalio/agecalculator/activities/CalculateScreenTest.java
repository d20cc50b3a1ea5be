/*
 * Walks CalculateActivity through an empty input and several birth dates, and compares what it
 * shows with values worked out separately through java.time. Period gives the age and time to the
 * next birthday, ChronoUnit gives the total days, and a leap-year rule gives the birthdays for 29
 * Feb. The shared helpers click, pick and text come from CalculateScreensTest, and pick's month is
 * zero-based (0 is January). The expected values depend on LocalDate.now(), and each case is
 * chosen so they hold whatever the date.
 */
package com.bravalio.agecalculator.activities;

import static com.bravalio.agecalculator.activities.CalculateScreensTest.click;
import static com.bravalio.agecalculator.activities.CalculateScreensTest.pick;
import static com.bravalio.agecalculator.activities.CalculateScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravalio.agecalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.time.Year;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalculateScreenTest {

    @Test
    public void ageAndNextBirthdaysFromPickedDate() {
        CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class).setup().get();
        // Calculating before any date is picked shows a toast and leaves the age card hidden.
        click(activity, R.id.tv_calculate);
        assertEquals("Please enter birthdate", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_age).getVisibility());

        // Born on the 1st of January, so no month or day is ever borrowed.
        pick(activity, R.id.tv_borndate, 2000, 0, 1);
        // The display is day, month and year separated by double spaces, then the weekday.
        assertEquals("01  Jan  2000, Saturday", text(activity, R.id.tv_borndate));
        click(activity, R.id.tv_calculate);
        LocalDate today = LocalDate.now();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_age).getVisibility());
        // Born on 1 Jan, the age is plain subtraction: on 15 Mar 2025 it is 25 years, 2 months, 14
        // days.
        assertEquals(String.valueOf(today.getYear() - 2000), text(activity, R.id.tv_year));
        assertEquals(String.valueOf(today.getMonthValue() - 1), text(activity, R.id.tv_month));
        assertEquals(String.valueOf(today.getDayOfMonth() - 1), text(activity, R.id.tv_days));
        assertEquals("Saturday", text(activity, R.id.tv_vaar));

        // The next birthday is 1 Jan of next year, except on 1 Jan itself, when it is today with
        // nothing left.
        LocalDate next = today.getDayOfYear() == 1 ? today : LocalDate.of(today.getYear() + 1, 1, 1);
        Period left = Period.between(today, next);
        // The same layout the screen uses for dates, in the default locale.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd  MMM  yyyy", Locale.getDefault());
        assertEquals(next.format(shown), text(activity, R.id.tv_nextdate));
        assertEquals(String.valueOf(left.getMonths()), text(activity, R.id.tv_nextmonth));
        assertEquals(String.valueOf(left.getDays()), text(activity, R.id.tv_nextday));
        // The tenth listed birthday is nine years after the next one.
        assertEquals(next.plusYears(9).format(shown), text(activity, R.id.tv_date10));
        assertEquals(next.plusYears(9).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()),
                text(activity, R.id.tvp_day10));

        click(activity, R.id.iv_age);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share text begins with the age in whole years.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am " + (today.getYear() - 2000) + " year "));

        // A month whose day has not come yet is not counted.
        LocalDate birth = today.minusMonths(13);
        // The 28th exists in every month, and when today is before the 28th that day has not come
        // yet: on 10 Jun 2025 the birth date is 28 May 2024, so the age is 1 year, 0 months, 13
        // days.
        birth = today.getDayOfMonth() < 28 ? birth.withDayOfMonth(28) : birth;
        Period age = Period.between(birth, today);
        pick(activity, R.id.tv_borndate, birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
        click(activity, R.id.tv_calculate);
        assertEquals(age.getYears() + " " + age.getMonths() + " " + age.getDays(), text(activity, R.id.tv_year)
                + " " + text(activity, R.id.tv_month) + " " + text(activity, R.id.tv_days));

        // Born one month ago: one month, even when that month has 30 days or fewer.
        birth = today.minusMonths(1);
        pick(activity, R.id.tv_borndate, birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
        click(activity, R.id.tv_calculate);
        age = Period.between(birth, today);
        // tvp_months shows the age in whole months, which should equal the month field here.
        assertEquals(age.getMonths() + " " + age.toTotalMonths(), text(activity, R.id.tv_month) + " " + text(activity, R.id.tvp_months));

        // A birth day past the end of the month borrowed from counts as that month's last day.
        pick(activity, R.id.tv_borndate, 2001, 0, 31);
        click(activity, R.id.tv_calculate);
        // On 15 Mar 2025 Period gives 24 years, 1 month, 15 days, because one month after 31 Jan
        // 2025 is 28 Feb, from which 15 days remain.
        age = Period.between(LocalDate.of(2001, 1, 31), today);
        assertEquals(age.getYears() + " " + age.getMonths() + " " + age.getDays(), text(activity, R.id.tv_year)
                + " " + text(activity, R.id.tv_month) + " " + text(activity, R.id.tv_days));
        assertEquals(String.valueOf(age.toTotalMonths()), text(activity, R.id.tvp_months));

        // Born 29 Feb: whole days spent, and each next birthday is 29 Feb in a leap year, else 1 Mar.
        pick(activity, R.id.tv_borndate, 2000, 1, 29);
        click(activity, R.id.tv_calculate);
        long days = ChronoUnit.DAYS.between(LocalDate.of(2000, 2, 29), today);
        // Seconds are whole days times 86400.
        assertEquals(days + " " + days * 86400, text(activity, R.id.tvp_days) + " " + text(activity, R.id.tvp_seconds));
        int[] dates = {R.id.tv_date1, R.id.tv_date2, R.id.tv_date3, R.id.tv_date4, R.id.tv_date5,
                R.id.tv_date6, R.id.tv_date7, R.id.tv_date8, R.id.tv_date9, R.id.tv_date10};
        // A 29 Feb birthday is still ahead in January and February, otherwise the first one is
        // next year: on 10 Jun 2025 the list starts 1 Mar 2026, 1 Mar 2027, 29 Feb 2028.
        int first = today.getMonthValue() > 2 ? today.getYear() + 1 : today.getYear();
        for (int i = 0; i < 10; i++) {
            int year = first + i;
            LocalDate birthday = Year.isLeap(year) ? LocalDate.of(year, 2, 29) : LocalDate.of(year, 3, 1);
            assertEquals(birthday.format(shown), text(activity, dates[i]));
        }
        // The countdown is checked against the first listed date, parsed back with the same
        // pattern.
        left = Period.between(today, LocalDate.parse(text(activity, R.id.tv_date1), shown));
        assertEquals(left.getMonths() + " " + left.getDays(), text(activity, R.id.tv_nextmonth)
                + " " + text(activity, R.id.tv_nextday));
        click(activity, R.id.iv_back);
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
