/*
 * Lets a vendor pick a location on a map screen and send it to the server. The location button
 * opens MapsActivityV for a result, and the address, latitude and longitude it returns are kept in
 * fields and shown in the text box. Submit refuses to send until an address has arrived, then
 * posts the fields under the "updatelocation" tag. WResponse and ErrorResponse report the outcome
 * and close the progress dialog that updateLoc opened.
 */
package com.application.hippocorporation.activity.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateLocationV extends AppActivityClassVendor {
    private Button btnLocation, btnSubmit;
    /**
     * Coordinates are kept as strings because they are sent as request params. An empty address
     * means no map result has been received yet.
     */
    private String lat = "", lang = "", address = "";
    private EditText txtLocation;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_location);
        mContext = this;
        txtLocation = (EditText) findViewById(R.id.txtLocation);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnLocation = (Button) findViewById(R.id.btnLocation);

        // Both buttons route to this activity's onClick, which dispatches on the view id.
        btnLocation.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLocation:
                // Request code 1 ties the map screen's result back to the check in
                // onActivityResult.
                startActivityForResult(new Intent(mContext, MapsActivityV.class), 1);
                break;
            case R.id.btnSubmit:
                // address stays empty until a RESULT_OK map result arrives, so this blocks a
                // request without a chosen location.
                if (address.equalsIgnoreCase("")) {
                    Util.showDialog(mContext, "select your location first.");
                } else {
                    updateLoc();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                txtLocation.setText(data.getStringExtra("address"));
                address = data.getStringExtra("address");
                // A missing extra falls back to 0.0, and the double becomes text, so 12.5 is sent
                // as "12.5".
                lat = data.getDoubleExtra("lat", 0.0) + "";
                lang = data.getDoubleExtra("lang", 0.0) + "";
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mContext, "Location not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateLoc() {
        // The progress dialog opened here is closed in WResponse or in ErrorResponse.
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vendorid", "" + vReg.getId());
        params.put("latitude", "" + lat);
        params.put("longitude", "" + lang);
        params.put("geolocation", "" + address);

        // The tag "updatelocation" comes back as TAG in WResponse and selects the matching case
        // there.
        Webrequest("updatelocation", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String result, String TAG) {
        switch (TAG) {
            case "updatelocation":
                try {
                    JSONObject resp = new JSONObject(result);
                    // A true status shows the server's msg through showDialogForFinish; false
                    // shows it in a plain dialog.
                    if (resp.getBoolean("status")) {
                        Util.showDialogForFinish(mContext, "" + resp.getString("msg"), "Location Update");
                    } else {
                        Util.showDialog(mContext, "" + resp.getString("msg"), "Location Update");
                    }
                    Util.dismissProgressDialog();
                } catch (Exception e) {
                    // A malformed response still closes the progress dialog, so the screen is not
                    // left blocked.
                    Util.dismissProgressDialog();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String TAG) {
        Util.showDialog(mContext, "server not responding.");
        Util.dismissProgressDialog();
    }
}
