/*
 * Serves a single SQLite table through the ContentProvider API: every operation targets the first
 * table listed in DbConfig and never uses the Uri to pick a table. The nested helper creates that
 * table with one text column per configured column name and rebuilds it on a version change.
 * Inserts replace whatever row is stored, so the table holds at most one row, and each successful
 * insert notifies observers of the new row's Uri, which the cursors returned by query watch.
 */
package com.taobao.dp.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public abstract class MastiffContentProvider extends ContentProvider {
    /**
     * Created in onCreate; every other method depends on it, so none of them may run before the
     * platform calls onCreate.
     */
    private DatabaseHelper dbHelper;
    /**
     * Holds the last writable database handle; delete, insert and update each reassign it before
     * use.
     */
    private SQLiteDatabase sqlDB;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        sqlDB = this.dbHelper.getWritableDatabase();

        int count;

        // Returns the number of rows removed; the Uri plays no part in which rows are hit.
        count = this.sqlDB.delete(DbConfig.getTableNames()[0], selection, selectionArgs);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        long  rowId;
        int   dd  = 0;
        Uri   uri2 = null;

        sqlDB = this.dbHelper.getWritableDatabase();
        // the table keeps a single row: clear it before inserting
        dd    = this.sqlDB.delete(DbConfig.getTableNames()[0], null, null);

        System.out.println(dd + "  delete");
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as success.
        rowId = sqlDB.insert(DbConfig.getTableNames()[0], null, initialValues);
        
        if (rowId > 0) {
            // The id becomes the last path segment, e.g. a Uri ending in /msg becomes one ending
            // in /msg/1.
            uri2 = ContentUris.appendId(uri.buildUpon(), rowId).build();
            getContext().getContentResolver().notifyChange(uri2, null);
            return uri2;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return (dbHelper == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase     db = this.dbHelper.getReadableDatabase();

        qb.setTables(DbConfig.getTableNames()[0]);

        Cursor c = qb.query(db,            // The database to query
                            projection,    // The columns to return from the query
                            selection,     // The columns for the where clause
                            null,          // The values for the where clause
                            null,          // don't group the rows
                            null,          // don't filter by row groups
                            sortOrder      // The sort order
                            );

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        System.out.println("reading" + uri.getHost() + c.getCount());
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        sqlDB = this.dbHelper.getWritableDatabase();

        count = this.sqlDB.update(DbConfig.getTableNames()[0], values, selection, selectionArgs);
        return count;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Raising the configured version makes the platform call onUpgrade, which drops the
            // stored data.
            super(context, DbConfig.getDatabaseName(), null, DbConfig.getDatabaseVersion());
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            if (DbConfig.getTableNames() != null) {
                for (int i = 0; i < DbConfig.getTableNames().length; i++) {
                    // For table t with columns a and b the loop builds "Create TABLE if not exists
                    // t(a text,b text," and the trailing comma is then cut before ");" is
                    // appended.
                    String result = "Create TABLE if not exists " + DbConfig.getTableNames()[i]
                                    + "(";

                    for (int j = 0; j < DbConfig.getTableColumns()[i].length; j++) {
                        result = result + DbConfig.getTableColumns()[i][j] + " text,";
                    }
                    db.execSQL(result.substring(0, result.length() - 1) + ");");
                }
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (DbConfig.getTableNames() != null) {
                for (int i = 0; i < DbConfig.getTableNames().length; i++) {
                    // Drops every configured table, so existing rows are lost before onCreate
                    // recreates the tables empty.
                    db.execSQL("DROP TABLE IF EXISTS " + DbConfig.getTableNames()[i]);
                }
            }
            onCreate(db);
        }
    }
}
