/*
 * Lets the customer view and change the bank account stored in reg. onCreate fills the text fields
 * from reg right away and fetches the bank list with a direct Volley POST. The reply fills the
 * spinner behind a "Select Bank" placeholder, preselects the saved bank and locks the spinner once
 * a real bank is selected. Save validates the fields in order and sends "UpdateCustomerBank"
 * through Webrequest. A "Success" reply replaces reg with the returned record and passes it to
 * AppController.setReg. Skip goes to Dashboard and clears the task.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.customer.Registration;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * activity for updating Bank details of the user.
 */
public class UpdateBankDetails extends AppActivityClass {

    private EditText txtBranch, txtAccno, txtIFSCCode, txtPanno;
    private Spinner spBank;
    private Button btnSave;
    private Context mContext;
    /**
     * Parallel arrays. Index 0 is the placeholder, and server entry i is stored at index i + 1.
     */
    private String[] bank,bankId;
    TextView tvSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bank_details);
        mContext = this;
        txtBranch = findViewById(R.id.txtBranch);
        txtAccno = findViewById(R.id.txtAccno);
        txtIFSCCode = findViewById(R.id.txtIFSCCode);
        txtPanno = findViewById(R.id.txtPanno);
        spBank = findViewById(R.id.spBank);
        btnSave = findViewById(R.id.btnSave);
        tvSkip = findViewById(R.id.tvSkip);
        btnSave.setOnClickListener(this);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateBankDetails.this, Dashboard.class);
                // NEW_TASK together with CLEAR_TASK removes the existing activities in the task,
                // so Dashboard becomes its root and Back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("isFromLogin", false);
                startActivity(intent);
                finish();
            }
        });
        // The bank request is asynchronous, so the text fields below are filled from reg before
        // the bank list arrives.
        getBank();
        txtBranch.setText(reg.getBranchname());
        txtAccno.setText(reg.getAccountno());
        txtIFSCCode.setText(reg.getIfsccode());
        txtPanno.setText(reg.getPanno());
    }
    /**
     Get Bank list
     */
    private void getBank() {

        Util.progressDialog(mContext);
        // The bank list comes from its own StringRequest rather than from Webrequest, so its reply
        // and errors go to the listeners below and not to WResponse or ErrorResponse.
        String url = getString(R.string.BASE_URL) + "bank";

        StringRequest strreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                parsingBank(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Util.dismissProgressDialog();
                volleyError.printStackTrace();
                Util.showDialog(mContext, volleyError.toString(), "Network Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // For a POST, Volley sends these values as a form-encoded body.
                HashMap<String, String> param = new HashMap<>();
                param.put("passwd", getString(R.string.password));
                return param;
            }
        };
        AppController.getInstnce().addToRequestQueue(strreq, "GET_BANK");
    }

    private void parsingBank(String s) {

        try {
            JSONObject jObj = new JSONObject(s);
            JSONArray jArr = jObj.optJSONArray("Data");
            // One extra slot for the placeholder. For example, 2 banks from the server give bank =
            // ["Select Bank", A, B].
            bank = new String[(jArr.length() + 1)];
            bankId = new String[(jArr.length() + 1)];
            bank[0] = "Select Bank";
            bankId[0] = "0";
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject bankJObj = jArr.getJSONObject(i);
                bank[(i+1)] = bankJObj.optString("bank");
                bankId[(i+1)] = bankJObj.optString("id");
            }
            ArrayAdapter aa = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, bank);
            spBank.setAdapter(aa);
            // preselect the user's saved bank and lock the choice
            int id=-1;
            // The search starts at -1 so that the first name compared is index 0. If the saved
            // name is B in the example above, id ends at 2.
            do {
                id++;
            } while (!bank[id].equals(reg.getBankname()));
            spBank.setSelection(id);
            // The spinner stays enabled only while the placeholder is selected, so a saved bank
            // cannot be changed here.
            if(spBank.getSelectedItemPosition() != 0)
                spBank.setEnabled(false);
            Util.dismissProgressDialog();
        } catch (Exception e) {
            Util.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // A value of <= 0 covers both the placeholder and -1, the position reported when nothing
        // is selected.
        if (spBank.getSelectedItemPosition() <= 0) {
            Util.showDialog(mContext, "Please select a bank first.", getString(R.string.app_name));
        } else if (txtBranch.getText().length() == 0) {
            txtBranch.setError("Please enter branch name.");
            txtBranch.requestFocus();
        } else if (txtAccno.getText().length() == 0) {
            txtAccno.setError("Please enter account no.");
            txtAccno.requestFocus();
        } else if (txtIFSCCode.getText().length() == 0) {
            txtIFSCCode.setError("Please enter IFSC code.");
            txtIFSCCode.requestFocus();
        } else if (txtPanno.getText().length() == 0) {
            txtPanno.setError("Please enter pan no.");
            txtPanno.requestFocus();
        }
        else{
            saveBank();
        }
    }

    private void saveBank() {
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<>();
        // msrno is turned into a string for the parameter map.
        params.put("msrno", reg.getMsrno()+"");
        // The bank's display name is sent, taken from the spinner's current item.
        params.put("bankname", spBank.getSelectedItem().toString());
        params.put("accountno", txtAccno.getText().toString().trim());
        params.put("ifsccode", txtIFSCCode.getText().toString().trim());
        params.put("branchname", txtBranch.getText().toString().trim());
        params.put("panno", txtPanno.getText().toString().trim());
        // The tag "UpdateCustomerBank" is the one WResponse matches.
        Webrequest("UpdateCustomerBank", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String response, String tag) {
        // Only the "UpdateCustomerBank" tag is handled. Any other tag is ignored.
        switch (tag) {
            case "UpdateCustomerBank":
                try {
                    JSONObject json = new JSONObject(response);
                    // "msg" is compared case-insensitively. Any other value shows the generic
                    // error.
                    if (json.getString("msg").equalsIgnoreCase("Success")) {
                        JSONObject obj = json.getJSONArray("Data").getJSONObject(0);
                        // The first "Data" entry replaces the whole reg record, which is then
                        // passed to AppController.setReg.
                        reg=(new Gson()).fromJson(obj.toString(), Registration.class);
                        AppController.setReg(reg, mContext);
                        Util.dismissProgressDialog();
                        Util.showDialogForFinish(mContext,"Bank details saved succesfully.",getString(R.string.app_name));
                    }
                    else{
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }

                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    // Runs on every path, so the progress dialog is closed whether saving
                    // succeeds, fails or throws.
                    Util.dismissProgressDialog();
                }
                break;
        }

    }

    @Override
    public void ErrorResponse(VolleyError volleyError, String tag) {
        volleyError.printStackTrace();
        Util.dismissProgressDialog();
        if (volleyError instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \n" + "Please check your connection!", "NetworkError");
        } else if (volleyError instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \n" + "Please try again after some time!!", "ServerError!");
        } else if (volleyError instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!", "AuthFailureError!");
        } else if (volleyError instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (volleyError instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \n" + "Please check your connection!", "NoConnectionError!");
        } else if (volleyError instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }
}
