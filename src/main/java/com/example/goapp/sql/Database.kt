/*
 * Version 1 Room database that holds the app table and exposes its DAO.
 */
package com.example.goapp.sql

import androidx.room.RoomDatabase

@androidx.room.Database(entities = [AppNameEntity::class],version = 1,exportSchema = false)
abstract class Database: RoomDatabase() {
    abstract val appNameDao: AppNameDao
}
