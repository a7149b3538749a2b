/*
 * Opens the saved-account database and creates its one table, keyed by open id.
 */
package com.sdk.mainland.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
    static final String TABLE = "account";

    public AccountDbHelper(Context context) {
        // onCreate runs only when this database file does not exist yet.
        super(context, "official_account.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes open_id SQLite's rowid, so each id has one row and inserting
        // an existing one fails.
        db.execSQL("CREATE TABLE " + TABLE + " (open_id INTEGER PRIMARY KEY, open_token TEXT, open_type TEXT, open_name TEXT, last_login_date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
