/*
 * Loads a vendor's saved profile, fills an edit form from it, and posts part of the form back. The
 * loading runs as a chain in which each response starts the next request. onCreate calls
 * getProfile, and the "vendorprofile" response stores profileObj and calls getCategory. The
 * "category" response fills the category spinner and then calls getState. The state list
 * preselects the saved state, and that selection fetches its districts. The district list then
 * calls setData, which fills the fields and spinners once. Location comes from MapsActivityV
 * through onActivityResult, and submit validates the form before sending "updateprofile".
 */
package com.application.hippocorporation.activity.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileV extends AppActivityClassVendor implements AdapterView.OnItemSelectedListener {
    private Button btnLocation, btnSubmit;
    private Spinner spInstantCashBack, spState, spDistrict, spCompanyType, spAccountType, spPayMode;
    /**
     * cId, cPer and cCPer hold the chosen category's code, percent and company percent, and "0"
     * means no category is chosen.
     */
    private String cId = "0", cPer = "0", cCPer = "0", saleId = "0";
    /**
     * These are parallel arrays indexed by category spinner position, with index 0 holding the
     * "Select Category" placeholder.
     */
    private String[] catId, catName, catPer, catCompPer;
    private String lat = "", lang = "", address = "";
    private LinearLayout llLocation;
    private EditText txtCommission, txtCompanyName, txtDisplayName, txtEmail, txtPassword, txtPhone, txtMobile, txtAddress, txtPincode, txtRupees, txtGSTNo, txtPANNo, txtBankName, txtAcNo, txtIFSC, txtVendorFees, txtLocation;
    private Context mContext;
    /**
     * Holds the first record of the vendorprofile response. Reading a key before the profile
     * arrives throws JSONException, which parsing and setData catch.
     */
    private JSONObject profileObj = new JSONObject();
    private boolean formFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile_v);
        mContext = this;

        spInstantCashBack = (Spinner) findViewById(R.id.spInstantCashBack);
        spCompanyType = (Spinner) findViewById(R.id.spCompanyType);
        spState = (Spinner) findViewById(R.id.spState);
        spDistrict = (Spinner) findViewById(R.id.spDistrict);
        spAccountType = (Spinner) findViewById(R.id.spAccountType);
        spPayMode = (Spinner) findViewById(R.id.spPayMode);

        txtCommission = (EditText) findViewById(R.id.txtCommission);
        txtCompanyName = (EditText) findViewById(R.id.txtCompanyName);
        txtDisplayName = (EditText) findViewById(R.id.txtDisplayName);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtMobile = (EditText) findViewById(R.id.txtMobile);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtPincode = (EditText) findViewById(R.id.txtPincode);
        txtRupees = (EditText) findViewById(R.id.txtRupees);
        txtGSTNo = (EditText) findViewById(R.id.txtGSTNo);
        txtPANNo = (EditText) findViewById(R.id.txtPANNo);
        txtBankName = (EditText) findViewById(R.id.txtBankName);
        txtAcNo = (EditText) findViewById(R.id.txtAcNo);
        txtIFSC = (EditText) findViewById(R.id.txtIFSC);
        txtVendorFees = (EditText) findViewById(R.id.txtVendorFees);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnLocation = (Button) findViewById(R.id.btnLocation);

        btnSubmit.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        // Only these two spinners get the listener here; parsing also assigns it to whichever
        // spinner it fills.
        spInstantCashBack.setOnItemSelectedListener(this);
        spState.setOnItemSelectedListener(this);

        // Starts the load chain; see WResponse for the order of the following requests.
        getProfile();

    }

    private void getCategory() {
        Util.progressDialog(mContext);
        // The request has no params, and its reply returns to WResponse under TAG "category".
        Webrequest("category", new HashMap<String, String>(), new ServerResponse(mContext));
    }

    private void getProfile() {
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vendorid", "" + vReg.getId());
        Webrequest("vendorprofile", params, new ServerResponse(mContext));
    }

    /**
     * Sends the ids, the location, both phone numbers, the address, state, district and pincode;
     * the other form fields are not part of this request.
     */
    private void updateProfile() {
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("latitude", "" + lat);
        params.put("longitude", "" + lang);
        params.put("geolocation", "" + address);

        params.put("vendorcode", vReg.getVendorcode());
        params.put("vendorid", "" + vReg.getId());
        params.put("phoneno", "" + txtPhone.getText().toString());
        params.put("mobileno", "" + txtMobile.getText().toString());
        params.put("address", "" + txtAddress.getText().toString());
        params.put("state", "" + spState.getSelectedItem().toString());
        // The district spinner may have no items or selection yet, so null becomes an empty
        // string.
        params.put("district", spDistrict.getSelectedItem() == null ? "" : spDistrict.getSelectedItem().toString());
        params.put("pincode", "" + txtPincode.getText().toString());


        Webrequest("updateprofile", params, new ServerResponse(mContext));
    }

    private String[] state;

    private void getState() {

        Util.progressDialog(mContext);
        // Uses Volley directly instead of Webrequest, so the reply goes to the anonymous listeners
        // below and not to WResponse.
        String url = getString(R.string.BASE_URL) + "state";
        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The "state" key picks each item's name from Data and turns on
                        // saved-state preselection in parsing.
                        parsing(state, response, "state", spState, "State");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // parsing will not run, so the dialog opened at the start of getState is closed
                // here.
                Util.dismissProgressDialog();
                error.printStackTrace();
                Util.showDialog(mContext, error.toString(), "Network Error");
            }


        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams to build the POST form body, and the passwd value comes
                // from a string resource.
                params.put("passwd", getString(R.string.password));
                return params;
            }
        };
        // Queued on the app-wide request queue under the "GET_STATES" tag.
        AppController.getInstnce().addToRequestQueue(request, "GET_STATES");
    }

    private String[] distrist;

    /**
     * state is final so the anonymous getParams can read it later, when Volley builds the request
     * body.
     */
    private void getDistricts(final String state) {
        Util.progressDialog(mContext);
        String url = getString(R.string.BASE_URL) + "district";
        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // "city" is both the JSON field read from each item and the key that
                        // triggers district preselection and setData in parsing.
                        parsing(distrist, response, "city", spDistrict, "City");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.dismissProgressDialog();
                error.printStackTrace();
                Util.showDialog(mContext, error.toString(), "Network Error");
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("passwd", getString(R.string.password));
                params.put("state", state);

                return params;
            }
        };
        AppController.getInstnce().addToRequestQueue(request, "GET_CITIES");
    }

    /**
     * Turns a response of the form {"Data":[...]} into spinner items, placing the text label
     * first; two states a and b give ["State", a, b].
     */
    private void parsing(String[] data, String result, String key, Spinner s, String text) {
        try {
            JSONObject res = new JSONObject(result);
            // optJSONArray returns null when Data is absent; the length call then throws, and the
            // catch below closes the dialog.
            JSONArray jArray = res.optJSONArray("Data");
            // One extra slot holds the placeholder label, so three items give four entries and
            // spinner position i+1 holds item i.
            data = new String[jArray.length() + 1];
            data[0] = "" + text;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                data[i + 1] = jObj.optString("" + key);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, data);
            s.setAdapter(adapter);
            // Setting the listener here lets selections on this spinner reach onItemSelected.
            s.setOnItemSelectedListener(this);
            // Preselect the profile's saved entry; for the state, running past the end is caught below
            if (key.equals("state")) {
                    for (int i = 0; ; i++) {
                        if (data[i].equals(profileObj.getString("state")))
                        {

                            // Selecting a state other than the placeholder makes onItemSelected
                            // request that state's districts.
                            s.setSelection(i);
                            break;
                        }
                    }
            }
            if (key.equals("city")) {
                // A saved district of "0" means none was stored, so the form is filled without a
                // district preselection.
                if (profileObj.getString("district").equalsIgnoreCase("0")) {
                    setData();
                } else {
                    // If no entry matches the saved district, the spinner keeps its current
                    // selection.
                    for (int i = 0; i < data.length; i++) {
                        if (data[i].equals(profileObj.getString("district")))
                         {

                            s.setSelection(i);
                            break;
                        }
                    }
                    // Reaching this point means the category response has already set up the
                    // category spinner that setData looks up.
                    setData();
                }

            }
            Util.dismissProgressDialog();
        } catch (Exception e) {

            Util.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            // The spinner position indexes the parallel category arrays. Position 2, for example,
            // takes catId[2], catPer[2] and catCompPer[2] and shows catCompPer[2] as the
            // commission.
            case R.id.spInstantCashBack:
                if (position > 0) {
                    cId = catId[position];
                    cPer = catPer[position];
                    cCPer = catCompPer[position];
                    txtCommission.setText("" + cCPer);
                } else {
                    // The placeholder resets the category values to "0" and clears the commission
                    // text.
                    cId = "0";
                    cPer = "0";
                    cCPer = "0";
                    txtCommission.setText("");
                }
                break;
            case R.id.spState:
                if (position > 0) {
                    // Position 0 is the "State" placeholder, so no district request is made for
                    // it.
                    getDistricts(parent.getSelectedItem().toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLocation:
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(new Intent(mContext, MapsActivityV.class), 1);
                break;
            case R.id.btnSubmit:
                // Position 0 is the "Select Category" placeholder.
                if (spInstantCashBack.getSelectedItemPosition() == 0) {
                    Util.showDialog(mContext, "please select a category.");
                } else if (txtCommission.getText().length() == 0) {
                    Util.showDialog(mContext, "please select a category.");
                } else if (txtCompanyName.getText().length() == 0) {
                    txtCompanyName.setError("enter company name");
                    txtCompanyName.requestFocus();
                } else if (txtDisplayName.getText().length() == 0) {
                    txtDisplayName.setError("enter display name");
                    txtDisplayName.requestFocus();
                } else if (txtEmail.getText().length() == 0 || !Util.isValidEmailAddress(txtEmail.getText().toString())) {
                    txtEmail.setError("enter valid e-mail address");
                    txtEmail.requestFocus();
                } else if (txtPassword.getText().length() == 0) {
                    txtPassword.setError("enter password and remember");
                    txtPassword.requestFocus();
                } else if (txtMobile.getText().length() == 0) {
                    txtMobile.setError("enter mobile no");
                    txtMobile.requestFocus();
                } else {
                    updateProfile();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The address is only kept for updateProfile; nothing on this screen displays it.
                address = data.getStringExtra("address");
                // A missing extra falls back to 0.0, which is then sent as the text "0.0".
                lat = data.getDoubleExtra("lat", 0.0) + "";
                lang = data.getDoubleExtra("lang", 0.0) + "";
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(mContext, "Location not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void WResponse(String result, String TAG) {
        switch (TAG) {
            case "vendorprofile":
                try {
                    JSONObject resp = new JSONObject(result);
                    // Success is decided by the msg text, compared without regard to case, rather
                    // than by a status flag.
                    if (resp.getString("msg").equalsIgnoreCase("Success")) {
                        // Only the first record of Data is used as the profile.
                        profileObj = resp.getJSONArray("Data").getJSONObject(0);
                        getCategory();
                    } else {
                        Util.showDialog(mContext, "" + resp.getString("msg"), "Update Profile");
                    }
                    Util.dismissProgressDialog();
                } catch (Exception e) {
                    Util.dismissProgressDialog();
                    e.printStackTrace();
                }
                break;
            case "category":
                try {
                    JSONObject resp1 = new JSONObject(result);
                    if (resp1.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray j1 = resp1.getJSONArray("Data");
                        // Each array gets one extra slot for the placeholder at index 0, so a
                        // spinner position equals an array index.
                        catId = new String[j1.length() + 1];
                        catName = new String[j1.length() + 1];
                        catPer = new String[j1.length() + 1];
                        catCompPer = new String[j1.length() + 1];
                        catId[0] = "0";
                        catName[0] = "Select Category";
                        catPer[0] = "0";
                        catCompPer[0] = "0";
                        for (int i = 0; i < j1.length(); i++) {
                            JSONObject jObj = j1.getJSONObject(i);
                            catId[i + 1] = jObj.optString("categorycode");
                            catName[i + 1] = jObj.optString("category");
                            catPer[i + 1] = jObj.optString("commissionper");
                            catCompPer[i + 1] = jObj.optString("companycommissionper");
                        }
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, catName);
                        spInstantCashBack.setAdapter(adapter1);
                        Util.dismissProgressDialog();
                        // getState is called on success, on a non-success msg and on exceptions,
                        // so the state and district steps still run without categories.
                        getState();
                    } else {
                        Util.showDialog(mContext, "categories not found.");
                        Util.dismissProgressDialog();
                        getState();
                    }
                } catch (Exception e) {
                    getState();
                    Util.dismissProgressDialog();
                    e.printStackTrace();
                }
                break;

            case "updateprofile":
                try {
                    JSONObject resp = new JSONObject(result);
                    // On success the server's Data value is shown after the msg as the pin.
                    if (resp.getBoolean("status")) {
                        Util.showDialogForFinish(mContext, "" + resp.getString("msg") + "\n pin : " + resp.getString("Data"), "Registration");
                    } else {
                        Util.showDialog(mContext, "" + resp.getString("msg"), "Registration");
                    }
                    Util.dismissProgressDialog();
                } catch (Exception e) {
                    Util.dismissProgressDialog();
                    e.printStackTrace();
                }
                break;

        }
    }


    /**
     * Fills the text fields from profileObj and selects the saved values in four spinners by
     * matching adapter entries.
     */
    private void setData() {
        // The form is filled from the saved profile once; a later district list keeps the user's edits.
        if (formFilled)
            return;
        formFilled = true;
        try {
            txtCompanyName.setText("" + profileObj.getString("companyname"));
            txtCommission.setText("" + profileObj.getString("companycommissionper"));
            txtDisplayName.setText("" + profileObj.getString("displayname"));
            txtEmail.setText("" + profileObj.getString("emailid"));
            txtPassword.setText("" + profileObj.getString("password"));
            txtPhone.setText("" + profileObj.getString("phoneno"));
            txtMobile.setText("" + profileObj.getString("mobileno"));
            txtAddress.setText("" + profileObj.getString("address"));
            txtPincode.setText("" + profileObj.getString("pincode"));
            txtRupees.setText("" + profileObj.getString("commissionper"));
            txtGSTNo.setText("" + profileObj.getString("gstno"));
            txtPANNo.setText("" + profileObj.getString("panno"));
            txtBankName.setText("" + profileObj.getString("bankname"));
            txtAcNo.setText("" + profileObj.getString("accountno"));
            txtIFSC.setText("" + profileObj.getString("ifsccode"));
            txtVendorFees.setText("" + profileObj.getString("fees"));

            // getPosition compares the saved text with the adapter's items and returns -1 when
            // none is equal.
            ArrayAdapter<String> accountType = (ArrayAdapter<String>) spAccountType.getAdapter();
            accountType.setDropDownViewResource(android.R.layout.simple_spinner_item);
            int spinnerPosition = accountType.getPosition(profileObj.getString("accounttype"));
            spAccountType.setSelection(spinnerPosition);

            ArrayAdapter<String> companyType = (ArrayAdapter<String>) spCompanyType.getAdapter();
            companyType.setDropDownViewResource(android.R.layout.simple_spinner_item);
            int spinnerPosition1 = companyType.getPosition(profileObj.getString("companytype"));
            spCompanyType.setSelection(spinnerPosition1);

            // Selecting the saved category fires onItemSelected, which sets cId, cPer and cCPer
            // and rewrites the commission field from catCompPer.
            ArrayAdapter<String> category = (ArrayAdapter<String>) spInstantCashBack.getAdapter();
            int spinnerPosition2 = category.getPosition(profileObj.getString("category"));
            spInstantCashBack.setSelection(spinnerPosition2);

            ArrayAdapter<String> payMode = (ArrayAdapter<String>) spPayMode.getAdapter();
            int spinnerPosition3 = payMode.getPosition(profileObj.getString("paymentmode"));

            spPayMode.setSelection(spinnerPosition3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String TAG) {
        // The same message appears for every TAG, and no next request is started, so a failed
        // profile or category request ends the load chain here.
        Util.showDialog(mContext, "server not responding.");
        Util.dismissProgressDialog();
    }
}
