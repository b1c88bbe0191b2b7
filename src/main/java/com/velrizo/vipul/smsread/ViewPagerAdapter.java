/*
 * Supplies the pager's pages as new fragment instances chosen by position and labels them from the
 * titles array passed in. As a FragmentStatePagerAdapter it may destroy off-screen fragments and
 * keep only their saved state.
 */
package com.velrizo.vipul.smsread;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs;

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }


    @Override
    public Fragment getItem(int position) {
        // Any position from 2 up returns Tab3, so the count passed in must match the three titles.
        if (position == 0) {
            return new Tab1();
        } else if (position == 1) {

            return new Tab2();
        } else {

            return new Tab3();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
