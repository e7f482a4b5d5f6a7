/*
 * Collects a leave request from four text fields and checks them on the main thread. It then posts
 * them as a URL-encoded form to the LeaveRequest_Form address on a background task. Whatever the
 * server answers, or the text of any exception, is shown as a long toast.
 */
package com.pelsator.faithcalvaryprePrimaryschool.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.pelsator.faithcalvaryprePrimaryschool.Glob;
import com.pelsator.faithcalvaryprePrimaryschool.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class FragmentNewLeaveReq extends Fragment {

    /**
     * Form keys in the same order as the fields array, since value i is sent under PARAMS[i].
     */
    static final String[] PARAMS = {"Name", "FromDate", "ToDate", "Reason"};
    EditText[] fields;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_leave_req, container, false);
        fields = new EditText[]{view.findViewById(R.id.et_name), view.findViewById(R.id.et_from_date),
                view.findViewById(R.id.et_to_date), view.findViewById(R.id.et_reason)};
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    void submit() {
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getText().toString().trim();
            // Stops at the first field that is empty after trimming, marks it with the required
            // message and focuses it, so nothing is sent while any field is blank; a reason of
            // only spaces counts as empty.
            if (values[i].length() == 0) {
                fields[i].setError(getString(R.string.required));
                fields[i].requestFocus();
                return;
            }
        }
        if (!Glob.isOnline(getActivity())) {
            Glob.netNotAvail(getActivity());
            return;
        }
        new SendLeaveRequest().execute(values);
    }

    class SendLeaveRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String body = "";
                for (int i = 0; i < params.length; i++)
                    body += (i == 0 ? "" : "&") + PARAMS[i] + "=" + URLEncoder.encode(params[i], "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(Glob.LeaveRequest_Form).openConnection();
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.getBytes("UTF-8"));
                // The \A delimiter makes the whole response body one token, which becomes the
                // toast text.
                return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have left its activity by the time the request ends, and the toast
            // is then dropped.
            if (getActivity() != null)
                Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
        }
    }
}
