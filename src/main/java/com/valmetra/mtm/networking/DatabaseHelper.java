/*
 * Keeps one JSON text for each integer request key in a single SQLite table, each row stamped with
 * its save time in milliseconds. insertData writes rows and getTableData reads them, judging age
 * only at read time, so old rows stay on disk until they are overwritten or the table is dropped.
 * The database opens lazily on the first getWritableDatabase or getReadableDatabase call, and that
 * is when onOpen notifies the listener.
 */
package com.valmetra.mtm.networking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valmetra.mtm.BuildConfig;

/**
 * Offline cache of the tabs: one JSON string per request key, replaced on each insert. A row older
 * than BuildConfig.CACHETIME seconds is stale and reads as null, as does a key never stored.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mtm_offline.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_OFFLINE_DATA = "offline_data";
    private static final String COLUMN_REQUEST_KEY = "request_key";
    private static final String COLUMN_JSON = "json";
    /**
     * Stores System.currentTimeMillis, while BuildConfig.CACHETIME is in seconds, which is why the
     * read multiplies it by 1000.
     */
    private static final String COLUMN_SAVED_AT = "saved_at";

    private final DatabaseListener databaseListener;

    public DatabaseHelper(Context context, DatabaseListener databaseListener) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        this.databaseListener = databaseListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // request_key is INTEGER PRIMARY KEY, so it aliases the rowid, and a second insert with
        // the same key is the conflict that insertData resolves by replacing the row.
        db.execSQL("CREATE TABLE " + TABLE_OFFLINE_DATA + " ("
                + COLUMN_REQUEST_KEY + " INTEGER PRIMARY KEY, "
                + COLUMN_JSON + " TEXT, "
                + COLUMN_SAVED_AT + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A DATABASE_VERSION bump discards all cached rows rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_DATA);
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (databaseListener != null) {
            databaseListener.onDatabaseOpened();
        }
    }

    public void insertData(String json, int key) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_REQUEST_KEY, key);
        values.put(COLUMN_JSON, json);
        values.put(COLUMN_SAVED_AT, System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(TABLE_OFFLINE_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getTableData(int key) {
        Cursor cursor = getReadableDatabase().query(TABLE_OFFLINE_DATA,
                new String[]{COLUMN_JSON, COLUMN_SAVED_AT},
                COLUMN_REQUEST_KEY + " = ?", new String[]{String.valueOf(key)},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The indexes follow the projection order: 0 is json and 1 is saved_at. If CACHETIME
            // were 60, a row saved 60,000 ms ago is still returned and one saved 60,001 ms ago
            // gives null, because the test is strict.
            long age = System.currentTimeMillis() - cursor.getLong(1);
            if (age > BuildConfig.CACHETIME * 1000L) {
                return null;
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }
}
