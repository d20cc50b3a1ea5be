package com.bravalio.agecalculator.models;

/**
 * One of the next ten birthdays: its formatted date and its weekday name.
 */
public class NextBirthdays {

    /**
     * Both texts come in already formatted, and this class neither parses nor checks them.
     */
    private final String date1;
    private final String day1;

    public NextBirthdays(String date1, String day1) {
        this.date1 = date1;
        this.day1 = day1;
    }

    public String getDate1() {
        return date1;
    }

    public String getDay1() {
        return day1;
    }
}
