/*
 * Loads and lists the current vendor's offline sales. onCreate finds the RecyclerView, then
 * getSaleList shows the inherited progress dialog and posts the vendor id under the tag
 * "manageofflinesale". The reply comes back through WResponse, which parses the Data array into
 * OfflineSaleData objects and sets an adapter on the list, or through ErrorResponse, which picks a
 * dialog by Volley error type. Both callbacks close the progress dialog that getSaleList opened.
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
import com.application.hippocorporation.adapter.vendor.OfflineSaleAdapterV;
import com.application.hippocorporation.model.vendor.OfflineSaleData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineSaleV extends AppActivityClassVendor {

    private Context mContext;
    private ArrayList<OfflineSaleData> saleList;
    private String[] headers;
    private String title;
    private RecyclerView recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_sale);

        mContext = this;

        // The lookup must come before getSaleList, because the response handler sets its adapter
        // on this field.
        recycle = (RecyclerView) findViewById(R.id.recycle);

        getSaleList();
    }

    private void getSaleList() {
        prg.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // Appending "" turns the id into a string, since the parameter map holds only strings.
        hashMap.put("vendorid", vReg.getId()+"");
        Webrequest("manageofflinesale", hashMap, new ServerResponse(mContext));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void WResponse(String jsonOB, String tag) {

        // Only the "manageofflinesale" tag is handled here, and any other tag falls through with
        // no action.
        switch (tag){

            case "manageofflinesale":
                // The list is reset before parsing, so a list from an earlier response is not kept
                // when this one fails or is empty.
                saleList = new ArrayList<>();
                try {

                    JSONObject job = new JSONObject(jsonOB);
                    // The server puts the text "No Data" in Data when there is nothing to show. A
                    // real array passes this check because getString returns the array's JSON
                    // text.
                    if (!job.getString("Data").equalsIgnoreCase("No Data")) {
                        JSONArray jArr = job.getJSONArray("Data");
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds OfflineSaleData objects rather than plain maps.
                        Type listType = new TypeToken<ArrayList<OfflineSaleData>>() {
                        }.getType();
                        saleList = new Gson().fromJson(jArr.toString(), listType);

                        // An empty array such as "Data": [] gives size 0 and shows the No Data
                        // dialog instead of an empty list.
                        if (saleList.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            OfflineSaleAdapterV offlineAdapter = new OfflineSaleAdapterV(mContext, R.layout.item_offline, saleList);
                            recycle.setAdapter(offlineAdapter);
                        }
                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception e) {
                    // On a parse failure the list stays empty and the parse error is shown.
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    // The finally block cancels the progress dialog after success, no data, or a
                    // parse failure alike.
                    prg.cancel();
                }

                break;
        }

    }

    /**
     * The checks run in order, so a NoConnectionError, which Volley defines as a subclass of
     * NetworkError, is caught by the first branch and gets the "NetworkError" title. An error of
     * any other subclass shows no dialog.
     */
    @Override
    public void ErrorResponse(VolleyError result, String tag) {

        String message = "";
        result.printStackTrace();
        prg.dismiss();

        if (result instanceof NetworkError) {
            message = "Cannot connect to Internet... \nPlease check your connection!";
            Util.showDialog(OfflineSaleV.this, message, "NetworkError");
        } else if (result instanceof ServerError) {
            message = "The server could not be found. \nPlease try again after some time!!";
            Util.showDialog(OfflineSaleV.this, message, "ServerError!");
        } else if (result instanceof AuthFailureError) {
            message = "Authentication failed! Please try again after some time!!";
            Util.showDialog(OfflineSaleV.this, message, "AuthFailureError!");
        } else if (result instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
            Util.showDialog(OfflineSaleV.this, message, "ParseError!");
        } else if (result instanceof NoConnectionError) {
            message = "Cannot connect to Internet... \nPlease check your connection!";
            Util.showDialog(OfflineSaleV.this, message, "NoConnectionError!");
        } else if (result instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
            Util.showDialog(OfflineSaleV.this, message, "TimeoutError!");
        }

    }

}
