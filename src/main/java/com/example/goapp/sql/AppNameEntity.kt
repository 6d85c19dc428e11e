/*
 * One row of the app table, holding an image file name, a label, a package name and zimu_name.
 */
package com.example.goapp.sql

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app")
class AppNameEntity (
    var path:String,
    var name:String,
    @ColumnInfo(name = "package_name")
    var packageName:String,
    @ColumnInfo(name = "zimu_name")
    var zimuName:String
) {
    /**
     * Because of autoGenerate, a value of 0 lets Room assign the ID on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

}
