/*
 * Stand-in for the phone's SMS store (authority "sms"), which is not here: it holds in memory the
 * messages that the start and the tests insert into content://sms/<folder>, and answers a query of
 * content://sms/<folder> with the columns the tabs read (_id, address, body).
 */
package com.velrizo.vipul.smsread;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class SmsProvider extends ContentProvider {

    List<String[]> messages = new ArrayList<String[]>(); // folder, address, body

    // a message arrives in the phone's store, through the content resolver as on a phone
    static void add(String folder, String address, String body) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + folder), v);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        messages.add(new String[]{uri.getLastPathSegment(), values.getAsString("address"), values.getAsString("body")});
        return Uri.withAppendedPath(uri, String.valueOf(messages.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored here, unlike the phone's SMS store,
        // which applies them.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body"});
        for (int i = 0; i < messages.size(); i++) {
            String[] m = messages.get(i);
            if (m[0].equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{i + 1, m[1], m[2]});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
