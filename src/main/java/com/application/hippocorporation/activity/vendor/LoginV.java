/*
 * Vendor sign-in screen: it checks the typed user id and password, then sends them as a
 * "checklogin" request, or sends only the user id as a "forgetpassword" request, and acts on the
 * JSON reply. onClick validates the input and calls login or forgetPass. Each of these opens a
 * progress dialog and hands a parameter map and a tag to the inherited Webrequest. Replies come
 * back through WResponse, which branches on the tag, or through ErrorResponse, which branches on
 * the error class. A successful login stores the parsed vendor record, sets the isLoginV
 * preference and replaces the task with the dashboard.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.VendorReg;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is registered as the click listener of the three clickable views, so onClick
 * dispatches on the id of the clicked view.
 */
public class LoginV extends AppActivityClassVendor {
    private TextView txtLogin,txtForgot;
    private Button btnLogin,btnSignup;
    private EditText eTextEmail,eTextPassword;
    /**
     * Set to this activity in onCreate and used as the context for requests, dialogs and intents,
     * so it must be assigned before any click can be handled.
     */
    private Context mContext;

    /**
     * setStatusBarColor needs API 21, which is why onCreate requires Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;

        Window window = getWindow();
        // Translucent status has to be cleared and system bar backgrounds drawn for the status bar
        // colour set below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));

        txtLogin = findViewById(R.id.txtLogin);
        eTextEmail = findViewById(R.id.eTextEmail);
        eTextPassword = findViewById(R.id.eTextPassword);
        txtForgot = findViewById(R.id.txtForgot);
        btnLogin = findViewById(R.id.btnLogin);
        btnSignup = findViewById(R.id.btnSignup);

        txtForgot.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
        // Sets the heading to mark this screen as the vendor login.
        txtLogin.setText("Vendor");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Lengths are measured after trimming, so an id made only of spaces counts as
                // empty. The id is checked first, so its error is the one shown even when the
                // password is also invalid.
                if(eTextEmail.getText().toString().trim().length() == 0){
                    eTextEmail.setError("Please enter User Id.");
                    eTextEmail.requestFocus();
                }
                else if(eTextPassword.getText().toString().trim().length() < 4){
                    eTextPassword.setError("Please enter correct password.");
                    eTextPassword.requestFocus();
                }
                else{
                    login();
                }
                break;
            case R.id.btnSignup:
                startActivity(new Intent(mContext, RegistrationV.class));
                break;
            case R.id.txtForgot:
                // A reset needs only the user id; the password field is not read on this path.
                if(eTextEmail.getText().toString().trim().length() == 0){
                    eTextEmail.setError("Please enter User Id.");
                    eTextEmail.requestFocus();
                }
                else{
                    forgetPass();
                }
                break;
        }
    }

    private void login() {
        // The dialog opened here is closed by WResponse or ErrorResponse, whichever one receives
        // the reply.
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("emailid", eTextEmail.getText().toString().trim());
        params.put("password", eTextPassword.getText().toString().trim());
        // The tag "checklogin" is the value WResponse switches on, so it must match that case for
        // the reply to be handled.
        Webrequest("checklogin", params, new ServerResponse(mContext));
    }

    private void forgetPass() {
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("emailid", eTextEmail.getText().toString().trim());
        Webrequest("forgetpassword", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String response, String tag) {
        switch (tag) {
            case "checklogin":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The msg field chooses the outcome, compared without regard to case. A
                    // missing msg, or a Success reply whose Data array is empty, throws and ends
                    // in the parse-error dialog.
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jArray = jsonObject.getJSONArray("Data");
                        JSONObject obj = jArray.getJSONObject(0);

                        // Only the first element of Data is parsed as the vendor record. It is
                        // saved through AppController, and isLoginV is set before the dashboard
                        // starts.
                        vReg = new Gson().fromJson(obj.toString(), VendorReg.class);
                        AppController.setRegV(vReg, mContext);
                        shared.setPrefrenceBoolean("isLoginV", true);
                        Util.dismissProgressDialog();
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
                        // Back on the dashboard does not return to this screen. The isFromLogin
                        // extra tells the dashboard how it was opened.
                        startActivity(new Intent(mContext, DashboardV.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("isFromLogin", true));
                        finish();
                    } else if (jsonObject.getString("msg").equalsIgnoreCase("Invalid User Name")) {
                        Util.showDialog(mContext, "Invalid user name or password.", getString(R.string.app_name));
                    }else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                }
                finally {
                    // The finally block closes the progress dialog on every outcome of this case,
                    // including thrown exceptions.
                    Util.dismissProgressDialog();
                }
                break;
            case "forgetpassword":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Here "Fail" means the server did not recognise the id; any other msg falls
                    // through to the generic message.
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                        Util.showDialog(mContext, "Password sent to registered mobile no.", getString(R.string.app_name));
                    } else if (jsonObject.getString("msg").equalsIgnoreCase("Fail")) {
                        Util.showDialog(mContext, "Please enter correct username.", getString(R.string.app_name));
                    } else{
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            // Replies carrying any other tag are ignored by this screen.
            default:
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {
        // The dialog is dismissed before the error is classified, so it closes whatever the error
        // type.
        error.printStackTrace();
        Util.dismissProgressDialog();
        // The checks run in this order and the first matching class chooses the message. An error
        // that matches none of them shows no dialog.
        if (error instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!","NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \nPlease try again after some time!!","ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!","AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!", "NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }
}
