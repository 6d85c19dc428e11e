package com.example.goapp.utils

import android.content.Context

import androidx.room.Room

import com.example.goapp.sql.Database

object RoomInstance {
    private var database: Database? = null
    /**
     * Not synchronized, so concurrent first calls can each build a database. context is only
     * needed on the first call; null then throws.
     */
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
