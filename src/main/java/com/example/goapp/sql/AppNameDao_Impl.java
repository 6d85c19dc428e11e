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
                // nullif(?, 0) turns an id of 0 into NULL, so a new entity left at id 0 gets a
                // rowid assigned by SQLite instead of clashing on id 0; any nonzero id is inserted
                // as given.
                return "INSERT OR ABORT INTO `app` (`path`,`name`,`package_name`,`zimu_name`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AppNameEntity appNameEntity) {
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
                // The id is always bound, even when 0; the nullif in the query is what makes 0
                // mean "assign one".
                supportSQLiteStatement.bindLong(5, appNameEntity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM app";
            }
        };
    }

    @Override // com.example.goapp.sql.AppNameDao
    public long insertName(final AppNameEntity appNameEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the new row's rowid, so a caller that passed id 0 learns the id SQLite
            // picked.
            long insertAndReturnId = this.__insertionAdapterOfAppNameEntity.insertAndReturnId(appNameEntity);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.example.goapp.sql.AppNameDao
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after
        // endTransaction, so the compiled statement is reused across calls and never handed out
        // while still in use.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override // com.example.goapp.sql.AppNameDao
    public List<AppNameEntity> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM app", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Looking columns up by name keeps this mapping correct whatever column order SELECT *
            // returns; a missing column throws here.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "path");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "package_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "zimu_name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "id");
            // Presizing to the cursor count avoids regrowth; an empty table yields an empty list,
            // never null.
            List<AppNameEntity> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                String string3 = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                String string4 = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                AppNameEntity appNameEntity = new AppNameEntity(string, string2, string3, string4);
                // Id is set after construction because the constructor takes only the four text
                // columns; a stored NULL id would read back as 0 through getInt.
                appNameEntity.setId(query.getInt(columnIndexOrThrow5));
                arrayList.add(appNameEntity);
            }
            return arrayList;
        } finally {
            // Closing the cursor before releasing the query holds even when reading a row throws.
            query.close();
            acquire.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
