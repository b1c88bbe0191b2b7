package com.velrizo.vipul.smsread;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

// Lists the SMS of one folder: Tab1 the inbox, Tab2 and Tab3 the same list of their own folder
public class Tab1 extends Fragment {

    /**
     * Subclasses set this in their constructor. It is read only when the view is made, so it must
     * be set before then.
     */
    String folder = "inbox";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lvMsg = new ListView(getActivity());
        Cursor c = null;
        try {
            c = getActivity().getContentResolver().query(Uri.parse("content://sms/" + folder),
                    new String[]{"_id", "address", "body"}, null, null, null);
        } catch (Exception e) {
            // no READ_SMS yet: an empty list, filled again from MainActivity's onResume
        }
        // A failed query leaves c null, which gives a list with no rows. Flag 0 registers no
        // observer, so the list does not refresh itself when messages change.
        lvMsg.setAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, c,
                new String[]{"address", "body"}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
        lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Column 2 is body, by the projection above. The tapped text becomes what the play
                // button reads.
                Constants.listen = ((Cursor) parent.getItemAtPosition(position)).getString(2);
            }
        });
        return lvMsg;
    }
}
