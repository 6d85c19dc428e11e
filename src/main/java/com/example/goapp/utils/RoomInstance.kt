package com.example.goapp.utils

import android.content.Context

import androidx.room.Room

import com.example.goapp.sql.Database

object RoomInstance {
    @Volatile
    private var database: Database? = null
    /**
     * Synchronized, so concurrent first calls build one database. context is only needed on the
     * first call; null then throws.
     */
    @Synchronized
    fun getInstance(context: Context?): Database {
        if (database == null) {
            database = Room.databaseBuilder(
                context!!,
                Database::class.java, "data"
            ).build()
        }
        return database!!
    }
}
