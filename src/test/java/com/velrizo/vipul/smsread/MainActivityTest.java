/*
 * Robolectric tests that run MainActivity through its lifecycle and drive it as a user would.
 * Before each test, SmsProvider is registered under the authority "sms" and given two inbox
 * messages and one sent message, which the tab lists then query. start() builds the activity and
 * drains the main looper. Call answerTtsCheck before any step that speaks or changes speech
 * settings. Tests read the activity's fields and the static state in Constants and Methods
 * directly.
 */
package com.velrizo.vipul.smsread;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void messages() {
        // Registration must come before add, which inserts through the content resolver under this
        // authority.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        SmsProvider.add("inbox", "+447700900123", "Running late");
        SmsProvider.add("inbox", "+447700900456", "Parcel tomorrow");
        SmsProvider.add("sent", "+447700900123", "I will wait");
    }

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs any work posted to the main thread during start before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    // the phone's TTS engine answers the data check, then its onInit
    static void answerTtsCheck(MainActivity a) {
        ShadowActivity s = shadowOf(a);
        // Returns RESULT_OK to the first activity started for a result, the engine data check;
        // Constants.ttobj is used right after, so it must exist by then.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Reports a successful engine init to the listener held by Constants.ttobj.
        shadowOf(Constants.ttobj).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static ListView shownList(MainActivity a) {
        // Asks the adapter for the fragment at the current page and returns its view as a
        // ListView.
        Fragment shown = (Fragment) a.adapter.instantiateItem(a.pager, a.pager.getCurrentItem());
        return (ListView) shown.getView();
    }

    static String dialogText() {
        // Expects the dialog content frame's first child to be a TextView holding the help text.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void startShowsScreenAndPrivacyPolicyWhoseOkAsksForPermissions() {
        MainActivity a = start();
        assertEquals("SMS Read", a.toolbar.getTitle());
        // There is one tab per page, and the second tab is titled Sent.
        assertEquals(3, a.tabs.getChildCount());
        assertEquals("Sent", ((TextView) a.tabs.getChildAt(1)).getText().toString());
        assertNotNull(a.incoming);
        assertNotNull(a.settings);

        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.privacypolicy), shadowOf(policy).getMessage().toString());
        // Accepting the policy leads to a permission request once the looper is drained.
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // one request at a time: contacts is asked only once the Read SMS answer is in
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS}, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // the phone answers the Read SMS request: denied
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_SMS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        // The denial shows a toast, and only then is Read Contacts requested, under code 2017.
        assertEquals("Read SMS permission denied", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked.requestedPermissions);
        assertEquals(2017, asked.requestCode);
    }

    @Test
    public void okAsksForReadSmsWhenOnlyThatIsMissing() {
        // With contacts already granted, only Read SMS is missing, so accepting the policy asks
        // for it alone, under code 7.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity a = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS}, asked.requestedPermissions);
        assertEquals(7, asked.requestCode);
    }

    @Test
    public void helpIconAndAboutOpenHelp() {
        MainActivity a = start();
        // The help icon and the About menu item both open a dialog with the same help text.
        a.help.performClick();
        assertTrue(dialogText().startsWith("Tap a message"));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(a).clickMenuItem(R.id.about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText().startsWith("Tap a message"));
    }

    static String incoming() {
        // Returns the first column of the first row of the Sound table, where the incoming toggle
        // saves YES or NO.
        Cursor c = Constants.db.query("Sound", null, null, null, null, null, null);
        c.moveToFirst();
        return c.getString(0);
    }

    @Test
    public void incomingToggleSavesAndShowsState() {
        MainActivity a = start();
        a.incoming.performClick();
        ToggleButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.toggleButton1);
        // The toggle starts unchecked, and each click flips it and saves. After three clicks YES
        // is stored, so the reopened dialog shows it checked.
        assertEquals(false, toggle.isChecked());
        toggle.performClick();
        assertEquals("YES", incoming());
        toggle.performClick();
        assertEquals("NO", incoming());
        toggle.performClick();

        a.incoming.performClick();
        toggle = ShadowDialog.getLatestDialog().findViewById(R.id.toggleButton1);
        assertEquals(true, toggle.isChecked());
    }

    @Test
    public void settingsChangeSpeedAndPitch() {
        MainActivity a = start();
        answerTtsCheck(a);
        a.settings.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // One speedpos click adds 0.5, and two speedneg clicks then leave speed 0.5 below the
        // start, so one step is 0.5. One pitchneg click lowers pitch by 0.4, and pitchpos restores
        // it.
        float speed = Methods.speed, pitch = Methods.pitch;
        d.findViewById(R.id.speedpos).performClick();
        assertEquals(speed + 0.5f, Methods.speed, 0.001f);
        d.findViewById(R.id.speedneg).performClick();
        d.findViewById(R.id.speedneg).performClick();
        assertEquals(speed - 0.5f, Methods.speed, 0.001f);
        d.findViewById(R.id.pitchneg).performClick();
        assertEquals(pitch - 0.4f, Methods.pitch, 0.001f);
        d.findViewById(R.id.pitchpos).performClick();
        assertEquals(pitch, Methods.pitch, 0.001f);
    }

    @Test
    public void playAsksForSelectionThenReadsIt() {
        MainActivity a = start();
        answerTtsCheck(a);
        a.play.performClick();
        // With nothing selected, play shows a toast; once Constants.listen is set, play speaks
        // that text.
        assertEquals("Select a message to read", ShadowToast.getTextOfLatestToast());

        Constants.listen = "Running late";
        a.play.performClick();
        assertEquals("Running late", shadowOf(Constants.ttobj).getLastSpokenText());
    }

    @Test
    public void tabsListTheirFolderAndTapSelects() {
        MainActivity a = start();
        ListView inbox = shownList(a);
        assertEquals(2, inbox.getAdapter().getCount());
        // Position 1 is the second inbox row, and column 2 of its cursor row is the body.
        inbox.performItemClick(null, 1, 0);
        assertEquals("Parcel tomorrow", Constants.listen);

        // Tapping a tab sets the pager to that tab's page; the sent list then holds its one
        // message.
        a.tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.pager.getCurrentItem());
        ListView sent = shownList(a);
        assertEquals(1, sent.getAdapter().getCount());
        assertEquals("I will wait", ((Cursor) sent.getAdapter().getItem(0)).getString(2));
    }

    @Test
    public void movingPageStopsSpeechAndClearsSelection() {
        MainActivity a = start();
        answerTtsCheck(a);
        Constants.listen = "Running late";
        a.play.performClick();
        a.tabs.getChildAt(2).performClick();
        // A second of idling lets the smooth scroll run, and computeScroll finishes it, so the
        // page change takes effect before the checks on selection and speech.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.pager.computeScroll(); // the frame a phone draws once the smooth scroll is over
        assertEquals("", Constants.listen);
        assertTrue(shadowOf(Constants.ttobj).isStopped());
    }
}
