/*
 * Drives LeaveRequestActivity under Robolectric against a local SchoolWebService that records
 * leave requests in memory. Each test starts a fresh server on a free port and routes the app's
 * HTTP traffic to it through proxy settings. It then launches the activity from the app's launcher
 * intent and stops the server afterwards. Helpers fill and submit the form or open the second tab.
 * They then poll until a toast or a list adapter appears, idling the main looper so the tasks'
 * results get delivered.
 */
package com.pelsator.faithcalvaryprePrimaryschool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.pelsator.faithcalvaryprePrimaryschool.fragments.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import webservice.SchoolWebService;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestActivityTest {

    SchoolWebService service;
    LeaveRequestActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        service = new SchoolWebService(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // With these proxy settings, plain HTTP requests go to the local server whatever host the
        // app's URLs name.
        System.setProperty("http.proxyPort", "" + service.server.getAddress().getPort());
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that the app's launcher intent opens this activity.
        assertEquals(LeaveRequestActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(LeaveRequestActivity.class, launch).setup().get();
    }

    @After
    public void tearDown() {
        service.server.stop(0);
    }

    EditText field(int id) {
        return activity.findViewById(id);
    }

    void type(String from, String reason) {
        field(R.id.et_name).setText("Asha Rao");
        field(R.id.et_from_date).setText(from);
        field(R.id.et_to_date).setText("2027-01-04");
        field(R.id.et_reason).setText(reason);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    void send(String from, String reason) throws Exception {
        int toasts = shownToastCount();
        type(from, reason);
        // A rise in the toast count marks that the filled-in submit has finished, whether it
        // succeeded, was offline or failed.
        waitFor(() -> shownToastCount() > toasts);
    }

    ListView showOldRequests() throws Exception {
        int toasts = shownToastCount();
        activity.getActionBar().getTabAt(1).select();
        ListView list = activity.findViewById(R.id.list_leave);
        // Selecting the tab moves the pager, whose visibility change starts the load; the load
        // ends either with an adapter on the list or with a toast.
        waitFor(() -> list.getAdapter() != null || shownToastCount() > toasts);
        return list;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 400 times at 25 ms each, about ten seconds, idling the main looper every
        // round so onPostExecute can run; the final assert fails the test on timeout.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    void setNetwork(NetworkInfo info) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void tabsAndPagesKeepInStep() throws Exception {
        ActionBar actionBar = activity.getActionBar();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("New Request", actionBar.getTabAt(0).getText());
        assertEquals("Old Request", actionBar.getTabAt(1).getText());
        assertTrue(((PagerAdapter) pager.getAdapter()).getItem(0) instanceof FragmentNewLeaveReq);
        assertTrue(((PagerAdapter) pager.getAdapter()).getItem(1) instanceof FragmentOldLeaveReq);
        showOldRequests();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void sentRequestsAreStoredAndListedOnTheOldRequestTab() throws Exception {
        send("2026-12-20", "Fever");
        send("2027-01-04", "Family wedding");
        assertEquals("Leave request received", getTextOfLatestToast());
        // The second stored request comes back in field order, with a Pending status added by the
        // server.
        assertEquals("{Name=Asha Rao, FromDate=2027-01-04, ToDate=2027-01-04, Reason=Family wedding, Status=Pending}",
                service.requests.get(1).toString());
        ListView list = showOldRequests();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2026-12-20 - 2027-01-04\nFever\nPending", list.getAdapter().getItem(0));
        assertEquals("2027-01-04 - 2027-01-04\nFamily wedding\nPending", list.getAdapter().getItem(1));
    }

    @Test
    public void emptyReasonIsRefusedOnTheFormAndNothingIsSent() {
        type("2026-12-20", "  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Required", field(R.id.et_reason).getError().toString());
        // No toast and no stored request: the blank reason stops submit before the network check.
        assertEquals(0, shownToastCount());
        assertTrue(service.requests.isEmpty());
    }

    @Test
    public void offlineNothingIsSentOrLoaded() throws Exception {
        assertTrue(Glob.isOnline(activity));
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Glob.isOnline(activity));
        // Having no active network at all also counts as offline here.
        setNetwork(null);
        send("2026-12-20", "Fever");
        assertEquals("Netwot not available", getTextOfLatestToast());
        showOldRequests();
        // One offline toast from the submit and one from the list load.
        assertEquals(2, shownToastCount());
        assertTrue(service.requests.isEmpty());
    }

    @Test
    public void failedRequestsShowTheirError() throws Exception {
        service.server.stop(0);
        send("2026-12-20", "Fever");
        assertTrue(getTextOfLatestToast().startsWith("java.net."));
        // With the server stopped the load fails, so its error text is toasted and no adapter is
        // ever set.
        assertNull(showOldRequests().getAdapter());
        assertEquals(2, shownToastCount());
        assertTrue(getTextOfLatestToast().startsWith("java.net."));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void displaySizeIsTheScreensInPixels() {
        // xhdpi is twice the baseline density, so 400dp and 700dp become 800 and 1400 pixels.
        assertEquals(800, Glob.getDisplayWidth(activity));
        assertEquals(1400, Glob.getDisplayHeight(activity));
    }
}
