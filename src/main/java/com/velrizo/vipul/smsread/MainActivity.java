/*
 * Hosts the three-tab message pager and a bottom bar that plays, tunes and switches spoken reading
 * of messages. On create it may show a privacy dialog that leads into a chain of runtime
 * permission requests, opens the Voice database into the shared Constants fields, and asks the
 * system to check text-to-speech data; the answer to that check builds the shared speech engine.
 * The bottom bar reads Constants.listen for playback, writes the Incoming flag of the Sound row
 * from its toggle dialog, and passes speed and pitch steps to Methods. Pausing or stopping halts
 * speech and closes the database, and resuming reopens it.
 */
package com.velrizo.vipul.smsread;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the bottom bar's click listener and as the shared engine's utterance
 * listener; its own onInit stays empty because the engine is built with an anonymous init
 * listener.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Passed together to ViewPagerAdapter, which indexes Titles by page position, so Numboftabs
     * must not exceed the array length.
     */
    CharSequence Titles[] = {"Inbox", "Sent", "Drafts"};
    int Numboftabs = 3;


    Button btnInbox;
    Button btnSent;
    Button btnDraft;
    TextView lblNo;
    TextView lblMsg;
    LinearLayout play;
    ListView lvMsg1;
    ListView lvMsg2;
    ListView lvMsg3;
    LinearLayout incoming;
    LinearLayout settings;


    Toolbar toolbar;


    /**
     * Request code for the TTS data check; onActivityResult does not compare against it, so any
     * activity result rebuilds the speech engine.
     */
    final int MY_DATA_CHECK_CODE = 7;

    /**
     * Request codes matched by the switch in onRequestPermissionsResult to tell the SMS answer
     * from the contacts answer.
     */
    final int MY_PERMISSIONS_READ_SMS = 7;
    final int MY_PERMISSIONS_CONTACTS = 2017;
    List<String> msgs = new ArrayList<String>();
    LinearLayout bottomBar;

    ViewPagerAdapter adapter;


    ImageView help;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maina);


        // On Marshmallow and later, missing either permission shows the privacy dialog, whose OK
        // button starts the requests; on older versions permissions are granted at install, so no
        // dialog is needed.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                createDialog();
            }
        }
        try {
            // Opening version 1 of Voice for the first time runs DataBase.onCreate, which seeds
            // the single Sound row; storing the helper, connection and cursor in Constants lets
            // the click handlers and lifecycle methods share them.
            Constants.base = new DataBase(getApplicationContext(), "Voice", null, 1);
            Constants.db = Constants.base.getWritableDatabase();
            Constants.cursor = Constants.db.query("Sound", null, null, null, null, null, null);
        } catch (Exception e) {
            Toast.makeText(this, "Exception", Toast.LENGTH_LONG);
        }
        initialisebar();

        // The check runs in another activity and its answer comes back through onActivityResult,
        // which is where the shared engine is created.
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);



        toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The help icon lives inside the toolbar layout, so it is looked up through the toolbar
        // rather than the activity.
        help=(ImageView)toolbar.findViewById(R.id.help);

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog as the About menu item; the transparent window background leaves
                // only the layout's own drawing visible.
                Dialog d = new Dialog(MainActivity.this,R.style.DialogSlideAnim1);
                d.setContentView(R.layout.dialog_help);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                d.getWindow().setBackgroundDrawable(colorDrawable);
                d.show();
            }
        });
        // Kept in a field so onResume can attach the same adapter again.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Assiging the Sliding Tab Layout View

        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);

        // Stop reading and clear the selected message when the pages scroll
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // ttobj stays null until onActivityResult runs, so a scroll before that must not
                // touch it.
                if (Constants.ttobj != null) {
                    Constants.ttobj.stop();
                }
                // onPageScrolled fires on every scroll frame, not only on a finished page change,
                // so even a small drag empties listen and the play button then asks for a new
                // selection.
                Constants.listen = "";
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }


    /**
     * Builds the engine whatever request or result code arrives. The speech rate and listener are
     * set right after construction, before initialisation ends; onInit sets the listener again and
     * the UK locale once the engine is ready, and skips both if init returned ERROR.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //create the TTS engine
        Constants.ttobj = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    Constants.ttobj.setOnUtteranceCompletedListener(MainActivity.this);
                    Constants.ttobj.setLanguage(Locale.UK);
                }
            }
        });
        // 1.0 is normal speed, matching the starting value of Methods.speed, so the first step
        // from the settings dialog moves from the rate the engine really has.
        Constants.ttobj.setSpeechRate(1.0f);

        Constants.ttobj.setOnUtteranceCompletedListener(this);


    }

    ImageView play1;

    /**
     * All three bar views route to this activity's onClick, which tells them apart by view id;
     * play1 is kept so the play icon can be restored when speech is stopped or ends.
     */
    void initialisebar() {
        incoming = (LinearLayout) findViewById(R.id.incoming);
        play = (LinearLayout) findViewById(R.id.play);
        play1 = (ImageView) findViewById(R.id.play1);
        settings = (LinearLayout) findViewById(R.id.settings);


        incoming.setOnClickListener(this);
        play.setOnClickListener(this);
        settings.setOnClickListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        boolean flag=true;
        // About shows the help dialog and reports the event as handled; every other item is left
        // to the superclass.
        if (id == R.id.about) {
            Dialog d = new Dialog(MainActivity.this,R.style.DialogSlideAnim1);
            d.setContentView(R.layout.dialog_help);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            d.getWindow().setBackgroundDrawable(colorDrawable);
            d.show();
            flag=true;
        }

        else{
            flag=super.onOptionsItemSelected(item);
        }
        return flag;
    }
    /**
     * Stops the current utterance and closes the shared connection; onResume opens a new one, so
     * the click handlers that use Constants.db get an open connection whenever the activity is in
     * front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (Constants.ttobj != null) {
            Constants.ttobj.stop();

        }
        Constants.db.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Constants.ttobj != null) {
            Constants.ttobj.stop();

        }
        Constants.db.close();
    }

    /**
     * Only here is the engine shut down; pause and stop just halt the current utterance, so the
     * engine stays usable when the activity comes back.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Constants.ttobj != null) {
            Constants.ttobj.stop();
            Constants.ttobj.shutdown();
        }
    }


    /**
     * Replaces the helper, connection and cursor closed in onPause. On first launch this runs
     * right after onCreate, which has just opened them too, and it relies on onCreate having set
     * pager.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constants.base = new DataBase(getApplicationContext(), "Voice", null, 1);
        Constants.db = Constants.base.getWritableDatabase();
        Constants.cursor = Constants.db.query("Sound", null, null, null, null, null, null);
        // Setting the adapter again makes the pager drop and rebuild its pages.
        pager.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Each bar view is told apart by id; any other view falls to default and does nothing.
        switch (v.getId()) {
            case R.id.incoming:

                Dialog dialog = new Dialog(MainActivity.this, R.style.DialogSlideAnim);
                dialog.setContentView(R.layout.dialogsave);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);
                ToggleButton tb2 = (ToggleButton) dialog.findViewById(R.id.toggleButton1);
                try {
                    String temp = null;
                    // Queries fresh because onPause may have closed the connection behind the old
                    // cursor. Column 0 is Incoming; if the table is empty temp stays null, the
                    // compare below throws into the empty catch and the toggle keeps its layout
                    // state.
                    Constants.cursor = Constants.db.query("Sound", null, null, null, null, null, null);
                    Constants.cursor.moveToFirst();
                    if (Constants.cursor.moveToFirst()) {
                        temp = Constants.cursor.getString(0);
                    }
                    // compareToIgnoreCase returning 0 means a case-insensitive match, so yes or
                    // Yes also check the toggle.
                    if (temp.compareToIgnoreCase("YES") == 0) {
                        tb2.setChecked(true);
                    } else
                        tb2.setChecked(false);
                } catch (Exception e) {

                }
                // Added after the initial setChecked, so loading the stored state does not write
                // it back to the table.
                tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {


                        try {
                            // Concatenation gives the text velocity=1.0, which matches the seeded
                            // row while its velocity stays 1.0.
                            String filter = "velocity=" + 1.0f;
                            ContentValues cv = new ContentValues();
                            // SoundService stops without speaking when it reads NO from this
                            // column; any other value lets it speak.
                            if (isChecked) {

                                cv.put("Incoming", "YES");

                            } else {

                                cv.put("Incoming", "NO");
                            }
                            Constants.db.update("Sound", cv, filter, null);

                        } catch (Exception e) {
                        }
                    }
                });
                dialog.show();

                break;


            case R.id.play:
                // An empty listen means no message is chosen; page scrolls reset it to empty.
                if(Constants.listen.equalsIgnoreCase("")){
                    Toast.makeText(this, "Select a message to read", Toast.LENGTH_LONG).show();
                }
                else {
                    // The same button toggles playback: while speaking it stops and restores the
                    // play icon. It needs the engine built in onActivityResult to exist.
                    if (Constants.ttobj.isSpeaking()) {
                        Constants.ttobj.stop();
                        play1.setImageResource(R.mipmap.play);
                    } else {

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");

                        HashMap<String, String> myHashAlarm = new HashMap();
                        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
                        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");
                        // QUEUE_FLUSH drops anything queued or playing, so only this message is
                        // heard.
                        Constants.ttobj.speak(Constants.listen, TextToSpeech.QUEUE_FLUSH, null);

                    }
                }
                break;

            case R.id.settings:

                // Each of the four labels calls one Methods step per tap, which applies the new
                // value to the shared engine at once; the values live in static fields, so they
                // carry over between openings of this dialog.
                Dialog dialog1 = new Dialog(MainActivity.this, R.style.DialogSlideAnim);
                dialog1.setContentView(R.layout.dialog);
                dialog1.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.dialogback));
                final TextView t1 = (TextView) dialog1.findViewById(R.id.speedneg);
                final TextView t2 = (TextView) dialog1.findViewById(R.id.speedpos);
                final TextView t3 = (TextView) dialog1.findViewById(R.id.pitchneg);
                final TextView t4 = (TextView) dialog1.findViewById(R.id.pitchpos);
                t1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.speedminus();
                    }
                });
                t2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.speedplus();
                    }
                });
                t3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.pitchminus();
                    }
                });
                t4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Methods.pitchplus();
                    }
                });
                dialog1.show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onInit(int status) {

    }

    /**
     * Restores the play icon once the engine reports that an utterance has finished.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        play1.setImageResource(R.mipmap.play);
    }


    /**
     * Returns true only if READ_SMS is already granted; otherwise it shows the rationale toast
     * when Android advises one, starts a request whose answer arrives in
     * onRequestPermissionsResult, and returns false at once.
     */
    boolean checkSmsPermission() {
        boolean hasPermission = false;

        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                    Manifest.permission.READ_SMS)) {
                Toast.makeText(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }

            ActivityCompat
                    .requestPermissions(
                            this,
                            new String[]{Manifest.permission.READ_SMS},
                            MY_PERMISSIONS_READ_SMS);

        } else {
            hasPermission = true;
        }

        return hasPermission;

    }

    /**
     * Assigned in onCreate; onResume uses pager, so it depends on onCreate having run first.
     */
    ViewPager pager;
    SlidingTabLayout tabs;

    /**
     * The SMS answer chains into the contacts request, so one OK on the privacy dialog walks the
     * user through both prompts in turn; the contacts answer only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Get permission to read SMS
        switch (requestCode) {

            case MY_PERMISSIONS_READ_SMS:
                if (requestCode == MY_PERMISSIONS_READ_SMS) {

                    // Counts as granted only with exactly one result marked granted; a cancelled
                    // request delivers an empty array and so counts as denied.
                    if (grantResults.length != 1
                            || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // The rationale flag is true after a plain denial and false once the user
                        // has chosen not to be asked again, which picks the longer or shorter
                        // toast.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                            Toast.makeText(MainActivity.this, "You need to grant Read SMS permission to the app. App cannot read any messages without being allowed this permission",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "Read SMS permission denied",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // All good!
                    }
                    // the Read SMS answer is in: now ask for contacts
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_CONTACTS);
                    }
                } else {
                    super.onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
                break;

            // Get permission to read contacts
            case MY_PERMISSIONS_CONTACTS:
                if (requestCode == MY_PERMISSIONS_CONTACTS) {

                    if (grantResults.length != 1
                            || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                            Toast.makeText(MainActivity.this, "Read Contacts permission denied. App cannot read Incoming messages without being allowed this permission",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, "Read Contacts permission denied",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // All good!
                    }
                } else {
                    super.onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
                break;

            default:
                break;
        }


    }

    /**
     * Requests the two permissions one at a time: when SMS is missing only SMS is requested here,
     * when SMS is granted but contacts is not, contacts is requested directly, and with both
     * granted nothing happens.
     */
    public void getPermissionToReadUserContacts() {


        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                Toast.makeText(this, "You must grant the app permission to read the sms", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(
                    new String[]{Manifest.permission.READ_SMS},
                    MY_PERMISSIONS_READ_SMS);
            return; // contacts is asked when this answer comes back
        }


        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                Toast.makeText(this, "You must grant the app permission to access contacts to read the sms", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    MY_PERMISSIONS_CONTACTS);
        }

    }

    /**
     * Shows the privacy text first; only the OK button starts the permission requests, so
     * cancelling with back leaves both unrequested until onCreate runs again.
     */
    void createDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.privacypolicy);
        builder1.setCancelable(true);
        builder1.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        getPermissionToReadUserContacts();

                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


}
