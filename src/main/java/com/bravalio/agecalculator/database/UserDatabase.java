/*
 * Room database with the single UserRecord table at schema version 1; Room generates the class and
 * userDao's implementation.
 */
package com.bravalio.agecalculator.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import records.UserRecord;

/**
 * The members database behind AddActivity.
 */
@Database(entities = {UserRecord.class}, version = 1, exportSchema = false)
public abstract class UserDatabase extends RoomDatabase {
    public abstract UserDao userDao();
}
