/*
 * Shows one of two vendor reports in a list, chosen by the title passed in the starting intent:
 * the sales commission report, or the wallet report for any other title. Both send the vendor id
 * through Webrequest, and the reply comes back to WResponse under the matching action. There Gson
 * turns the Data array into model objects for CommonAdapterV. The adapter's getSum is handed the
 * totals views of that report's bottom bar, and only that bar is made visible.
 */
package com.application.hippocorporation.activity.vendor;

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
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.vendor.CommonAdapterV;
import com.application.hippocorporation.model.vendor.SaleDataV;
import com.application.hippocorporation.model.vendor.WalletData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleListV extends AppActivityClassVendor {

    private RecyclerView rvList;
    private String title;
    private Context mContext;
    private String[] headers;
    /**
     * Raw list holding either SaleDataV or WalletData items, depending on which report was loaded.
     */
    private ArrayList arrls;
    private LinearLayout llSaleBottom, llWalletBottom;
    /**
     * Totals views: the first three belong to the wallet bar and the other five to the sales bar.
     */
    private TextView txtCr, txtDr, txtAvailBal, txtTamt, txtTcomm, txtTcgst, txtTsgst, txtNcomm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_list_v);
        mContext = this;

        // The title also selects the report. It must match the sale_commission string, ignoring
        // case, to load the sales report.
        title = getIntent().getStringExtra(getString(R.string.ITEM));
        getSupportActionBar().setTitle(title);

        rvList = (RecyclerView) findViewById(R.id.rvList);
        llSaleBottom = (LinearLayout) findViewById(R.id.llSaleBottom);
        llWalletBottom = (LinearLayout) findViewById(R.id.llWalletBottom);

        txtCr = (TextView) findViewById(R.id.txtCr);
        txtDr = (TextView) findViewById(R.id.txtDr);
        txtAvailBal = (TextView) findViewById(R.id.txtAvailBal);
        txtTamt = (TextView) findViewById(R.id.txtTamt);
        txtTcomm = (TextView) findViewById(R.id.txtTcomm);
        txtTcgst = (TextView) findViewById(R.id.txtTcgst);
        txtTsgst = (TextView) findViewById(R.id.txtTsgst);
        txtNcomm = (TextView) findViewById(R.id.txtNcomm);

        // A missing title extra leaves title null, so this comparison needs the intent to carry
        // it.
        if (title.equalsIgnoreCase(getString(R.string.sale_commission)))
            getSale();
        else
            getWalletReport();
    }

    private void getWalletReport() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" sends the vendor id as text.
        map.put("vendorid", "" + vReg.getId());
        Webrequest("walletreport", map, new ServerResponse(mContext));

    }

    private void getSale() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("vendorid", "" + vReg.getId());
        Webrequest("salesreport", map, new ServerResponse(mContext));

    }

    @Override
    public void WResponse(String responce, String action) {
        switch (action) {
            case "salesreport":
                try {
                    // Column headings come from a string array resource chosen per report.
                    headers = getResources().getStringArray(R.array.arr_saleVendor);
                    JSONObject json = new JSONObject(responce);
                    // A msg other than "Success" and an empty Data array both end in the same "No
                    // Data" dialog.
                    if (json.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray array = json.getJSONArray("Data");

                        // The TypeToken keeps the element type at runtime, so Gson builds
                        // SaleDataV objects instead of generic maps.
                        Type type = new TypeToken<ArrayList<SaleDataV>>(){}.getType();
                        arrls = new Gson().fromJson(array.toString(), type);
                        if (arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            llSaleBottom.setVisibility(View.VISIBLE);
                            // The last argument differs per report: 1 here, 3 in the wallet
                            // branch.
                            CommonAdapterV adp= new CommonAdapterV(mContext, R.layout.item_report, arrls, headers, 1);
                            rvList.setAdapter(adp);
                            // getSum is called after the adapter is attached and gets the five
                            // sales totals views.
                            adp.getSum(txtTamt, txtTcomm, txtTcgst, txtTsgst, txtNcomm);

                        }

                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception ex) {
                    // A parse failure shows the parse error. The finally block still closes the
                    // progress dialog.
                    ex.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;

            case "walletreport":
                try {
                    // Follows the same steps as the sales report, but with WalletData items, the
                    // wallet headings and the wallet bar.
                    headers = getResources().getStringArray(R.array.arr_walletVendor);
                    JSONObject json = new JSONObject(responce);
                    if (json.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray array = json.getJSONArray("Data");

                        Type type = new TypeToken<ArrayList<WalletData>>(){}.getType();
                        arrls = new Gson().fromJson(array.toString(), type);
                        if (arrls.size() < 1) {
                            Util.showDialog(mContext, "No Data", "");
                        } else {
                            llWalletBottom.setVisibility(View.VISIBLE);
                            CommonAdapterV adp = new CommonAdapterV(mContext, R.layout.item_report, arrls, headers, 3);
                            rvList.setAdapter(adp);
                            adp.getSum(txtCr, txtDr, txtAvailBal);

                        }

                    } else {
                        Util.showDialog(mContext, "No Data", "");
                    }
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String action) {
        error.printStackTrace();
        Util.dismissProgressDialog();
        // The first matching Volley error type picks the message. A type not listed shows no
        // dialog, though the progress dialog is still closed.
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
    public void onClick(View v) {

    }
}
