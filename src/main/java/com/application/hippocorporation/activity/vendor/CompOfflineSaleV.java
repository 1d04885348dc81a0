/*
 * Lists the vendor's completed offline sales. onCreate sends the vendor id from vReg under
 * "managecompletedofflinesale", and WResponse turns the "Data" array into OfflineSaleData items
 * for a CompOfflineSaleAdapterV on the RecyclerView. A "No Data" reply or an empty array shows a
 * dialog instead. The base class's prg dialog is shown before the request and cancelled or
 * dismissed by whichever callback handles the outcome.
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
import com.application.hippocorporation.adapter.vendor.CompOfflineSaleAdapterV;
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

public class CompOfflineSaleV extends AppActivityClassVendor {

    private Context mContext;
    private RecyclerView recycle;
    private String title;
    /**
     * Replaced by a fresh list for each reply, so an earlier result never carries over.
     */
    private ArrayList<OfflineSaleData> arrls;
    private String[] headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_offline_sale);
        mContext = this;
        recycle = (RecyclerView) findViewById(R.id.recycle);

        getSaleList();

    }

    private void getSaleList() {
        // Shown here and closed by WResponse's finally or by ErrorResponse.
        prg.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vendorid", vReg.getId() + "");
        Webrequest("managecompletedofflinesale", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String Response, String Tag) {
        // Only the "managecompletedofflinesale" tag is handled.
        switch (Tag) {
            case "managecompletedofflinesale":
                arrls = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(Response);
                    // "Data" is compared against "No Data" in any letter case, and any other value
                    // is read as an array of sales.
                    if (object.getString("Data").equalsIgnoreCase("No Data")) {
                        Util.showDialog(mContext, "No Data", "");
                    } else {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        // The TypeToken subclass keeps the element type, so Gson builds
                        // OfflineSaleData objects rather than generic maps.
                        Type type = new TypeToken<ArrayList<OfflineSaleData>>() {
                        }.getType();

                        arrls = new Gson().fromJson(jsonArray.toString(), type);

                        // An empty array gets the same "No Data" dialog, and no adapter is set.
                        if (arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            CompOfflineSaleAdapterV adapter = new CompOfflineSaleAdapterV(mContext, R.layout.item_comp_offline, arrls);
                            recycle.setAdapter(adapter);
                        }
                    }

                } catch (Exception e) {
                    // The list is left without an adapter and the parse error is shown.
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    // Runs on every path through this case, so prg is cancelled once the reply is
                    // handled.
                    prg.cancel();
                }

                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String Tag) {
        error.printStackTrace();
        // Closes the progress dialog, then maps the Volley error type to a titled dialog. Other
        // error types only close it.
        prg.dismiss();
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
     * Left empty, since this screen sets no click listener.
     */
    @Override
    public void onClick(View v) {

    }
}
