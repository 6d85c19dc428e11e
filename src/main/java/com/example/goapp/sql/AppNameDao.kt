/*
 * Room DAO for the app table: read every row, delete every row, or insert one and get back its new
 * row ID.
 */
package com.example.goapp.sql

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AppNameDao {
    @Query("SELECT * FROM app")
    fun getAll(): MutableList<AppNameEntity>

    @Query("DELETE FROM app")
    fun deleteAll()

    @Insert
    fun insertName(app: AppNameEntity):Long
}
