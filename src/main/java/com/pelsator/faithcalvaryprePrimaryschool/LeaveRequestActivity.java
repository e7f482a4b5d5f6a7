/*
 * Shows a two-page ViewPager under two action-bar tabs and keeps them in step both ways. Choosing
 * a tab moves the pager to the same position through onTabSelected. A page change, whether made by
 * swiping or by code, selects the matching tab through the page-change listener. Reselecting or
 * leaving a tab needs no work, so those callbacks are empty.
 */
package com.pelsator.faithcalvaryprePrimaryschool;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class LeaveRequestActivity extends FragmentActivity implements ActionBar.TabListener {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        viewPager = findViewById(R.id.pager);

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.addTab(actionBar.newTab().setText(R.string.new_request).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(R.string.old_request).setTabListener(this));

        // The adapter's page count comes from the tab count, so both tabs must be added before
        // this line; here the count is two.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), actionBar.getTabCount()));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
