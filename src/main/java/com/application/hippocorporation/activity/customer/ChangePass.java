/*
 * Lets a signed-in user change the password. check validates the three fields in order, and only
 * when all pass does changePass send the user number with the trimmed old and new passwords under
 * the "updatepassword" tag. WResponse reads the "Data" value: "Success" saves the new password
 * into the stored registration through AppController and shows a success message. "Fail" reports a
 * wrong current password, and anything else gets a generic error.
 */
package com.application.hippocorporation.activity.customer;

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
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class for Change Password
 */

public class ChangePass extends AppActivityClass{

    private Context mContext;
    private EditText eTextOldPass,eTextNewPass,eTextConfirmPass;
    private Button btnUpdatePass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);

        mContext=this;
        eTextOldPass=(EditText) findViewById(R.id.eTextOldPass);
        eTextNewPass=(EditText) findViewById(R.id.eTextNewPass);
        eTextConfirmPass=(EditText) findViewById(R.id.eTextConfirmPass);
        btnUpdatePass=(Button) findViewById(R.id.btnUpdatePass);

        // The button is the only view given this listener, so onClick calls check without looking
        // at the view id.
        btnUpdatePass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        check();
    }


    /**
     * method for check validations
     */
    private void check(){
        // Checks run in order and stop at the first failure. Lengths are taken trimmed, as the
        // values are sent, so a field of only spaces counts as empty.
        if (eTextOldPass.getText().toString().trim().length()==0){
            Util.showDialog(mContext,"Please enter Current Password.","Data Error");
        }else
        if (eTextNewPass.getText().toString().trim().length()==0){
            Util.showDialog(mContext,"Please enter New Password.","Data Error");
        }else
        if (eTextConfirmPass.getText().toString().trim().length()==0){
            Util.showDialog(mContext,"Please Confirm Password.","Data Error");
        }else
        if (!eTextConfirmPass.getText().toString().equals(eTextNewPass.getText().toString())){
            Util.showDialog(mContext,"Please Confirm Correct Password.","Data Error");
        }else {
            changePass();
        }
    }

    /**
     *method for changing existing password
     */
    private void changePass(){
        Util.progressDialog(mContext);
        HashMap<String,String> params=new HashMap<>();
        // The user number comes from the stored registration and is sent as text.
        params.put("msrno",""+reg.getMsrno());
        // Trimmed values are sent, matching the trimmed checks in check.
        params.put("oldpassword",eTextOldPass.getText().toString().trim());
        params.put("newpassword",eTextNewPass.getText().toString().trim());
        Webrequest("updatepassword",params,new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String result, String from) {
        // The progress dialog is closed before parsing, so it also closes when the tag does not
        // match or parsing throws.
        Util.dismissProgressDialog();
        switch (from){

            case "updatepassword":
                try {
                    JSONObject object=new JSONObject(result);
                    // The "Data" key holds the status and is compared without case; a missing key
                    // throws and ends in the generic message.
                    if (object.getString("Data").equalsIgnoreCase("Success")){
                        // The stored registration keeps the new password, which Dashboard signs in with again.
                        reg.setPassword(eTextNewPass.getText().toString().trim());
                        AppController.setReg(reg,mContext);
                        Util.showDialogForFinish(mContext,"Password saved successfully.",getString(R.string.app_name));
                    }else
                    if (object.getString("Data").equalsIgnoreCase("Fail")){
                        Util.showDialog(mContext,"Password entered is incorrect.",getString(R.string.app_name));
                    }else {
                        Util.showDialog(mContext,"Something went wrong.",getString(R.string.app_name));
                    }
                }catch (Exception e){
                    // fillInStackTrace prints nothing, so a failure here shows only through the
                    // dialog below.
                    e.fillInStackTrace();
                    Util.showDialog(mContext,"Something went wrong.",getString(R.string.app_name));
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error,String from) {
        error.printStackTrace();
        // The progress dialog closes first; the first matching error type then picks the message,
        // and any other type shows nothing.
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
}
