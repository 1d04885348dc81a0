/*
 * Shows the vendor's payment report for the status named by the launching intent. onCreate reads
 * the title extra, puts it on the action bar and calls getSale, which maps that title to a type
 * code and posts it with the vendor id under "vendorpaymentlist". WResponse accepts the reply only
 * when msg is "Success", turns Data into PayData items and builds a PayAdapterV with header labels
 * from a string array resource. Util.progressDialog in getSale is matched by
 * Util.dismissProgressDialog in both callbacks.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.os.Bundle;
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
import com.application.hippocorporation.adapter.vendor.PayAdapterV;
import com.application.hippocorporation.model.vendor.PayData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayReportsV extends AppActivityClassVendor {

    private Context mContext;
    private ArrayList payList;
    private String[] headers;
    private String title;
    private RecyclerView rvList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_reports);

        mContext = this;
        // The title sets both the action bar text and the type code chosen in getSale, so it must
        // be read before getSale runs.
        title = getIntent().getStringExtra(getString(R.string.ITEM));
        getSupportActionBar().setTitle(title);

        rvList = (RecyclerView) findViewById(R.id.rvList);

        getSale();

    }

    @Override
    public void onClick(View v) {

    }

    private void getSale() {

        Util.progressDialog(mContext);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("vendorid", vReg.getId()+"");

        // The extra must be present, because equalsIgnoreCase is called on the title. The
        // case-insensitive matches give approve as "1", rejected as "2" and pending as "0". A
        // title matching none of these sends no type parameter.
        if (title.equalsIgnoreCase(getString(R.string.approve_report))) {
            hashMap.put("type", "1");
        }else if (title.equalsIgnoreCase(getString(R.string.rejected_report))) {
            hashMap.put("type", "2");
        }else if (title.equalsIgnoreCase(getString(R.string.pending_report))) {
            hashMap.put("type", "0");
        }

        Webrequest("vendorpaymentlist", hashMap, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String jsonOB, String tag) {

        switch (tag) {

            case "vendorpaymentlist":

                try {

                    // The header labels are loaded on every response and passed to the adapter
                    // together with the list.
                    headers = getResources().getStringArray(R.array.arr_paymentVendor);
                    JSONObject jRes = new JSONObject(jsonOB);
                    // Success is judged by the msg field alone. Any other msg, or a missing one
                    // (which throws and is caught below), ends in a dialog.
                    if (jRes.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jArr = jRes.getJSONArray("Data");

                        Type listType = new TypeToken<ArrayList<PayData>>() {
                        }.getType();
                        // payList is a raw ArrayList, but the TypeToken still makes Gson fill it
                        // with PayData elements.
                        payList = new Gson().fromJson(jArr.toString(), listType);

                        // An empty Data array gives size 0 and shows the No Data dialog instead of
                        // an empty report.
                        if (payList.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            PayAdapterV payAdapter = new PayAdapterV(mContext, R.layout.item_report, payList,headers,1);
                            rvList.setAdapter(payAdapter);
                        }
                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception e) {
                    // Parse failures show the parse error. The finally block still closes the
                    // progress dialog.
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    // The finally block closes the dialog opened in getSale on every outcome of
                    // parsing.
                    Util.dismissProgressDialog();
                }
                break;

        }


    }

    /**
     * The progress dialog is dismissed before any message. A NoConnectionError, which extends
     * NetworkError in Volley, takes the first branch. Subclasses not listed here show nothing.
     */
    @Override
    public void ErrorResponse(VolleyError result, String tag) {
        String message = "";
        result.printStackTrace();
        Util.dismissProgressDialog();

        if (result instanceof NetworkError) {
            message = "Cannot connect to Internet... \nPlease check your connection!";
            Util.showDialog(PayReportsV.this, message, "NetworkError");
        } else if (result instanceof ServerError) {
            message = "The server could not be found. \nPlease try again after some time!!";
            Util.showDialog(PayReportsV.this, message, "ServerError!");
        } else if (result instanceof AuthFailureError) {
            message = "Authentication failed! Please try again after some time!!";
            Util.showDialog(PayReportsV.this, message, "AuthFailureError!");
        } else if (result instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
            Util.showDialog(PayReportsV.this, message, "ParseError!");
        } else if (result instanceof NoConnectionError) {
            message = "Cannot connect to Internet... \nPlease check your connection!";
            Util.showDialog(PayReportsV.this, message, "NoConnectionError!");
        } else if (result instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
            Util.showDialog(PayReportsV.this, message, "TimeoutError!");
        }
    }
}
