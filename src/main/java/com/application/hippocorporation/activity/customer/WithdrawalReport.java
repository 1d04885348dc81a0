/*
 * Shows the signed-in customer's paid withdrawals. onCreate fetches them under the "paidneft" tag
 * with reg's msrno. WResponse turns the reply's "Data" array into WithdrawalData rows for a
 * CommonAdapter, or shows the no-data text. Once a reply is parsed, the list and the no-data view
 * are toggled so that only one of them is visible. Request failures go to ErrorResponse, which
 * dismisses progress and shows a dialog.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.customer.CommonAdapter;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.customer.WithdrawalData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalReport extends AppActivityClass {

    private Context context;
    private RecyclerView rvMenu;
    private TextView txtNodata;
    private PrefrencesShared shared;
    /**
     * Starts empty and is replaced by the list Gson builds from each reply.
     */
    private ArrayList<WithdrawalData> arrls = new ArrayList<>();
    /**
     * Column headings for the adapter, loaded from resources when a reply arrives.
     */
    private String[] headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_report);
        context = this;

        shared = new PrefrencesShared(context);
        rvMenu = findViewById(R.id.rvMenu);
        txtNodata = findViewById(R.id.txtNodata);

        getData();
    }

    private void getData() {
        // The progress dialog opened here is dismissed in WResponse's finally or in ErrorResponse.
        Util.progressDialog(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("msrno", "" + reg.getMsrno());
        Webrequest("paidneft", params, new ServerResponse(context));
    }

    /**
     * Handles every reply the same way, whatever its tag. Success is read from "msg" in any letter
     * case, while the rows come from "Data".
     */
    @Override
    public void WResponse(String Response, String Tag) {

        try {
            headers = getResources().getStringArray(R.array.arr_withdrawal_report);

            JSONObject object = new JSONObject(Response);
            if (object.getString("msg").equalsIgnoreCase("Success")) {
                JSONArray array = object.getJSONArray("Data");
                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // WithdrawalData objects rather than generic maps.
                Type type = new TypeToken<ArrayList<WithdrawalData>>() {
                }.getType();
                arrls = new Gson().fromJson(array.toString(), type);
                // An empty array still counts as success, but it shows the no-data text instead of
                // an empty list.
                if (arrls.size() < 1) {
                    txtNodata.setVisibility(View.VISIBLE);
                    rvMenu.setVisibility(View.GONE);
                } else {
                    txtNodata.setVisibility(View.GONE);
                    rvMenu.setVisibility(View.VISIBLE);
                    CommonAdapter adapter = new CommonAdapter(this, R.layout.item_report, arrls, headers, 5);
                    rvMenu.setAdapter(adapter);
                }
            } else {
                // A "msg" other than Success shows the no-data text, with no dialog.
                txtNodata.setVisibility(View.VISIBLE);
                rvMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.showDialog(context, "Parsing error! Please try again after some time!!", "ParseError!");
        } finally {
            // Runs on every path, so the progress dialog is closed once the reply has been
            // handled.
            Util.dismissProgressDialog();
        }
    }

    /**
     * Dismisses progress first, then maps the Volley error type to a titled dialog. Other error
     * types only dismiss progress.
     */
    @Override
    public void ErrorResponse(VolleyError error, String Tag) {

        error.printStackTrace();
        Util.dismissProgressDialog();
        if (error instanceof NetworkError) {
            Util.showDialog(context, "Cannot connect to Internet... \nPlease check your connection!", "NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(context, "The server could not be found. \nPlease try again after some time!!", "ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(context, "Authentication failed! Please try again after some time!!", "AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(context, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(context, "Cannot connect to Internet... \nPlease check your connection!", "NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(context, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }

    /**
     * Left empty, since this screen sets no click listener.
     */
    @Override
    public void onClick(View v) {

    }
}
