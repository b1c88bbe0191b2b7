/*
 * Creates the Sound settings table on first open and seeds it with one row: Incoming set to NO and
 * both numeric columns at 1.0. onUpgrade is empty, so raising the version keeps the old table as
 * it is.
 */
package com.velrizo.vipul.smsread;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase extends SQLiteOpenHelper {

    public DataBase(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("Create table Sound(Incoming text,velocity real,wicket real)");

        ContentValues Content = new ContentValues();
        Content.put("Incoming", "NO");

        // The incoming toggle in MainActivity finds this row with the filter velocity=1.0, so this
        // value is what lets the update match it.
        Content.put("velocity", 1.0f);
        Content.put("wicket", 1.0f);

        db.insert("Sound", null, Content);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }

}
