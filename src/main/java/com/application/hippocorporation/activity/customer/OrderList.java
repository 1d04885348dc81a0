/*
 * Order history screen: on creation it posts an "orderlist" request with the member number from
 * reg. WResponse then turns the "Data" array into OrderListData objects and shows them through an
 * OrderAdapter on the RecyclerView. Util.progressDialog is opened before the request and dismissed
 * in the finally of WResponse or at the start of ErrorResponse.
 */
package com.application.hippocorporation.activity.customer;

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
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.customer.OrderAdapter;
import com.application.hippocorporation.model.customer.OrderListData;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderList extends AppActivityClass {

    private Context mContext;
    private RecyclerView rvMenu;
    private ArrayList<OrderListData> arrls = new ArrayList<>();
    private PrefrencesShared shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mContext = this;
        shared = new PrefrencesShared(mContext);

        rvMenu = (RecyclerView) findViewById(R.id.rvMenu);
        getData();
    }

    private void getData() {
        Util.progressDialog(mContext);
        HashMap<String, String> param = new HashMap();
        // "" + turns msrno into its string form. reg must already be loaded before this screen
        // starts.
        param.put("msrno", "" + reg.getMsrno());
        Webrequest("orderlist", param, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String result, String apiname) {
        // There are three outcomes. A msg other than "Success" (compared case-insensitively) shows
        // "No Data". A "Success" reply with an empty array also shows "No Data" and sets no
        // adapter, so the list view stays as it was. A non-empty array becomes the adapter's data.
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("msg").equalsIgnoreCase("Success")) {
                JSONArray jsonArray = object.getJSONArray("Data");
                // TypeToken keeps the element type OrderListData at runtime for Gson, which a
                // class literal cannot do because of erasure.
                Type type = new TypeToken<ArrayList<OrderListData>>() {
                }.getType();
                arrls = new Gson().fromJson(jsonArray.toString(), type);
                if (arrls.size() < 1) {
                    Util.showDialog(mContext, "No Data", "");
                } else {
                    OrderAdapter adapter = new OrderAdapter(mContext, arrls);
                    rvMenu.setAdapter(adapter);
                }
            } else {
                Util.showDialog(mContext, "No Data", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.dismissProgressDialog();
        }
    }

    /**
     * Same error mapping as the other screens: the dialog is closed first, the first matching
     * class picks the message, and a class that matches none of them shows nothing.
     */
    @Override
    public void ErrorResponse(VolleyError error, String apiname) {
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

    @Override
    public void onClick(View view) {

    }

}
