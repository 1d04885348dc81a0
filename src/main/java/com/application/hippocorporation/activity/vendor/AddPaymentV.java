/*
 * Lets a vendor record a payment made to the bank account shown on screen, whose bank, account,
 * IFSC and name labels are fixed text set in onCreate. Tapping the date field opens a date picker
 * through Util. The submit button checks that each input is filled before addPayment posts them
 * all under "addpayment" with the vendor id from vReg. WResponse shows a success or failure dialog
 * and closes the progress dialog, while ErrorResponse handles request failures.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class AddPaymentV extends AppActivityClassVendor {

    private Context mContext;
    /**
     * Labels for the bank details, plus the payment date, which is picked rather than typed.
     */
    private TextView txtBank, txtACC, txtIfsc, txtName, txtPayDate;
    /**
     * Typed payment details, each of which must be non-empty before submit.
     */
    private EditText txtTransId, txtPaymentMode, txtPaymentId, txtPayAmount;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);
        mContext = this;
        txtBank = findViewById(R.id.txtBank);
        txtACC = findViewById(R.id.txtACC);
        txtIfsc = findViewById(R.id.txtIfsc);
        txtName = findViewById(R.id.txtName);
        txtPayDate = findViewById(R.id.txtPayDate);
        txtTransId = findViewById(R.id.txtTransId);
        txtPaymentMode = findViewById(R.id.txtPaymentMode);
        txtPaymentId = findViewById(R.id.txtPaymentId);
        txtPayAmount = findViewById(R.id.txtPayAmount);
        btnSubmit = findViewById(R.id.btnSubmit);

        // Both the date field and the submit button send clicks to onClick, which tells them apart
        // by view id.
        txtPayDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        txtBank.setText("EXAMPLE BANK (MAIN BRANCH)");
        txtACC.setText("Acc No - 000000000000000");
        txtIfsc.setText("IFSC - EXMP0000000");
        txtName.setText("Name - EXAMPLE TRADERS");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPayDate:
                // The tapped date view is passed to the picker, and the submit check later
                // requires it to hold text.
                Util.DatePickerDialog(mContext, v);
                break;

            case R.id.btnSubmit:

                // Fields are checked in screen order and the first empty one stops the rest.
                // Lengths are not trimmed, so a field of only spaces passes and is sent as typed.
                if (txtTransId.getText().length() == 0) {
                    txtTransId.setError("Enter transaction id.");
                    txtTransId.requestFocus();
                } else if (txtPaymentMode.getText().length() == 0) {
                    txtPaymentMode.setError("Enter payment mode.");
                    txtPaymentMode.requestFocus();
                } else if (txtPaymentId.getText().length() == 0) {
                    txtPaymentId.setError("Enter payment Id.");
                    txtPaymentId.requestFocus();
                } else if (txtPayDate.getText().length() == 0) {
                    // The date has no typed input, so a missing date is reported in a dialog
                    // instead of a field error.
                    Util.showDialog(mContext, "Select payment date.");
                } else if (txtPayAmount.getText().length() == 0) {
                    txtPayAmount.setError("Enter payment amount.");
                    txtPayAmount.requestFocus();
                } else {
                    addPayment();
                }

                break;
        }
    }

    private void addPayment() {

        Util.progressDialog(mContext);

        HashMap<String, String> params = new HashMap<>();
        // Values go as typed, without trimming or number parsing, so the amount is whatever text
        // the field holds.
        params.put("vendorid", "" + vReg.getId());
        params.put("txnid", "" + txtTransId.getText().toString());
        params.put("paymentmode", "" + txtPaymentMode.getText().toString());
        params.put("paymentid", "" + txtPaymentId.getText().toString());
        params.put("paymentdate", "" + txtPayDate.getText().toString());
        params.put("amount", "" + txtPayAmount.getText().toString());
        // The progress dialog opened above is closed in WResponse's finally or in ErrorResponse.
        Webrequest("addpayment", params, new ServerResponse(mContext));
    }

    /**
     * Handles every reply the same way, whatever its tag.
     */
    @Override
    public void WResponse(String Response, String Tag) {
        try {
            JSONObject object = new JSONObject(Response);

            // optString gives an empty string when "Data" is missing, so such a reply shows the
            // failure message rather than a parse error. The match is case-sensitive, so "success"
            // in lower case counts as failure.
            if (object.optString("Data").equals("Success")) {

                Util.showDialogForFinish(mContext, "Request sent Successfully.", "Response");

            } else {
                Util.showDialog(mContext, "Unable to send Request,\nTry Again Later.", "Response");
            }
        } catch (Exception e) {
            // A body that is not valid JSON lands here and shows the parse error instead of a
            // response dialog.
            e.printStackTrace();
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } finally {
            // Runs on every path, so the progress dialog is closed once the reply is handled.
            Util.dismissProgressDialog();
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
