/*
 * Builds the Room open helper for one table, `app`: on a fresh file it creates the table, and on
 * an existing one it checks the columns against the entity. After each open it passes the
 * connection to the invalidation tracker that watches `app`. getAppNameDao lazily builds one DAO
 * bound to this database, and clearAllTables empties the table inside a transaction.
 */
package com.example.goapp.sql;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The class Room loads by name for Database: it creates, validates and clears the `app` table
 * that AppNameDao_Impl reads and writes.
 */
public final class Database_Impl extends Database {
    /**
     * Written once under the lock in getAppNameDao; volatile so that a thread which skips the lock
     * still sees a fully built DAO.
     */
    private volatile AppNameDao _appNameDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1. IDENTITY_HASH is passed both as the current hash and as the legacy
        // hash that RoomOpenHelper compares with the one stored in the file.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // `id` is the only key and autoincrements, so each insert gets a new id; the four
                // text columns reject null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `app` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `package_name` TEXT NOT NULL, `zimu_name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `app`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open connection for the database first, then lets the invalidation
                // tracker set itself up on that same connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected shape of `app`. In each Column the fourth argument is the column's
                // position in the primary key: 1 for `id`, 0 for the rest. The two empty sets
                // below mean no foreign keys and no indices.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                columns.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("zimu_name", new TableInfo.Column("zimu_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("app", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo found = TableInfo.read(db, "app");
                // A different column, type, null rule or key makes the open fail, with both shapes
                // in the message.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "app(com.example.goapp.sql.AppNameEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "app");
    }

    @Override
    public void clearAllTables() {
        // Runs only off the main thread. The delete and the commit share one transaction, so if
        // execSQL throws, endTransaction rolls the delete back.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `app`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AppNameDao getAppNameDao() {
        // Double-checked: the unlocked test skips the lock once the DAO exists, and the second
        // test stops two threads from each building one.
        if (_appNameDao == null) {
            synchronized (this) {
                if (_appNameDao == null) {
                    _appNameDao = new AppNameDao_Impl(this);
                }
            }
        }
        return _appNameDao;
    }

    /** RoomOpenHelper stores it and refuses to open a file written under another one. */
    private static final String IDENTITY_HASH = "goapp-app-table-v1";
}
