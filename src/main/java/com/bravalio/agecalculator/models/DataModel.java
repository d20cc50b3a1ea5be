/*
 * Plain mutable holder for one members-list row: every string starts null and id 0 until a setter
 * runs, and getters return exactly what was last set, with no checks.
 */
package com.bravalio.agecalculator.models;

/**
 * One row of the members list: the stored fields plus the texts worked out for display.
 */
public class DataModel {
    private long id;
    /**
     * Stored as given; nothing here parses or formats the date or the worked-out texts.
     */
    private String name, date, ocassion, nextbirthday, totalage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOcassion() {
        return ocassion;
    }

    public void setOcassion(String ocassion) {
        this.ocassion = ocassion;
    }

    public String getNextbirthday() {
        return nextbirthday;
    }

    public void setNextbirthday(String nextbirthday) {
        this.nextbirthday = nextbirthday;
    }

    public String getTotalage() {
        return totalage;
    }

    public void setTotalage(String totalage) {
        this.totalage = totalage;
    }
}
