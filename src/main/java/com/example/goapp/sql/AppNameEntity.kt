package com.example.goapp.sql

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class AppNameEntity (
    var path:String,
    var name:String,
    var packageName:String,
    var zimuName:String
) {
    /**
     * 0 tells Room to assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

}
