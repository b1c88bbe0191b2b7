/*
 * Robolectric tests of the path from an SMS broadcast through SmsReceiver to SoundService speaking
 * the message. receive() stores the Incoming setting in the Sound table, turns the hex PDUs into
 * byte arrays and broadcasts them as a received SMS. It then builds SoundService from the intent
 * the receiver started and completes the engine's init if one was created. The static service
 * field keeps that controller, so a test can send more start commands and destroy the service.
 */
package com.velrizo.vipul.smsread;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    // GSM SMS-DELIVER PDUs from +447700900123, in two parts: "See you " and "at six"
    static final String[] PDUS = {
            "00040C9144770009103200006221119000000008D37219947FD741",
            "00040C9144770009103200006221119000000006613A689EC603"};

    static ServiceController<SoundService> service;

    // the phone delivers the SMS, starts the service the receiver asks for, and its TTS engine inits
    static TextToSpeech receive(String incoming) {
        Application app = RuntimeEnvironment.getApplication();
        ContentValues cv = new ContentValues();
        cv.put("Incoming", incoming);
        // An update with no selection sets Incoming on every row of Sound.
        new DataBase(app, "Voice", null, 1).getWritableDatabase().update("Sound", cv, null, null);

        Object[] pdus = new Object[PDUS.length];
        for (int i = 0; i < PDUS.length; i++) {
            byte[] pdu = new byte[PDUS[i].length() / 2];
            for (int j = 0; j < pdu.length; j++) {
                // Each byte comes from two hex digits: a pair like "ff" parses to 255, which the
                // cast stores as -1.
                pdu[j] = (byte) Integer.parseInt(PDUS[i].substring(2 * j, 2 * j + 2), 16);
            }
            pdus[i] = pdu;
        }
        // getMessagesFromIntent reads the PDUs from the "pdus" extra and decodes them by the
        // "format" extra, here 3GPP.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(SoundService.class, started).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // No engine exists when Incoming is NO, as the last test expects.
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return tts;
    }

    @Test
    public void incomingYesReadsTheSms() {
        String pause = "";
        for (int i = 0; i < 100; i++) {
            // Builds one hundred copies of this spacer, which is expected between the sender and
            // the joined body.
            pause = pause + "  , .";
        }
        TextToSpeech tts = receive("YES");
        assertEquals("Message from+447700900123" + pause + "See you at six", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void secondSmsSpeaksOnTheSameEngineAndTheServiceStopsAfterIt() {
        TextToSpeech tts = receive("YES");
        service.startCommand(0, 2);
        assertSame(tts, ShadowTextToSpeech.getLastTextToSpeechInstance());
        shadowOf(Looper.getMainLooper()).idle(); // the engine finishes speaking
        // Once speaking ends, stopSelf is called with id 2, the latest start.
        assertEquals(2, shadowOf(service.get()).getStopSelfId());
        service.destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void incomingNoStaysQuiet() {
        assertNull(receive("NO"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
