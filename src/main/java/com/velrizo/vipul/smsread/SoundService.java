/*
 * Speaks an incoming message aloud in the background unless the Incoming flag in the Sound table
 * is NO. Each start reads the first row of the Voice database, closes the connection, and either
 * stops at once or builds the spoken text from the MESSAGE and NUMBER extras. The first start
 * creates the speech engine and speaks from onInit; later starts reuse it and speak directly. Each
 * utterance carries its start id, which the completion callback hands back to stopSelf.
 */
package com.velrizo.vipul.smsread;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

public class SoundService extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    DataBase base;
    SQLiteDatabase db;
    Cursor cursor;
    private TextToSpeech tts = null;
    private String msg = "";
    // the utterance is named after its start, so the service stops once the last one is spoken
    private HashMap<String, String> params = new HashMap<>();
    String num = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        try {
            base = new DataBase(this, "Voice", null, 1);

        } catch (Exception e) {

            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
        }
        String temp = "";
        try {
            db = base.getWritableDatabase();
            cursor = db.query("Sound", null, null, null, null, null, null);

        } catch (Exception e) {

            Toast.makeText(this, "Exception", Toast.LENGTH_LONG).show();
        }
        if (cursor.moveToFirst()) {
            temp = cursor.getString(0);

        }


        // If the table is empty temp stays the empty string, which does not match NO, so the
        // message is still spoken.
        if (temp.compareToIgnoreCase("NO") == 0) {
            db.close();
            stopSelf(startId);

        } else if (intent != null) {

            db.close();

            msg = intent.getStringExtra("MESSAGE");
            num = "Message from" + intent.getStringExtra("NUMBER");
            // pause between the sender and the message text
            String temp1 = "";
            // A hundred rounds of the five-character piece give a 500-character filler of spaces
            // and punctuation between the sender and the text.
            for (int i = 0; i < 100; i++) {
                temp1 = temp1 + "  , .";
            }
            msg = num + temp1 + msg;
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(startId));
            // The engine cannot speak until onInit reports success, so the first message waits for
            // onInit; msg and params are fields so that onInit can read them.
            if (tts == null) {
                tts = new TextToSpeech(this, this);
            } else {
                speak();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            try {
                tts.setOnUtteranceCompletedListener(this);
                tts.setLanguage(Locale.UK);
                speak();

            } catch (Exception e) {

            }


        }
    }

    /**
     * The utterance id is the start id as a decimal string, so parseInt recovers the int that
     * stopSelf expects.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // called when speaking finishes.
        stopSelf(Integer.parseInt(utteranceId));
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.shutdown();
        }
        super.onDestroy();
    }

    private void speak() {
        // QUEUE_FLUSH cuts off a message still being spoken when a newer start arrives.
        tts.speak(msg, TextToSpeech.QUEUE_FLUSH, params);


    }
}
