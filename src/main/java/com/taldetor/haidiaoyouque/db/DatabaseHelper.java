package com.taldetor.haidiaoyouque.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local push-message database; the "message" columns are in the order MessageDao reads by index.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1. Raising it makes SQLite call onUpgrade, which changes nothing here, so the
        // existing table would keep its old columns.
        super(context, "haidiao_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns are read by position, so a new column belongs at the end to keep every existing
        // index the same.
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, createtime INTEGER,"
                + " status INTEGER, type INTEGER, androidurl TEXT, title TEXT, txt TEXT, image TEXT, icontype INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
