/*
 * Sends a customer enquiry. Name, mobile and email are prefilled from reg, with the name as first
 * and last name joined by a space. Submit checks that the message is not empty. enquiry sends only
 * the member's msrno and the trimmed message under the "enquiry" tag, without reading the other
 * three fields. WResponse treats a "Data" value of "Success", ignoring case, as done; anything
 * else shows a generic error.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enquiry screen for sending a message.
 */
public class UserEnquiry extends AppActivityClass {

    private EditText txtName, txtMobile, txtEmail, txtMessage;
    private Button btnSubmit;
    private Context mContext;

    /**
     * A lint annotation that restricts onCreate to API level 21 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        mContext = this;
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtEmail = findViewById(R.id.txtEmail);
        txtMessage = findViewById(R.id.txtMessage);
        btnSubmit = findViewById(R.id.btnSubmit);

        txtName.setText(reg.getFirstname() + " " + reg.getLastname());
        txtMobile.setText(reg.getMobileno());
        txtEmail.setText(reg.getEmailid());


        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Messages shorter than 2 characters are refused. The length check counts the trimmed
        // text, the same text that is sent.
        if (txtMessage.getText().toString().trim().length() < 2) {
            txtMessage.setError("Please enter message for enquiry.");
            txtMessage.requestFocus();
        } else {
            enquiry();
        }
    }
    /**
     * Method to submit the enquiry message of the user.
     */
    private void enquiry() {
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("msrno", reg.getMsrno()+"");
        // Trimmed, matching the length check in onClick.
        params.put("message", txtMessage.getText().toString().trim());
        Webrequest("enquiry", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String response, String tag) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Success is read from the "Data" field itself, not from a "msg" field.
            if (jsonObject.getString("Data").equalsIgnoreCase("Success")) {
                Util.dismissProgressDialog();
                Util.showDialogForFinish(mContext,"Enquiry submitted successfully.", getString(R.string.app_name));
            }else{
                Util.dismissProgressDialog();
                Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
        } finally {
            // Runs even when the response is not valid JSON. In that case the dialog closes and
            // "Something went wrong." is shown.
            Util.dismissProgressDialog();
        }
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, String tag) {

        volleyError.printStackTrace();
        Util.dismissProgressDialog();
        if (volleyError instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \n" + "Please check your connection!", "NetworkError");
        } else if (volleyError instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \n" + "Please try again after some time!!", "ServerError!");
        } else if (volleyError instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!", "AuthFailureError!");
        } else if (volleyError instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (volleyError instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \n" + "Please check your connection!", "NoConnectionError!");
        } else if (volleyError instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }
}
