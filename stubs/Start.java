/*
 * The start: Robolectric plays the phone. It fills the SMS stand-in from the message file named on
 * the command line (a message a line: folder, address, text), launches MainActivity through its
 * real lifecycle and prints what the screen shows. It grants no permission: a first start shows
 * the privacy policy. Not a test: mvn test does not run it.
 */
package com.velrizo.vipul.smsread;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("messages", args[0]); // the sandbox loads this class anew: a static field would not reach it
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            String[] f = line.split(",", 3);
            if (f.length == 3) {
                SmsProvider.add(f[0].trim(), f[1].trim(), f[2].trim());
            }
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + a.toolbar.getTitle() + " ==");
        System.out.println("Tabs: " + texts(a.tabs));
        int page = a.pager.getCurrentItem();
        System.out.println(a.adapter.getPageTitle(page) + ":");
        Fragment shown = (Fragment) a.adapter.instantiateItem(a.pager, page);
        Adapter rows = ((ListView) shown.getView()).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + texts(rows.getView(i, null, a.pager)));
        }
        System.out.println("Bottom bar: " + texts((View) a.play.getParent()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        String s = "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    s += (s.isEmpty() ? "" : " | ") + t;
                }
            }
        }
        return s;
    }
}
