/*
 * Customer sign-in screen: it checks the user id and password fields, then sends either a
 * "checklogin" or a "forgetpassword" request through the inherited Webrequest. The reply arrives
 * in WResponse or ErrorResponse under the same api name. Each request opens a progress dialog with
 * Util.progressDialog, and both reply handlers close it with Util.dismissProgressDialog. A
 * successful login turns the first "Data" record into a Registration, saves it through
 * AppController.setReg, sets the "isLogin" preference and replaces the task with Dashboard.
 */
package com.application.hippocorporation.activity.customer;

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
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.customer.Registration;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppActivityClass {

    private Context mContext;
    private TextView txtForgot, txtLogin;
    private Button btnLogin, btnSignup;
    private EditText eTextEmail, eTextPassword;

    /**
     * Needs API 21 because Window.setStatusBarColor exists only from Lollipop. The
     * translucent-status flag is cleared and the draw-system-bar-backgrounds flag is added first,
     * because the window paints the status bar color only when both flags are set that way.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.statusBarColor));

        txtLogin = (TextView) findViewById(R.id.txtLogin);
        eTextEmail = (EditText) findViewById(R.id.eTextEmail);
        eTextPassword = (EditText) findViewById(R.id.eTextPassword);
        txtForgot = (TextView) findViewById(R.id.txtForgot);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSignup = (Button) findViewById(R.id.btnSignup);

        txtForgot.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);

        // Labels this login screen as the customer one.
        txtLogin.setText("Customer");

    }


    /**
     * The checks run in order and stop at the first failure, which gets the field error and the
     * focus. Both fields are trimmed, so "  ab  " counts as 2 characters. A password needs at
     * least 4 characters after trimming, so "abc" is rejected and "abcd" passes. Forgot-password
     * needs only a non-blank user id. Sign-up opens SignUp without finishing this screen, so back
     * returns here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtForgot:
                if (eTextEmail.getText().toString().trim().length() == 0) {
                    eTextEmail.setError("Please enter User Id.");
                    eTextEmail.requestFocus();
                } else {
                    forgetPass();
                }
                break;

            case R.id.btnLogin:
                if (eTextEmail.getText().toString().trim().length() == 0) {
                    eTextEmail.setError("Please enter User Id.");
                    eTextEmail.requestFocus();
                } else if (eTextPassword.getText().toString().trim().length() < 4) {
                    eTextPassword.setError("Please enter correct password.");
                    eTextPassword.requestFocus();
                } else {
                    login();
                }

                break;
            case R.id.btnSignup:
                startActivity(new Intent(mContext, SignUp.class));
                break;
        }
    }

    /**
     * The dialog opened here stays up until WResponse or ErrorResponse dismisses it. Both fields
     * are sent trimmed, the same way onClick checked them.
     */
    private void login() {
        Util.progressDialog(mContext);
        HashMap<String, String> param = new HashMap();
        param.put("emailid", eTextEmail.getText().toString().trim());
        param.put("password", eTextPassword.getText().toString().trim());
        Webrequest("checklogin", param, new ServerResponse(mContext));
    }

    /**
     * Sends only the trimmed user id, with the same dialog handling as login.
     */
    private void forgetPass() {
        Util.progressDialog(mContext);
        HashMap<String, String> param = new HashMap();
        param.put("emailid", eTextEmail.getText().toString().trim());
        Webrequest("forgetpassword", param, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String result, String apiname) {
        // The server's "msg" value picks the outcome and is compared case-insensitively, so
        // "SUCCESS" and "success" both match. A reply with no "msg" throws JSONException and lands
        // in the catch, which shows "Something went wrong.".
        switch (apiname) {
            case "checklogin":
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        // Only the first element of "Data" is used. An empty array throws and falls
                        // into the catch, which says something went wrong.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        reg = new Gson().fromJson(jsonObject.toString(), Registration.class);
                        // The record and the "isLogin" flag are stored before Dashboard starts, so
                        // a later AppController.getReg, as MyAccount calls in onResume, returns
                        // this record.
                        AppController.setReg(reg, mContext);
                        shared.setPrefrenceBoolean("isLogin", true);
                        Util.dismissProgressDialog();
                        // Clearing the task and starting a new one removes this screen and
                        // everything under it from the back stack, so back from Dashboard does not
                        // return to login. The "isFromLogin" extra is set to true for Dashboard.
                        startActivity(new Intent(mContext, Dashboard.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("isFromLogin", true));
                        finish();

                    } else if (object.getString("msg").equalsIgnoreCase("Invalid User Name")) {
                        Util.showDialog(mContext, "Invalid user name or password.", getString(R.string.app_name));
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            case "forgetpassword":
                try {
                    JSONObject object = new JSONObject(result);
                    // "Success" and "Fail" each get their own dialog. Any other value, or a parse
                    // failure, shows the generic message.
                    if (object.getString("msg").equalsIgnoreCase("Success")) {
                        Util.showDialog(mContext, "Password sent to registered mobile no.", getString(R.string.app_name));
                    } else if (object.getString("msg").equalsIgnoreCase("Fail")) {
                        Util.showDialog(mContext, "Please enter correct username.", getString(R.string.app_name));
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String apiname) {
        // The progress dialog is closed first for every error. The error classes are tested in the
        // order shown, and the first match picks the message, with the class name as the dialog
        // title. An error that matches none of these classes only closes the dialog and shows no
        // message.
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
