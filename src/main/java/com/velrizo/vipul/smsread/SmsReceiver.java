/*
 * Reads the message parts from an SMS-received broadcast and joins their bodies in order. It then
 * starts SoundService with the first part's sender as NUMBER and the joined text as MESSAGE.
 */
package com.velrizo.vipul.smsread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

// Starts SoundService for each incoming SMS; a long one comes in parts, joined here
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        String msg = "";
        for (SmsMessage part : parts) {
            msg = msg + part.getMessageBody();
        }
        Intent sound = new Intent(context, SoundService.class);
        // Assumes the intent carries at least one part.
        sound.putExtra("NUMBER", parts[0].getOriginatingAddress());
        sound.putExtra("MESSAGE", msg);
        context.startService(sound);
    }
}
