/*
 * Lists earlier leave requests fetched from the GetLeave_Result address, loading afresh whenever
 * its page is the pager's current page and the fragment is resumed. A background task reads the
 * whole reply. On the main thread each JSON object becomes one list row, or the reply text is
 * toasted when it cannot be read that way.
 */
package com.pelsator.faithcalvaryprePrimaryschool.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.pelsator.faithcalvaryprePrimaryschool.Glob;
import com.pelsator.faithcalvaryprePrimaryschool.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class FragmentOldLeaveReq extends Fragment {

    ListView listView;
    /**
     * True while this page is the pager's current one; set from menu visibility and read again in
     * onResume.
     */
    boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_old_leave_req, container, false);
        return listView;
    }

    // the pager makes its current page's menu visible: that is when the tab is shown
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        shown = menuVisible;
        // Visibility can change before the fragment is resumed; in that case nothing loads here,
        // and onResume does the load instead.
        if (shown && isResumed())
            load();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown)
            load();
    }

    void load() {
        if (Glob.isOnline(getActivity()))
            new GetLeaveResult().execute();
        else
            Glob.netNotAvail(getActivity());
    }

    class GetLeaveResult extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return new Scanner(new URL(Glob.GetLeave_Result).openStream(), "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null)
                return;
            ArrayList<String> rows = new ArrayList<String>();
            try {
                // A reply that is not a JSON array, such as an exception's text, or an object
                // lacking one of the four keys, throws here; the raw reply is then toasted and the
                // list keeps its former adapter.
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject leave = array.getJSONObject(i);
                    // Each row has three lines: the two dates joined by a dash, then the reason,
                    // then the status.
                    rows.add(leave.getString("FromDate") + " - " + leave.getString("ToDate") + "\n"
                            + leave.getString("Reason") + "\n" + leave.getString("Status"));
                }
                listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
            } catch (Exception e) {
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
