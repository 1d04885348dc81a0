/*
 * Fetches and displays the vendor's QR code image. getQr posts the vendor code under "qrcode". On
 * a "Success" reply, WResponse shows the display name and loads the image from the album URL
 * prefix joined with Data. Any other reply, or any network error, ends in a dialog.
 */
package com.application.hippocorporation.activity.vendor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class QrCodeV extends AppActivityClassVendor {

    private ImageView imvQR;
    private TextView txtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        imvQR = (ImageView) findViewById(R.id.imvQR);
        txtName = (TextView) findViewById(R.id.txtName);

        getQr();

    }

    private void getQr() {

        // The dialog opened here is closed in WResponse on both the success and exception paths,
        // and in ErrorResponse.
        Util.progressDialog(mContext);
        HashMap<String, String> hashParam = new HashMap<String, String>();
        hashParam.put("vendorcode", vReg.getVendorcode()+"");
        Webrequest("qrcode", hashParam, new ServerResponse(mContext));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void WResponse(String jsonOB, String tag) {

        // The tag is not checked, so every response is treated as the QR reply.
        try {

            JSONObject jsonObject = new JSONObject(jsonOB);
            if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {
                txtName.setText(vReg.getDisplayname());
                // The image URL is the url_image_album string followed by the Data value. Picasso
                // shows the no_img placeholder while the image loads.
                Picasso.with(mContext).load(getString(R.string.url_image_album) + jsonObject.getString("Data")).placeholder(R.mipmap.no_img).into(imvQR);
            } else {
                Util.showDialog(mContext, "No Qr Code found", getString(R.string.app_name));
            }

            Util.dismissProgressDialog();
        } catch (Exception e) {
            // On a parse failure the dialog is still dismissed, but no message is shown.
            Util.dismissProgressDialog();
            e.printStackTrace();
        }

    }

    @Override
    public void ErrorResponse(VolleyError result, String tag) {
        // Every Volley error gets this one generic message, whatever its subclass.
        Util.showDialog(mContext, "server not responding.");
        Util.dismissProgressDialog();
    }
}
