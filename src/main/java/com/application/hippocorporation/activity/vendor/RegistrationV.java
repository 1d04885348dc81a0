/*
 * Collects a vendor's sign-up details and posts them as a "vendorregistration" request once the
 * on-screen checks pass. Lookups run in a fixed chain: onCreate asks for categories, the category
 * reply asks for states whatever its outcome, and picking a state asks for its districts.
 * Separately, a sales code of seven or more characters fetches the salesman's name and id.
 * Requests sent through Webrequest come back to WResponse under their action string, while states
 * and districts use direct Volley requests handled by parsing. The chosen category's values, the
 * salesman id and the picked location are held in fields and read when the form is submitted.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import org.json.JSONObject;

public class RegistrationV extends AppActivityClassVendor implements AdapterView.OnItemSelectedListener, TextWatcher {
    private Context mContext;
    private CheckBox chkAccept;
    private EditText txtCommission, txtSalesCode, txtName;
    private EditText txtCompanyName, txtDisplayName, txtEmail, txtPassword, txtPhone, txtMobile, txtAddress, txtPincode, txtLocation;
    private Button btnLocation, btnSubmit;
    /**
     * Values of the chosen category and the looked-up salesman id. They stay "0" until a category
     * past the placeholder is picked or a salesman lookup succeeds, and are sent as they stand.
     */
    private String cId = "0", cPer = "0", cCPer = "0", saleId = "0";
    private Spinner spCategory, spCompanyType, spState, spDistrict;
    private String[] state, distrist;
    /**
     * Parallel arrays filled from the category reply. Index 0 of each holds the placeholder, so a
     * category spinner position indexes straight into them.
     */
    private String[] catName, catId, catPer, catCompPer;
    /**
     * Set only when a location is picked successfully; submit refuses while address is still
     * empty.
     */
    private String lat = "", lang = "", address = "";
    private LinearLayout llLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_redistration);
        mContext = this;

        spCategory = (Spinner) findViewById(R.id.spCategory);
        spCompanyType = (Spinner) findViewById(R.id.spCompanyType);
        spState = (Spinner) findViewById(R.id.spState);
        spDistrict = (Spinner) findViewById(R.id.spDistrict);
        txtCommission = (EditText) findViewById(R.id.txtCommission);
        txtSalesCode = (EditText) findViewById(R.id.txtSalesCode);
        txtName = (EditText) findViewById(R.id.txtName);
        txtCompanyName = (EditText) findViewById(R.id.txtCompanyName);
        txtDisplayName = (EditText) findViewById(R.id.txtDisplayName);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtMobile = (EditText) findViewById(R.id.txtMobile);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtPincode = (EditText) findViewById(R.id.txtPincode);
        txtLocation= (EditText) findViewById(R.id.txtLocation);
        llLocation= (LinearLayout) findViewById(R.id.llLocation);
        chkAccept = (CheckBox) findViewById(R.id.chkAccept);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnLocation = (Button) findViewById(R.id.btnLocation);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        btnLocation.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        spCategory.setOnItemSelectedListener(this);
        spState.setOnItemSelectedListener(this);

        // Each edit of the sales code reaches onTextChanged, which may start a salesman lookup.
        txtSalesCode.addTextChangedListener(this);

