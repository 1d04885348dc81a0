/*
 * Fetches the invoice series list and shows it. onCreate sends a "casbackseries" request with no
 * parameters. WResponse, matching that tag, parses the "Data" array into InvoiceSeriesData and
 * sets an InvoiceRangeAdapter on the RecyclerView. A non-success status or an empty list shows a
 * "No Data" dialog, a parse failure shows a parse error dialog, and network failures go to
 * ErrorResponse; the progress dialog is closed on each of these paths.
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
import com.application.hippocorporation.adapter.customer.InvoiceRangeAdapter;
import com.application.hippocorporation.model.customer.InvoiceSeriesData;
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
 * This class for showing Invoice Series
 */

public class InvoiceRange extends AppActivityClass{

    private Context mContext;
    private RecyclerView rvInvoiceRange;
    /**
     * Null until the first successful reply; each reply replaces it.
     */
    private ArrayList<InvoiceSeriesData> invoiceSeriesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_range);

        mContext=this;
        rvInvoiceRange=(RecyclerView)findViewById(R.id.rvInvoiceRange);

        // The load starts once per creation, right after the RecyclerView is found.
        getCasbackSeries();
    }

    /**
     * method to get invoice range from server
     */
    private void getCasbackSeries(){
        Util.progressDialog(mContext);
        // WResponse acts only on a reply carrying this same tag.
        Webrequest("casbackseries",new HashMap<String, String>(),new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String result, String from) {
        switch (from){

            case "casbackseries":
                try {
                    JSONObject object=new JSONObject(result);
                    // The status is checked without case; a missing key throws into the catch.
                    if (object.getString("msg").equalsIgnoreCase("Success")){
                        JSONArray jsonArray= object.getJSONArray("Data");
                        Type listType = new TypeToken<ArrayList<InvoiceSeriesData>>(){}.getType();
                        // An empty "Data" array yields an empty list, which the size check turns
                        // into the "No Data" dialog.
                        invoiceSeriesList = (new Gson()).fromJson(jsonArray.toString(), listType);
                        if (invoiceSeriesList.size()<1){
                            Util.showDialog(mContext,"No Data","");
                        }else {
                            // A new adapter is built and set for each reply, so there is no notify
                            // call.
                            InvoiceRangeAdapter adapter=new InvoiceRangeAdapter(mContext,invoiceSeriesList);
                            rvInvoiceRange.setAdapter(adapter);
                        }
                    }else {
                        Util.showDialog(mContext,"No Data","");
                    }
                }catch (Exception e){
                    // fillInStackTrace prints nothing, so unreadable replies are told by the parse
                    // error dialog. The finally block still closes the progress dialog.
                    e.fillInStackTrace();
                    Util.showDialog(mContext,"Parsing error! Please try again after some time!!","ParseError!");
                }finally {
                    Util.dismissProgressDialog();
                }
                break;

        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String from) {
        // Closes the progress dialog first; the first matching error type picks the message, and
        // any other type shows no dialog.
        error.printStackTrace();
        Util.dismissProgressDialog();
        if (error instanceof NetworkError) {
            Util.showDialog(mContext,"Cannot connect to Internet... \nPlease check your connection!","NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(mContext,"The server could not be found. \nPlease try again after some time!!","ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(mContext,"Authentication failed! Please try again after some time!!","AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(mContext,"Parsing error! Please try again after some time!!","ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(mContext,"Cannot connect to Internet... \nPlease check your connection!","NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(mContext,"Connection TimeOut! Please check your internet connection.","TimeoutError!");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
