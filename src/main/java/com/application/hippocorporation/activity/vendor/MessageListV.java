/*
 * Loads the signed-in vendor's message list once and shows it as a table in a RecyclerView.
 * onCreate sets up the list, then getMessages posts the vendor id through the base class's
 * Webrequest under the tag "messagelist". The reply reaches WResponse, which parses Data with Gson
 * into MessageDataV rows and passes them, with the header_message strings, to CommonAdapterV; when
 * that fails, a "No Data" dialog appears instead. ErrorResponse picks a dialog by Volley error
 * class. The progress dialog opened in getMessages is closed on both paths.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.vendor.CommonAdapterV;
import com.application.hippocorporation.model.vendor.MessageDataV;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The vendor's sent messages from "messagelist", as a table: header row from header_message, then
 * one row per message (CommonAdapterV type 2).
 */
public class MessageListV extends AppActivityClassVendor {

    private Context mContext;
    private RecyclerView rvList;
    /**
     * Column titles from header_message, loaded when the reply arrives and passed to the adapter
     * as its header row.
     */
    private String[] headers;
    /**
     * Rows parsed from the last successful reply; the adapter is built over this list.
     */
    private ArrayList<MessageDataV> arrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_v);
        mContext = this;

        rvList = (RecyclerView) findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));

        // Without a vendor registration there is no vendor id to send, so the screen closes
        // instead of requesting.
        if (vReg == null) {
            Util.showDialogForFinish(mContext, "Please login again.", getString(R.string.app_name));
            return;
        }
        getMessages();
    }

    private void getMessages() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // The numeric id is turned into text by concatenation, because the request map holds
        // strings.
        map.put("vendorid", "" + vReg.getId());
        // The tag passed here is the action that WResponse switches on.
        Webrequest("messagelist", map, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String responce, String action) {
        switch (action) {
            case "messagelist":
                try {
                    headers = getResources().getStringArray(R.array.header_message);
                    JSONObject json = new JSONObject(responce);
                    // optJSONArray returns null instead of throwing when Data is missing or not an
                    // array.
                    JSONArray array = json.optJSONArray("Data");
                    // Data can also be a text such as "No Data".
                    if (json.optString("msg").equalsIgnoreCase("Success") && array != null) {
                        Type type = new TypeToken<ArrayList<MessageDataV>>() {}.getType();
                        // Gson maps each JSON object to a MessageDataV by field name.
                        arrls = new Gson().fromJson(array.toString(), type);
                        // An empty array counts as no data, the same as a failed reply.
                        if (arrls == null || arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            // Type 2 tells CommonAdapterV to use its message row layout over the
                            // item_report row.
                            CommonAdapterV adp = new CommonAdapterV(mContext, R.layout.item_report, arrls, headers, 2);
                            rvList.setAdapter(adp);
                        }
                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception ex) {
                    // Malformed JSON or a Gson mismatch ends here and is shown as no data.
                    ex.printStackTrace();
                    Util.showDialog(mContext, "No Data", "");
                } finally {
                    // Runs on every outcome above, so the progress dialog from getMessages never
                    // stays open.
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String action) {
        // The progress dialog is closed first. An error of a class not listed below shows no
        // dialog.
        error.printStackTrace();
        Util.dismissProgressDialog();
        if (error instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!", "NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \nPlease try again after some time!!", "ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!", "AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!", "NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }

    /**
     * Empty, but required because the base class takes this activity as its click listener.
     */
    @Override
    public void onClick(View v) {

    }
}
