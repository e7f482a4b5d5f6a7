/*
 * Feeds a pager with two leave-request fragments, FragmentNewLeaveReq at position 0 and
 * FragmentOldLeaveReq at position 1, and reports the tab count passed to its constructor.
 */
package com.pelsator.faithcalvaryprePrimaryschool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelsator.faithcalvaryprePrimaryschool.fragments.FragmentNewLeaveReq;
import com.pelsator.faithcalvaryprePrimaryschool.fragments.FragmentOldLeaveReq;

public class PagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on every call, and the state adapter saves and destroys
        // off-screen pages itself.
        switch (position) {
            case 0: //Fragment one
                return new FragmentNewLeaveReq();
            case 1: //Fragment Two
                return new FragmentOldLeaveReq();
        }
        // Positions other than 0 and 1 return null, so the tab count passed in must not exceed 2.
        return null;
    }
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
