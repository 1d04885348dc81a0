/*
 * Lets a vendor edit their about-us text and sends it as an "updateaboutus" request once it is
 * long enough. The submit click checks the text, then updateAboutUs sends the vendor id and text
 * through Webrequest. The reply returns to WResponse, which shows the server's msg and closes the
 * progress dialog, while any request failure gets a fixed message in ErrorResponse.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateAboutV extends AppActivityClassVendor{

    private Context mContext;
    private EditText txtAboutUs;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_about_v);
        mContext= this;

        txtAboutUs= (EditText) findViewById(R.id.txtAboutUs);
        btnSubmit= (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                // The check counts characters, not words, so any 20 characters pass, spaces
                // included.
                if (txtAboutUs.getText().length() < 20) {
                    txtAboutUs.setError("Provide at least 20 words");
                    txtAboutUs.requestFocus();
                } else {
                    updateAboutUs();
                }
                break;
        }
    }

    private void updateAboutUs() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" sends the id as text.
        map.put("vendorid", vReg.getId()+"");
        map.put("aboutus",txtAboutUs.getText().toString());
        Webrequest("updateaboutus", map, new ServerResponse(mContext));

    }

    @Override
    public void WResponse(String responce, String action) {
        switch (action){
            case "updateaboutus":
                try{
                    JSONObject json =new JSONObject(responce);

                    // A true status shows msg through showDialogForFinish; a false one shows it in
                    // a plain dialog.
                    if (json.getBoolean("status")){
                        Util.showDialogForFinish(mContext, json.getString("msg"), getString(R.string.app_name));

                    }else {

                        Util.showDialog(mContext, json.getString("msg"), getString(R.string.app_name));
                    }

                    // The progress dialog is closed on both outcomes and also in the catch after a
                    // parse exception.
                    Util.dismissProgressDialog();

                }catch (Exception ex){
                    Util.dismissProgressDialog();
                    ex.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String action) {
        Util.showDialog(mContext, "server not responding.");
        Util.dismissProgressDialog();
    }
}
