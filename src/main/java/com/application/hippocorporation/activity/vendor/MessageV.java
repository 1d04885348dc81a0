/*
 * Validates a title and a message, then posts them with the vendor's id through the base class's
 * Webrequest and reports the server's reply. onClick checks the title, then the message, then that
 * a vendor registration is loaded, before sendMessage opens a progress dialog and sends the three
 * fields. WResponse takes a Data of Success as delivery and closes the screen; otherwise it shows
 * the server's own text. ErrorResponse closes the progress dialog and chooses a dialog by Volley
 * error class.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.os.Bundle;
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
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Lets a vendor send a message (title and text) through "sendmessage"; MessageListV lists them.
 */
public class MessageV extends AppActivityClassVendor {

    private Context mContext;
    private EditText txtTitle, txtMessage;
    private Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_v);
        mContext = this;

        txtTitle = (EditText) findViewById(R.id.txtTitle);
        txtMessage = (EditText) findViewById(R.id.txtMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // Blank or space-only input fails, because each field is trimmed before its length
                // is checked; only the first failing check is reported.
                if (txtTitle.getText().toString().trim().length() == 0) {
                    Util.showDialog(mContext, "Please enter title.", getString(R.string.app_name));
                } else if (txtMessage.getText().toString().trim().length() == 0) {
                    Util.showDialog(mContext, "Please enter message.", getString(R.string.app_name));
                } else if (vReg == null) {
                    Util.showDialog(mContext, "Please login again.", getString(R.string.app_name));
                } else {
                    sendMessage();
                }
                break;
        }
    }

    /**
     * The reply arrives in WResponse under "sendmessage".
     */
    private void sendMessage() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // The vendor id becomes text by concatenation; title and message are sent trimmed,
        // matching the checks above.
        map.put("vendorid", "" + vReg.getId());
        map.put("title", txtTitle.getText().toString().trim());
        map.put("message", txtMessage.getText().toString().trim());
        Webrequest("sendmessage", map, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String responce, String action) {
        switch (action) {
            case "sendmessage":
                try {
                    JSONObject json = new JSONObject(responce);
                    // A missing Data key yields "", which fails the Success test.
                    String data = json.optString("Data", "");
                    // Success is judged by Data here, not by msg, in any letter case.
                    if (data.equalsIgnoreCase("Success")) {
                        Util.showDialogForFinish(mContext, "Message sent successfully.", getString(R.string.app_name));
                    } else {
                        // The server's own words: its msg, else its Data.
                        String msg = json.optString("msg", "");
                        // For example, msg "Success" with Data "Duplicate title" shows "Duplicate
                        // title", while msg "Invalid vendor" is shown as it is.
                        if (msg.length() == 0 || msg.equalsIgnoreCase("Success"))
                            msg = data;
                        // Both fields empty falls back to a generic text.
                        if (msg.length() == 0)
                            msg = "Something went wrong.";
                        Util.showDialog(mContext, msg, getString(R.string.app_name));
                    }
                } catch (Exception ex) {
                    // Only a reply that is not valid JSON reaches here; missing keys are covered
                    // by the defaults above.
                    ex.printStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    // Runs on every outcome, so the progress dialog from sendMessage is always
                    // closed.
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String action) {
        // Error classes not listed below close the progress dialog but show nothing else.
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
