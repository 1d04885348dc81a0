/*
 * Collects one purchase record for the vendor id passed in, checks it, and posts it with the
 * customer's msrno as a single Retrofit multipart call. onCreate binds the views, shows the vendor
 * id, and stops with a closing dialog when the base class holds no customer registration.
 * btnInvoice opens the gallery, and onActivityResult previews the picked image and keeps its file
 * path. btnSubmit validates the form and calls uploadToServer, whose callback closes the screen on
 * Success or shows the server's msg. The Volley callbacks required by the base class stay empty
 * because this screen makes no Webrequest.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.UploadAPIs;
import com.application.hippocorporation.model.customer.RetroResponse;
import com.application.hippocorporation.network.NetworkClient;
import com.application.hippocorporation.util.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened after a customer scans a vendor's QR code (extra "scanContent", the vendor's id). The
 * customer records a purchase there: amount, pay mode, description, remarks and a photo of the
 * invoice, sent as one multipart "updateinvoice" request. The vendor then approves or rejects it.
 */
public class PaymentForm extends AppActivityClass {

    private Context mContext;
    private TextView txtVendorId;
    private EditText txtAmount, txtDescription, txtRemarks;
    private Spinner spPayMode;
    private ImageView imvInvoice;
    private Button btnInvoice, btnSubmit;

    /** Request code of the gallery pick. */
    private final int INVOICE = 1;

    /**
     * Vendor id read from the scanned QR code; it is shown on screen and sent unchanged as the
     * vendorid part.
     */
    private String scanContent;
    /**
     * Null until a gallery pick succeeds; submit refuses to upload while it is null, and a later
     * cancelled pick leaves the earlier path in place.
     */
    private String pathInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_form);
        mContext = this;

        txtVendorId = (TextView) findViewById(R.id.txtVendorId);
        txtAmount = (EditText) findViewById(R.id.txtAmount);
        txtDescription = (EditText) findViewById(R.id.txtDescription);
        txtRemarks = (EditText) findViewById(R.id.txtRemarks);
        spPayMode = (Spinner) findViewById(R.id.spPayMode);
        imvInvoice = (ImageView) findViewById(R.id.imvInvoice);
        btnInvoice = (Button) findViewById(R.id.btnInvoice);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnInvoice.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // A missing extra leaves this null, which shows an empty vendor field.
        scanContent = getIntent().getStringExtra("scanContent");
        txtVendorId.setText(scanContent);

        // The purchase is recorded under the signed-in customer's msrno; DashboardV opens this
        // screen in a vendor session too, where there is none.
        if (reg == null) {
            Util.showDialogForFinish(mContext, "Please login as a customer to record a payment.", getString(R.string.app_name));
            return;
        }

        // Asked up front, because the upload later opens the picked image as a File from its
        // filesystem path.
        Util.requestStoragePermission(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInvoice:
                Util.selectImageFromGallery(this, INVOICE);
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    /**
     * Checks run in order, amount first and then invoice, so only the first problem is reported;
     * description and remarks may be empty. For example, an amount of "  " trims to "" and stops
     * here.
     */
    private void submit() {
        String amount = txtAmount.getText().toString().trim();
        if (amount.length() == 0) {
            Util.showDialog(mContext, "Please enter amount.", getString(R.string.app_name));
        } else if (pathInvoice == null) {
            Util.showDialog(mContext, "Invoice image not selected.", getString(R.string.app_name));
        } else {
            uploadToServer(pathInvoice, amount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or empty result lands in the else branch, whatever the request code.
        if ((resultCode == RESULT_OK) && (data != null)) {
            if (requestCode == INVOICE) {
                Uri selectedImage = data.getData();
                try {
                    // Preview only: if decoding throws, the path below is still stored and the
                    // upload can go ahead.
                    imvInvoice.setImageBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Converts the content Uri into a file path, because uploadToServer builds a
                // java.io.File from it.
                pathInvoice = Util.getRealPathFromURI(this, selectedImage);
            }
        } else {
            Util.showDialog(this, "You have not selected any Image", getString(R.string.app_name));
        }
    }

    private void uploadToServer(String filePath, String amount) {
        Util.progressDialog(mContext);

        UploadAPIs uploadService = NetworkClient.getRetrofitClient(this).create(UploadAPIs.class);
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The image goes in the multipart field "file" under the file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Each text value is sent as its own form part rather than as a query parameter.
        RequestBody vendorid = RequestBody.create(MultipartBody.FORM, scanContent);
        RequestBody description = RequestBody.create(MultipartBody.FORM, txtDescription.getText().toString().trim());
        RequestBody remarks = RequestBody.create(MultipartBody.FORM, txtRemarks.getText().toString().trim());
        // Sends the display text of the chosen spinner entry.
        RequestBody paymode = RequestBody.create(MultipartBody.FORM, spPayMode.getSelectedItem().toString());
        RequestBody amt = RequestBody.create(MultipartBody.FORM, amount);
        // The numeric msrno becomes text by concatenation with "".
        RequestBody msrno = RequestBody.create(MultipartBody.FORM, reg.getMsrno() + "");
        RequestBody pass = RequestBody.create(MultipartBody.FORM, getString(R.string.password));

        // The arguments are matched to uploadInvoice's parameters by position, so their order here
        // must follow its declaration.
        Call<RetroResponse> resultCall = uploadService.uploadInvoice(body, vendorid, description, remarks, paymode, amt, msrno, pass);
        resultCall.enqueue(new Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, Response<RetroResponse> response) {
                // Dismissed first, so the progress dialog closes whichever branch follows.
                Util.dismissProgressDialog();
                RetroResponse result = response.body();
                // The comparison is called on the constant, so a null msg fails it without
                // throwing. A msg of "success" closes the screen; "Invalid vendor" is shown as it
                // is; an unsuccessful HTTP reply has a null body and gets the generic text.
                if (result != null && "Success".equalsIgnoreCase(result.msg)) {
                    Util.showDialogForFinish(PaymentForm.this, "Payment details submitted successfully.", getString(R.string.app_name));
                } else if (result != null && result.msg != null) {
                    Util.showDialog(PaymentForm.this, result.msg, getString(R.string.app_name));
                } else {
                    Util.showDialog(PaymentForm.this, "Something went wrong.", getString(R.string.app_name));
                }
            }

            @Override
            public void onFailure(Call<RetroResponse> call, Throwable t) {
                t.printStackTrace();
                Util.dismissProgressDialog();
                Util.showDialog(PaymentForm.this, "Something went wrong. Please try again.", getString(R.string.app_name));
            }
        });
    }

    /**
     * Present only because the base class requires it; this screen never calls Webrequest.
     */
    @Override
    public void WResponse(String response, String tag) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }
}
