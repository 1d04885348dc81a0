/*
 * Notification list screen: once the window is attached it posts a "notificationlist" request,
 * parses the "Data" array of the reply into NotificationData objects with Gson, and gives the list
 * to a NotificationAdapter on the RecyclerView. The progress indicator is the inherited prg. It is
 * shown before the request and dismissed in the finally of getNewsList or in ErrorResponse.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.customer.NotificationAdapter;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.customer.NotificationData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificatioActivity extends AppActivityClass implements MenuItemClickListener {

    private WebView user_view;
    private Context mContext;
    /**
     * Each parsed reply replaces this raw list as a whole rather than adding to it.
     */
    private ArrayList arrls = new ArrayList();
    private RecyclerView rvNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_news);
        mContext = this;
        getSupportActionBar().setTitle("Notifications");
        user_view = (WebView) findViewById(R.id.news);
        rvNews = (RecyclerView) findViewById(R.id.rvNews);
    }

    /**
     * The request starts here rather than in onCreate, so it runs once the activity's window is
     * attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        newsList();
    }

    private void newsList() {
        prg.show();
        HashMap<String, String> param = new HashMap();
        param.put("state", "");
        Webrequest("notificationlist", param, new ServerResponse(mContext));
    }

    /**
     * Replies are routed by api name, and only "notificationlist" is handled.
     */
    @Override
    public void WResponse(String result, String apiname) {
        switch (apiname) {
            case "notificationlist":
                getNewsList(result);
                break;
        }
    }

    private void getNewsList(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Unlike the other screens, "msg" is not checked. A reply without "Data" throws
            // JSONException and ends in the catch, which shows "No Data".
            JSONArray jsonArray = object.getJSONArray("Data");

            // The anonymous TypeToken subclass keeps the generic type ArrayList<NotificationData>
            // at runtime. A plain class literal cannot carry it because of erasure, and the token
            // lets Gson build NotificationData elements.
            Type type = new TypeToken<ArrayList<NotificationData>>() {
            }.getType();
            arrls = new Gson().fromJson(jsonArray.toString(), type);

            // An empty array shows "No Data" but still installs the adapter, so the list view is
            // replaced by an empty one. OrderList, by contrast, sets no adapter in that case.
            if (arrls.size() < 1) {
                Util.showDialog(mContext, "No Data", "");
            }

            NotificationAdapter adapter = new NotificationAdapter(mContext, arrls);
            rvNews.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Util.showDialog(mContext, "No Data", "");
        } finally {
            prg.dismiss();
        }
    }

    private void getLatestNews(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("Data");
            JSONObject obj = jsonArray.getJSONObject(0);
            String data = obj.optString("NewsText");
            user_view.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        } catch (Exception e) {
            e.printStackTrace();
            Util.showDialog(mContext, "No Data", "");
        } finally {
            prg.dismiss();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String apiname) {
        // prg is dismissed before any message. The error classes are tested in the order shown,
        // the first match wins, and a class that matches none of them shows no dialog.
        error.printStackTrace();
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

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMenuItemClick(String id, String name, String sliderType, String sliderImage) {

    }

    @Override
    public void onMenuItemClick(String name, String email, int q) {

    }

    @Override
    public void onMenuItemClick(int pos, Object obj) {

    }

    @Override
    public void onMenuItemClick(int pos, String id) {

    }
}
