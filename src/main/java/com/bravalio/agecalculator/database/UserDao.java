/*
 * Room builds the implementation; rows are UserRecord, read all at once and deleted by id.
 */
package com.bravalio.agecalculator.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import records.UserRecord;

@Dao
public interface UserDao {
    /**
     * Returns the new row's id.
     */
    @Insert
    long insert(UserRecord record);

    @Query("SELECT * FROM UserRecord")
    List<UserRecord> getAll();

    /**
     * An id with no row deletes nothing.
     */
    @Query("DELETE FROM UserRecord WHERE id = :id")
    void deleteById(long id);
}
