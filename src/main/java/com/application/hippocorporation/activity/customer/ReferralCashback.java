/*
 * Shows one of three cashback ledgers for the current member, chosen by the "type" intent extra in
 * onCreate. Each choice shows a progress dialog and posts the member number to its own endpoint
 * through Webrequest. WResponse then switches on that same service name and turns the "Data" array
 * into ReferralCashbackData rows for a CommonAdapter list. For two of the ledgers it also fills
 * the earned, used and balance totals. ErrorResponse handles failed requests, and both callbacks
 * dismiss the progress dialog on their handled paths.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.application.hippocorporation.model.customer.ReferralCashbackData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralCashback extends AppActivityClass {
    /**
     * Set to this activity in onCreate before any request is sent, so every dialog and adapter
     * built later uses it.
     */
    private Context mContext;
    private TextView txtUSeableWellet, txtTotalEarned, txtUsedRefCash, txtBalance;
    private RecyclerView rvRefCashback;

    /**
     * Rows from the latest successful parse; each reply replaces the list rather than adding to
     * it.
     */
    private ArrayList<ReferralCashbackData> arrls;
    /**
     * Column labels, loaded from a different string array for each endpoint just before its reply
     * is parsed.
     */
    private String[] headers;
    private LinearLayout llTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_cashback);
        mContext = this;
        // Both extras come straight from the launching intent; "type" must be present, because
        // onCreate calls equalsIgnoreCase on it three times.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        llTop = (LinearLayout) findViewById(R.id.llTop);
        txtUSeableWellet = (TextView) findViewById(R.id.txtUSeableWellet);
        txtTotalEarned = (TextView) findViewById(R.id.txtTotalEarned);
        txtUsedRefCash = (TextView) findViewById(R.id.txtUsedRefCash);
        txtBalance = (TextView) findViewById(R.id.txtBalance);
        rvRefCashback = (RecyclerView) findViewById(R.id.rvRefCashback);

        // Matching ignores case; a type other than the three handled values sends no request, so
        // the list stays empty and no progress dialog is shown.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("referral")) {
            txtUSeableWellet.setText("Used Referral Cash");
            getCashbackReport();

        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("instant")) {
            txtUSeableWellet.setText("Used Instant Cash");
            getInstantCasback();
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("50%")) {
            llTop.setVisibility(View.GONE);
            get100cashbak();
        }


    }

    /**
     * Reply arrives in WResponse under the service name casbackseriesgenerated.
     */
    private void get100cashbak() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns whatever getMsrno returns into the String value
        // the parameter map needs.
        map.put("msrno", "" + reg.getMsrno());
        Webrequest("casbackseriesgenerated", map, new ServerResponse(mContext));
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reply arrives in WResponse under customercashwallet and fills both the list and the totals.
     */
    private void getInstantCasback() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("msrno", "" + reg.getMsrno());
        Webrequest("customercashwallet", map, new ServerResponse(mContext));
    }

    /**
     * Reply arrives in WResponse under customerwallet and fills both the list and the totals.
     */
    private void getCashbackReport() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("msrno", "" + reg.getMsrno());
        Webrequest("customerwallet", map, new ServerResponse(mContext));
    }


    @Override
    public void WResponse(String Response, String ServiceType) {
        switch (ServiceType) {
            case "customerwallet":
                try {
                    headers = getResources().getStringArray(R.array.header_referral_cashback);
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        // The anonymous TypeToken subclass keeps the generic element type that
                        // erasure would drop, so Gson builds ReferralCashbackData objects rather
                        // than plain maps.
                        final Type type = new TypeToken<ArrayList<ReferralCashbackData>>() {
                        }.getType();
                        arrls = new Gson().fromJson(jsonArray.toString(), type);
                        // An empty Data array is not treated as an error; it gets the same No Data
                        // dialog as a reply whose msg is not Success.
                        if (arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            CommonAdapter commonAdapter = new CommonAdapter(mContext, R.layout.item_passbook, arrls, headers, 1);
                            rvRefCashback.setAdapter(commonAdapter);
                            // The adapter is attached before the totals are read. If "cr" or "dr"
                            // is missing, getDouble throws into the catch, which shows the parse
                            // error dialog, but the list still appears.
                            txtTotalEarned.setText("₹ " + jsonObject.getDouble("cr"));
                            txtUsedRefCash.setText("₹ " + jsonObject.getDouble("dr"));
                            // Balance is worked out here as cr minus dr, not read from the reply;
                            // for cr 500 and dr 120 the text is "₹ 380.0", because concatenating a
                            // double keeps its decimal part.
                            txtBalance.setText("₹ " + (jsonObject.getDouble("cr") - jsonObject.getDouble("dr")));
                        }

                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception e) {
                    // Parse failures end here with the parse error dialog.
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            // Same flow as customerwallet, but with the instant cashback headers and adapter mode
            // 2.
            case "customercashwallet":
                try {
                    headers = getResources().getStringArray(R.array.header_instant_cashback);
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        final Type type = new TypeToken<ArrayList<ReferralCashbackData>>() {
                        }.getType();
                        arrls = new Gson().fromJson(jsonArray.toString(), type);
                        if (arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            CommonAdapter commonAdapter = new CommonAdapter(mContext, R.layout.item_passbook, arrls, headers, 2);
                            rvRefCashback.setAdapter(commonAdapter);
                            txtTotalEarned.setText("₹ " + jsonObject.getDouble("cr"));
                            txtUsedRefCash.setText("₹ " + jsonObject.getDouble("dr"));
                            txtBalance.setText("₹ " + (jsonObject.getDouble("cr") - jsonObject.getDouble("dr")));
                        }

                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }

                break;
            // Only the list is filled for this service; the totals views were hidden along with
            // llTop in onCreate.
            case "casbackseriesgenerated":
                try {
                    headers = getResources().getStringArray(R.array.header_100_cashback);
                    JSONObject jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        final Type type = new TypeToken<ArrayList<ReferralCashbackData>>() {
                        }.getType();
                        arrls = new Gson().fromJson(jsonArray.toString(), type);
                        if (arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            CommonAdapter commonAdapter = new CommonAdapter(mContext, R.layout.item_passbook, arrls, headers, 4);
                            rvRefCashback.setAdapter(commonAdapter);
                        }

                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String ServiceType) {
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

}
