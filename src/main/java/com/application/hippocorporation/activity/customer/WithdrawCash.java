/*
 * Lets a customer ask to withdraw from the cash wallet. It shows the balance held in the shared
 * registration object reg, then checks the typed amount against the bank details, a ₹100 minimum
 * and that balance, and posts a "withdrawalrequest" with the reply shown in a dialog. A click on
 * the submit button runs the checks, and only when all pass does withdraw() send the request. The
 * progress dialog that withdraw() opens is closed later by WResponse or ErrorResponse. The
 * missing-bank-details dialog leads to UpdateBankDetails, and onResume reloads reg when the user
 * comes back.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawCash extends AppActivityClass {

    /**
     * The activity itself, kept so that listeners and callbacks can build dialogs and requests
     * from it.
     */
    private Context mContext;
    private TextView txtAvailBal;
    private EditText txtAmount;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        mContext = this;
        txtAvailBal = findViewById(R.id.txtAvailBal);
        txtAmount = findViewById(R.id.txtAmount);
        btnSubmit = findViewById(R.id.btnSubmit);
        // The balance comes from reg as a string and is shown as given, after the rupee sign.
        txtAvailBal.setText("Available Hippo Cash : ₹ " + reg.getCashWalletBal());
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bank details saved from this screen's "Update" are read on return.
        reg = AppController.getReg(mContext);
    }

    @Override
    public void onClick(View v) {

        // Checks run in a fixed order and the first failure stops the rest: bank account, then an
        // empty amount, then the minimum, then the balance. A null or empty account number shows
        // the update dialog before the amount is looked at.
        if (reg.getAccountno() == null || reg.getAccountno().isEmpty()) {
            showDialog(mContext, "Please update bank details to activate wallet.", getString(R.string.app_name));

        } else if (txtAmount.getText().length() == 0) {

            txtAmount.setError("Please enter amount to withdraw");
            txtAmount.requestFocus();

        } else if (Double.parseDouble(txtAmount.getText().toString().trim()) < 100) {

            // Amounts under 100 stop here, so 99.5 is refused while 100 goes on to the balance
            // check.
            txtAmount.setError("Enter atleast ₹100 to withdraw");
            txtAmount.requestFocus();

        } else if (Double.parseDouble(reg.getCashWalletBal()) < Double.parseDouble(txtAmount.getText().toString().trim())) {

            // The balance string and the amount are both parsed as doubles. With a balance of 250,
            // a request of 300 lands here, while 250 against 250 is not less and goes on to
            // withdraw().
            txtAmount.setError("Insufficient amount to withdraw");
            txtAmount.requestFocus();

        } else {
            withdraw();
        }
    }

    /**
     * An empty title falls back to "Message". The positive button is labelled "Update" and opens
     * the bank details screen; Cancel only closes the dialog.
     */
    private void showDialog(Context context, final String msg, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!title.equals(""))
            builder.setTitle(title);
        else
            builder.setTitle("Message");
        builder.setIcon(R.mipmap.app_ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(mContext, UpdateBankDetails.class));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void withdraw() {

        // The progress dialog opened here is closed by WResponse or ErrorResponse.
        Util.progressDialog(mContext);

        HashMap<String, String> params = new HashMap<>();
        params.put("msrno", "" + reg.getMsrno());
        // The amount is sent trimmed, which is the same text onClick validated.
        params.put("amount", "" + txtAmount.getText().toString().trim());

        // The tag "withdrawalrequest" is the one case WResponse handles.
        Webrequest("withdrawalrequest", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String Response, String Tag) {
        switch (Tag) {

            case "withdrawalrequest":
                try {
                    JSONObject obj = new JSONObject(Response);
                    // Only a "Data" value of "Success" counts, in any letter case. A missing
                    // "Data" key throws JSONException, which is logged and said to the user.
                    if (obj.getString("Data").equalsIgnoreCase("Success")) {
                        Util.dismissProgressDialog();
                        Util.showDialogForFinish(mContext, "Withdrawal request submitted.", getString(R.string.app_name));
                    } else {
                        Util.dismissProgressDialog();
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    // Runs on every path, so each way through this case, including a JSON error,
                    // ends with the progress dialog dismissed.
                    Util.dismissProgressDialog();
                }

                break;
        }

    }

    @Override
    public void ErrorResponse(VolleyError error, String Tag) {
        error.printStackTrace();
        Util.dismissProgressDialog();
        // Each branch maps one Volley error type to a titled dialog. An error of none of the
        // listed types only dismisses the progress dialog.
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
