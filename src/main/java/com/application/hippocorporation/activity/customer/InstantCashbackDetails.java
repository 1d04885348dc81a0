/*
 * Shows the cashback rows of one invoice. onCreate puts the intent's "title" in the header and
 * sends the intent's "invoiceid" under the "cashwalletdetails" tag. WResponse parses the "Data"
 * array into ReferralCashbackData and hands it to a CommonAdapter on the RecyclerView, with column
 * headers from a string array resource. An empty list, a non-success status or an unreadable reply
 * shows a dialog instead, and the progress dialog is closed on every path.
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

/**
 * This class for showing details of instant cashback transactions
 */

public class InstantCashbackDetails extends AppActivityClass{

    private Context mContext;
    private TextView txtTitle;
    private RecyclerView rvDetails;
    /**
     * Null until a successful reply arrives, and replaced by each one.
     */
    private ArrayList<ReferralCashbackData> cashbackList;
    /**
     * Loaded from resources inside the response handler each time a reply is parsed.
     */
    private String[] headers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_cashback_details);

        mContext=this;
        txtTitle=(TextView)findViewById(R.id.txtTitle);
        rvDetails=(RecyclerView)findViewById(R.id.rvDetails);

        txtTitle.setText(getIntent().getStringExtra("title"));

        // The request goes out as soon as the layout is set, once per creation.
        getCasbackDetail();
    }

    /**
     * method to get data from server for cashback details
     */
    private void getCasbackDetail(){
        Util.progressDialog(mContext);
        HashMap<String,String> params=new HashMap<>();
        // The invoice id is passed on exactly as the caller gave it; no check is made here.
        params.put("invoiceid",getIntent().getStringExtra("invoiceid"));
        Webrequest("cashwalletdetails",params,new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String result, String from) {
        switch (from){

            case "cashwalletdetails":
                try {
                    // This runs inside the try, so a failure to load the array also ends in the
                    // parse error dialog.
                    headers=getResources().getStringArray(R.array.header_instant_cashback_details);
                    JSONObject object=new JSONObject(result);
                    // The status is compared without case; a missing "msg" or "Data" key throws
                    // into the catch.
                    if (object.getString("msg").equalsIgnoreCase("Success")){
                        JSONArray jsonArray= object.getJSONArray("Data");
                        Type listType = new TypeToken<ArrayList<ReferralCashbackData>>(){}.getType();
                        cashbackList = (new Gson()).fromJson(jsonArray.toString(), listType);
                        if (cashbackList.size()<1){
                            // The dialog is given an empty title.
                            Util.showDialog(mContext,"No Data","");
                        }else {
                            // The adapter gets the item_passbook row layout, the list, the headers
                            // and the number 3, all passed as given.
                            CommonAdapter adapter=new CommonAdapter(mContext,R.layout.item_passbook,cashbackList,headers,3);
                            rvDetails.setAdapter(adapter);
                        }
                    }else {
                        Util.showDialog(mContext,"No Data","");
                    }
                }catch (Exception e){
                    // fillInStackTrace prints nothing, so bad JSON or a missing key is told by the
                    // parse error dialog. The finally block still closes the progress dialog.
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
        // The progress dialog closes first; the first matching error type picks the message, and
        // any other type shows nothing.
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
