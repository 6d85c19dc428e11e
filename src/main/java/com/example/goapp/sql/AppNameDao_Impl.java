/*
 * Stores, clears and reads rows of the `app` table through one RoomDatabase. Inserts go through an
 * EntityInsertionAdapter that binds an entity's four strings and its id, deletes reuse one shared
 * statement, and reads map each cursor row back to an AppNameEntity. Both writes run in their own
 * transaction that commits only if the statement finishes, and each method first asserts it is not
 * inside a suspending transaction.
 */
package com.example.goapp.sql;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppNameDao_Impl implements AppNameDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<AppNameEntity> __insertionAdapterOfAppNameEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AppNameDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAppNameEntity = new EntityInsertionAdapter<AppNameEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR ABORT makes a conflicting row throw instead of replacing it. nullif turns a
                // bound id of 0 into NULL, so an entity whose id was never set does not insert an
                // explicit 0.
                return "INSERT OR ABORT INTO `app` (`path`,`name`,`package_name`,`zimu_name`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AppNameEntity appNameEntity) {
                // Each nullable string is bound as SQL NULL, because bindString does not accept
                // null.
                if (appNameEntity.getPath() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, appNameEntity.getPath());
                }
                if (appNameEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, appNameEntity.getName());
                }
                if (appNameEntity.getPackageName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, appNameEntity.getPackageName());
                }
                if (appNameEntity.getZimuName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, appNameEntity.getZimuName());
                }
                // Example: id 0 binds as NULL through nullif above, while id 7 is stored as 7.
                supportSQLiteStatement.bindLong(5, appNameEntity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM app";
            }
        };
    }

    @Override
    public long insertName(final AppNameEntity appNameEntity) {
        this.__db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        this.__db.beginTransaction();
        try {
            // Returns the row id that the database gives the new row.
            long rowId = this.__insertionAdapterOfAppNameEntity.insertAndReturnId(appNameEntity);
            this.__db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally, so it
        // is returned for reuse even when the delete fails.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }
    }

    @Override
    public List<AppNameEntity> getAll() {
        // The query has no bind arguments, hence 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app", 0);
        this.__db.assertNotSuspendingTransaction();
        // Passing false means the cursor is used directly, so it must be closed in the finally
        // block below.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Columns are found by name, so the order from SELECT * does not matter; a missing
            // column throws here.
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "package_name");
            int zimuNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zimu_name");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            List<AppNameEntity> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                String zimuName = cursor.isNull(zimuNameIndex) ? null : cursor.getString(zimuNameIndex);
                AppNameEntity appNameEntity = new AppNameEntity(path, name, packageName, zimuName);
                // The constructor takes only the four strings, so the id is set afterwards.
                appNameEntity.setId(cursor.getInt(idIndex));
                result.add(appNameEntity);
            }
            return result;
        } finally {
            // Closing the cursor and releasing the query return both resources even if mapping a
            // row throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * The DAO uses no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
