/*
 * Lists either issued NEFT entries or due sales commissions, chosen by the integer "type" extra.
 * Both requests send the customer code from reg as salescode. WResponse then picks the header
 * array, the Gson model type and the adapter mode from the service name, and switches between the
 * list and a no-data label. A non-success reply or an empty list shows that label instead of a
 * dialog. Parse failures and request errors still raise dialogs, and both callbacks dismiss the
 * progress dialog.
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
import com.application.hippocorporation.model.customer.NeftSalesData;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.customer.SaleComissionData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesReport extends AppActivityClass {
    private Context mContext;
    private RecyclerView rvMenu;
    private PrefrencesShared shared;
    /**
     * Raw list, so it can hold NeftSalesData or SaleComissionData rows depending on which endpoint
     * replied; it starts empty and each parse replaces it.
     */
    private ArrayList arrls = new ArrayList();
    private TextView txtNoData, txtTitle;
    private String[] headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        mContext = this;
        shared = new PrefrencesShared(mContext);
        rvMenu = (RecyclerView) findViewById(R.id.rvMenu);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The same title extra labels both the action bar and the heading inside the layout.
        txtTitle.setText(getIntent().getStringExtra("title"));
        // A missing type extra reads as 0, which matches neither 1 nor 2, so no request is sent
        // and the views stay as the layout defines them.
        if (getIntent().getIntExtra("type", 0) == 1) {
            getIssueData();
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            getDueData();
        }


    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reply arrives in WResponse under issuedneftsalesman.
     */
    private void getIssueData() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // Both reports key the request on the customer code, sent under the parameter name
        // salescode.
        map.put("salescode", reg.getCustomercode() + "");
        Webrequest("issuedneftsalesman", map, new ServerResponse(mContext));

    }

    /**
     * Reply arrives in WResponse under salescommissiondue.
     */
    private void getDueData() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("salescode", reg.getCustomercode() + "");
        Webrequest("salescommissiondue", map, new ServerResponse(mContext));
    }


    @Override
    public void WResponse(String Response, String ServiceType) {
        // The msg check runs once for both services; only after it passes does the service name
        // decide the headers, the element type and the CommonAdapter mode (6 for issues, 7 for
        // dues).
        try {
            JSONObject jsonObject = new JSONObject(Response);
            if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                // Service names are compared ignoring case; a successful reply under any other
                // name changes no views.
                if (ServiceType.equalsIgnoreCase("issuedneftsalesman")) {
                    headers = getResources().getStringArray(R.array.arr_issue_neft);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<NeftSalesData>>() {
                    }.getType();
                    arrls = new Gson().fromJson(jsonArray.toString(), type);
                    // The visibility calls come in pairs so that exactly one of the label and the
                    // list is shown after each handled reply.
                    if (arrls.size() < 1) {
                        txtNoData.setVisibility(View.VISIBLE);
                        rvMenu.setVisibility(View.GONE);
                    } else {
                        txtNoData.setVisibility(View.GONE);
                        rvMenu.setVisibility(View.VISIBLE);
                        final CommonAdapter menuAdapter = new CommonAdapter(mContext, R.layout.item_report, arrls, headers, 6);
                        rvMenu.setAdapter(menuAdapter);
                    }
                } else if (ServiceType.equalsIgnoreCase("salescommissiondue")) {
                    headers = getResources().getStringArray(R.array.arr_sale_due);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    Type type = new TypeToken<ArrayList<SaleComissionData>>() {
                    }.getType();
                    arrls = new Gson().fromJson(jsonArray.toString(), type);
                    if (arrls.size() < 1) {
                        txtNoData.setVisibility(View.VISIBLE);
                        rvMenu.setVisibility(View.GONE);
                    } else {
                        txtNoData.setVisibility(View.GONE);
                        rvMenu.setVisibility(View.VISIBLE);
                        final CommonAdapter menuAdapter = new CommonAdapter(mContext, R.layout.item_report, arrls, headers, 7);
                        rvMenu.setAdapter(menuAdapter);
                    }
                }
            } else {
                // A msg other than Success is treated as no data, not as an error, so no dialog
                // appears.
                txtNoData.setVisibility(View.VISIBLE);
                rvMenu.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing "Data" key ends here without updating the views, and
            // the parse error dialog tells the user.
            e.printStackTrace();
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } finally {
            Util.dismissProgressDialog();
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
