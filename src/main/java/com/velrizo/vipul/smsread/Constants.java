/*
 * Static fields shared across the app for the settings database and its cursor, the selected
 * message text and the speech engine.
 */
package com.velrizo.vipul.smsread;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;

public abstract class Constants {
    public static DataBase base;
    public static SQLiteDatabase db;
    public static Cursor cursor;
    public static String listen = "";
    public  static TextToSpeech ttobj;
}
