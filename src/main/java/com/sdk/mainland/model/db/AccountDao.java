/*
 * Reads and writes saved accounts in the account table, rows keyed by open id. Lists come newest
 * login first. Every value goes to SQLite as a parameter.
 */
package com.sdk.mainland.model.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no open database of its own; each method asks the helper for a readable or writable one
 * per call.
 */
public class AccountDao {
    private static final String TABLE = AccountDbHelper.TABLE;
    private final AccountDbHelper dbHelper;

    public AccountDao(AccountDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * The limit is bound as a parameter: with five rows and limit 3 the three latest logins come
     * back, limit 0 gives an empty list, and a negative limit means no bound in SQLite.
     */
    public List<AccountEntity> selectList(int limit) {
        List<AccountEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE + " ORDER BY last_login_date DESC LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                list.add(entity(cursor));
            }
        }
        return list;
    }

    /**
     * open_id is the primary key, so at most one row matches; null when none does.
     */
    public AccountEntity select(long openId) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, "open_id = ?",
                new String[]{String.valueOf(openId)}, null, null, null)) {
            return cursor.moveToFirst() ? entity(cursor) : null;
        }
    }

    /**
     * Reads the whole row just to test for its presence.
     */
    public boolean contain(long openId) {
        return select(openId) != null;
    }

    public void insert(AccountEntity entity) {
        ContentValues values = values(entity);
        // The key is added only here; values leaves it out so update never rewrites open_id.
        values.put("open_id", entity.getOpenId());
        // SQLiteDatabase.insert returns -1 instead of throwing on a duplicate open_id, so a
        // repeated insert is dropped silently; callers use contain and update for existing
        // accounts.
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void update(AccountEntity entity) {
        // An open id with no row updates nothing and raises no error.
        dbHelper.getWritableDatabase().update(TABLE, values(entity), "open_id = ?",
                new String[]{String.valueOf(entity.getOpenId())});
    }

    public void delete(long openId) {
        dbHelper.getWritableDatabase().delete(TABLE, "open_id = ?", new String[]{String.valueOf(openId)});
    }

    /**
     * Null fields are stored as SQL NULL.
     */
    private static ContentValues values(AccountEntity entity) {
        ContentValues values = new ContentValues();
        values.put("open_token", entity.getOpenToken());
        values.put("open_type", entity.getOpenType());
        values.put("open_name", entity.getOpenName());
        values.put("last_login_date", entity.getLastLoginDate());
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing; both queries
     * select every column.
     */
    private static AccountEntity entity(Cursor cursor) {
        return new AccountEntity(cursor.getLong(cursor.getColumnIndexOrThrow("open_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("open_token")),
                cursor.getString(cursor.getColumnIndexOrThrow("open_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("open_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("last_login_date")));
    }
}