// load initial default data
        getCategory();
    }

    /**
     * Starts the load chain. The reply is handled in the "category" case of WResponse, which then
     * calls getState.
     */
    private void getCategory() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        Webrequest("category", map, new ServerResponse(mContext));
    }

    /**
     * Sends the sales code exactly as typed. A match fills txtName and saleId in the
     * "checksalesman" case.
     */
    private void getSalesman() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("salesmancode", txtSalesCode.getText().toString());
        Webrequest("checksalesman", map, new ServerResponse(mContext));
    }

    /**
     * Builds the registration form from the text fields, the spinners and the values kept by the
     * category choice, the salesman lookup and the location pick. The coordinates are the text
     * made in onActivityResult, e.g. "12.5".
     */
    private void getRegistered() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("latitude", lat);
        map.put("longitude", lang);
        map.put("geolocation", address);
        map.put("salesmancode", txtSalesCode.getText().toString());
        map.put("salesmanid", saleId);
        map.put("companyname",txtCompanyName.getText().toString());
        map.put("displayname", txtDisplayName.getText().toString());
        // Each getSelectedItem() here but the district's needs its spinner to hold items already.
        // The district spinner is only filled once a state is chosen; until then "" is sent.
        map.put("companytype", spCompanyType.getSelectedItem().toString());
        map.put("emailid", txtEmail.getText().toString());
        map.put("password",txtPassword.getText().toString());
        map.put("phoneno", txtPhone.getText().toString());
        map.put("mobileno", txtMobile.getText().toString());
        map.put("address",txtAddress.getText().toString());
        map.put("state", spState.getSelectedItem().toString());
        map.put("district", spDistrict.getSelectedItem() == null ? "" : spDistrict.getSelectedItem().toString());
        map.put("pincode", txtPincode.getText().toString());
        // These three come from the category arrays at the chosen spinner position, not from the
        // txtCommission field.
        map.put("categorycode", cId);
        map.put("commissionper", cPer);
        map.put("companycommissionper", cCPer);

        Webrequest("vendorregistration", map, new ServerResponse(mContext));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The checks run in order and only the first failure is reported. Position 0 is
                // the placeholder row, so a real category has to be chosen.
                if (spCategory.getSelectedItemPosition()==0){
                    Util.showDialog(mContext, "please select a category.");
                }else if (txtCommission.getText().length()==0){
                    Util.showDialog(mContext, "please select a category.");
                }else if (txtSalesCode.getText().length()<6){
                    txtSalesCode.setError("enter valid sales code");
                    txtSalesCode.requestFocus();
                }else if (txtName.getText().length()==0){
                    txtSalesCode.setError("enter valid sales code");
                    txtSalesCode.requestFocus();
                }else if (txtCompanyName.getText().length()==0){
                    txtCompanyName.setError("enter company name");
                    txtCompanyName.requestFocus();
                }else if (txtDisplayName.getText().length()==0) {
                    txtDisplayName.setError("enter display name");
                    txtDisplayName.requestFocus();
                }else if (txtEmail.getText().length()==0 || Util.isValidEmailAddress(txtEmail.getText().toString())==false){
                    txtEmail.setError("enter valid e-mail address");
                    txtEmail.requestFocus();
                }else if (txtPassword.getText().length()==0){
                    txtPassword.setError("enter password and remember");
                    txtPassword.requestFocus();
                }else if (txtMobile.getText().length()==0){
                    txtMobile.setError("enter mobile no");
                    txtMobile.requestFocus();
                }else if (address.equalsIgnoreCase("")) {
                    Util.showDialog(mContext, "select your location first.");
                }else {
                    getRegistered();
                }

                break;

            case R.id.btnLocation:
                // Request code 1 is what onActivityResult checks to recognise this reply.
                startActivityForResult(new Intent(mContext, MapsActivityV.class), 1);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                llLocation.setVisibility(View.VISIBLE);
                txtLocation.setText(data.getStringExtra("address"));
                address = data.getStringExtra("address");
                // A missing extra falls back to 0.0, which becomes the text "0.0". Otherwise
                // concatenation turns the double into text, e.g. 12.5 becomes "12.5".
                lat = "" + data.getDoubleExtra("lat", 0.0);
                lang = "" + data.getDoubleExtra("lang", 0.0);

            }
            // A cancelled pick leaves any earlier location and coordinates in place.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(mContext, "Location not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void WResponse(String responce, String action) {
        switch (action) {
            case "category":
                try {


                    JSONObject json = new JSONObject(responce);
                    // Any msg other than "Success", ignoring case, leaves the category spinner
                    // without entries.
                    if (json.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray array = json.getJSONArray("Data");
                        // Each array gets one extra slot for the placeholder. For example, 3
                        // categories give arrays of length 4, with the first category at index 1.
                        catId = new String[array.length() + 1];
                        catName = new String[array.length() + 1];
                        catPer = new String[array.length() + 1];
                        catCompPer = new String[array.length() + 1];
                        JSONObject obj;
                        catId[0] = "0";
                        catName[0] = "Select Category";
                        catPer[0] = "0";
                        catCompPer[0] = "0";

                        for (int i = 0; i < array.length(); i++) {
                            obj = array.getJSONObject(i);
                            catId[i + 1] = obj.optString("categorycode");
                            catName[i + 1] = obj.optString("category");
                            catPer[i + 1] = obj.optString("commissionper");
                            catCompPer[i + 1] = obj.optString("companycommissionper");
                        }

                        ArrayAdapter aa = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, catName);
                        spCategory.setAdapter(aa);

                        // The dialog is closed before getState, which opens its own.
                        Util.dismissProgressDialog();
                        // getState is also called on failure and in the catch, so states load
                        // whatever the category outcome.
                        getState();
                    } else {
                        Util.showDialog(mContext, "categories not found.");
                        Util.dismissProgressDialog();
                        getState();
                    }
                } catch (Exception ex) {
                    getState();
                    Util.dismissProgressDialog();
                    ex.printStackTrace();
                }
                break;

            case "vendorregistration":
                try {
                    JSONObject json = new JSONObject(responce);
                    // On success the reply's Data value is shown as the pin beneath msg, through
                    // showDialogForFinish. Otherwise only msg is shown.
                    if (json.getBoolean("status")){
                        Util.showDialogForFinish(mContext, json.getString("msg")+"\n"+
                                " pin : "+json.getString("Data"), "Registration");
                    } else {
                        Util.showDialog(mContext, json.getString("msg"), "Registration");
                    }
                    Util.dismissProgressDialog();
                } catch (Exception ex) {
                    Util.dismissProgressDialog();
                    ex.printStackTrace();
                }
                break;

            case "checksalesman":
                try {
                    JSONObject json = new JSONObject(responce);
                    Log.d(action, "WResponse: "+json.toString());
                    // Only the first entry of Data is read. Its id becomes saleId, which is later
                    // sent as salesmanid.
                    if (json.getBoolean("status")){
                        txtName.setText(json.getJSONArray("Data").getJSONObject(0).getString("Name"));
                        saleId = json.getJSONArray("Data").getJSONObject(0).getString("id");
                        // Disabling the field stops further edits, so no more lookups fire once a
                        // salesman has been found.
                        txtSalesCode.setEnabled(false);
                    } else {
                        // A failed lookup leaves saleId and the sales code field unchanged.
                        Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    Util.dismissProgressDialog();
                } catch (Exception ex) {
                    Util.dismissProgressDialog();
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, String action) {
        // Any failed request, whatever its action, shows this same message.
        Util.showDialog(mContext, "server not responding.");
        Util.dismissProgressDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()){
            case R.id.spCategory:
                // Position i maps straight into the category arrays because index 0 of each is the
                // placeholder. For example, position 2 takes catId[2], the second category in the
                // reply.
                if (i>0){
                    cId = catId[i];
                    cPer = catPer[i];
                    cCPer = catCompPer[i];
                    // The field shows cCPer, the value sent as companycommissionper, not cPer.
                    txtCommission.setText(cCPer);
                }else {
                    cId = "0";
                    cPer = "0";
                    cCPer = "0";
                    txtCommission.setText("");
                }

                break;

            case R.id.spState:
                // Position 0 is the "State" placeholder. It loads nothing and leaves the district
                // spinner as it was.
                if (i > 0) {
                    String state = (String) adapterView.getSelectedItem();
                    getDistricts(state);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Bypasses Webrequest and posts straight to BASE_URL plus "state" through the shared Volley
     * queue. The reply goes to parsing, which fills spState.
     */
    private void getState() {
        Util.progressDialog(mContext);

        String url = getString(R.string.BASE_URL) + "state";

        StringRequest stkreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parsing(state, response, "state", spState, "State");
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
                Map<String, String> header = new HashMap<String, String>();
                header.put("passwd", getString(R.string.password));

                return header;
            }
        };

        AppController.getInstnce().addToRequestQueue(stkreq, "GET_STATES");

    }

    /**
     * The state name is final so that the anonymous request's getParams can read it.
     */
    private void getDistricts(final String state) {
        Util.progressDialog(mContext);

        String url = getString(R.string.BASE_URL) + "district";

        StringRequest stkreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Districts are read from each item's "city" key, with "City" as the placeholder
                // row.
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
                Map<String, String> header = new HashMap<String, String>();
                header.put("passwd", getString(R.string.password));
                header.put("state", state);
                return header;
            }
        };

        AppController.getInstnce().addToRequestQueue(stkreq, "GET_CITIES");
    }

    /**
     * Turns a reply's Data array into spinner entries: index 0 holds the placeholder text,
     * followed by each item's value under key, so 2 items give 3 entries. A reply without Data, or
     * any JSON failure, ends in the catch, which only closes the dialog.
     */
    private void parsing(String[] arr, String res, String key, Spinner sp, String text) {

        try {
            JSONArray array;
            JSONObject obj = new JSONObject(res);
            array = obj.optJSONArray("Data");
            arr = new String[array.length() + 1];
            arr[0] = text;

            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                arr[i + 1] = obj.optString(key);
            }
            ArrayAdapter aa = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, arr);
            sp.setAdapter(aa);
            // Setting the listener again keeps onItemSelected firing for the refilled spinner.
            sp.setOnItemSelectedListener(this);

            // Preselects the entry equal to vReg.getState(). Choosing a state position above 0
            // then reaches onItemSelected, which loads that state's districts.
            if (key.equals("state")){
                for (int j=0; j<arr.length; j++){
                    if (arr[j].equals(vReg.getState())){
                        sp.setSelection(j);
                        break;
                    }
                }
            }

            // Preselects the entry equal to vReg.getDistrict() in the same way. If none matches,
            // the placeholder stays selected.
            if (key.equals("city")){
                for (int j=0; j<arr.length; j++){
                    if (arr[j].equals(vReg.getDistrict())){
                        sp.setSelection(j);
                        break;
                    }
                }
            }

            Util.dismissProgressDialog();
        } catch (Exception ex) {
            Util.dismissProgressDialog();
            ex.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every change that leaves 7 or more characters sends a new lookup; anything shorter
        // clears the salesman name.
        if (charSequence.length()>=7){
            getSalesman();
        }else {
            txtName.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
