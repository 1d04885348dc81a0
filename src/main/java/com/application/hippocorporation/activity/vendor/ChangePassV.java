/*
 * Lets a vendor change their password. check() refuses blank fields and a confirmation that
 * differs from the new password, then changePass() posts the vendor id with the trimmed old and
 * new passwords under "updatepassword". WResponse reads "Data": Success stores the new password in
 * vReg and persists it through AppController, Fail means the current password was wrong, and any
 * other value gets a general error. The progress dialog opened before the request is closed as the
 * first step of WResponse or ErrorResponse.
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
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePassV extends AppActivityClassVendor {

    /**
     * Current, new and confirmation password inputs. Only the first two are sent.
     */
    private EditText eTextOldPass, eTextNewPass, eTextConfirmPass;
    private Button btnUpdatePass;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        mContext = this;

        eTextOldPass = findViewById(R.id.eTextOldPass);
        eTextNewPass = findViewById(R.id.eTextNewPass);
        eTextConfirmPass = findViewById(R.id.eTextConfirmPass);

        btnUpdatePass = findViewById(R.id.btnUpdatePass);

        btnUpdatePass.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Any click lands here, and the update button is the only view that registers this
        // listener.
        check();

    }

    private void check() {

        // Length checks use the trimmed text that changePass sends, so input of only spaces is
        // refused here.
        if (eTextOldPass.getText().toString().trim().length() == 0) {
            Util.showDialog(mContext, "Please enter Current Password.", "Data Error");
        } else if (eTextNewPass.getText().toString().trim().length() == 0) {
            Util.showDialog(mContext, "Please enter New Password.", "Data Error");
        } else if (eTextConfirmPass.getText().toString().trim().length() == 0) {
            Util.showDialog(mContext, "Please Confirm Password.", "Data Error");
        } else if (!eTextConfirmPass.getText().toString().equals(eTextNewPass.getText().toString())) {
            Util.showDialog(mContext, "Please Confirm Correct Password.", "Data Error");
        } else {
            changePass();
        }
    }

    private void changePass() {
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("vendorid", vReg.getId() + "");
        // Both passwords are sent trimmed, and the confirmation is not sent at all.
        params.put("oldpassword", eTextOldPass.getText().toString().trim());
        params.put("newpassword", eTextNewPass.getText().toString().trim());
        Webrequest("updatepassword", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String Response, String Tag) {
        // Closed before parsing, so it is already dismissed whichever branch below runs, including
        // a parse error.
        Util.dismissProgressDialog();
        switch (Tag) {
            case "updatepassword":
                try {
                    JSONObject object = new JSONObject(Response);
                    if (object.getString("Data").equalsIgnoreCase("Success")) {
                        // The stored registration keeps the new password, which DashboardV signs in with again.
                        vReg.setPassword(eTextNewPass.getText().toString().trim());
                        AppController.setRegV(vReg, mContext);
                        Util.showDialogForFinish(mContext, "Password saved successfully.", getString(R.string.app_name));
                    } else if (object.getString("Data").equalsIgnoreCase("Fail")) {
                        Util.showDialog(mContext, "Password entered is incorrect.", getString(R.string.app_name));
                    } else {
                        // Any other "Data" value gets the general message.
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    // fillInStackTrace records the stack into e without printing it, so this
                    // failure shows only through the dialog.
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                }
                break;
        }
    }

    /**
     * Dismisses progress first, then maps the Volley error type to a titled dialog. Other error
     * types only dismiss progress.
     */
    @Override
    public void ErrorResponse(VolleyError error, String Tag) {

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
