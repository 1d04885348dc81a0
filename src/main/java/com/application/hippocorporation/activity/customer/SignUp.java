/*
 * Customer sign-up screen that runs in three stages: the mobile number is verified with a one-time
 * code, then the details form is revealed and the referral code is checked with the server, then
 * the registration is submitted and the dashboard is opened. Server calls go out through
 * Webrequest under a request name, and WResponse branches on those same names; Volley failures go
 * to ErrorResponse. State and district spinners are filled by separate Volley requests in onStart
 * and on state selection, all through parsing. The OTP dialog, its fields and ref_code are shared
 * between the click handler and the response handler, so the order sendotp, verifyotp,
 * checkreferral, customerreg matters.
 */
package com.application.hippocorporation.activity.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own button clicks in onClick and its spinner selections in onItemSelected. Every
 * network result comes back to WResponse or ErrorResponse.
 */
public class SignUp extends AppActivityClass implements AdapterView.OnItemSelectedListener {

    private Context mContext;
    private EditText txtMobile, txtFName, txtLName, txtAddress, txtPincode, txtEmail, txtReferral, txtPassword;
    private TextView txtResendOtp;
    private Spinner spState, spDistrict;
    private Button btnOtp, btnSubmit, btnVerifyOTP;
    /**
     * Built by otpAlertDialogue after a successful sendotp response and null before that. The
     * verify, resend and close click cases only come from views inside this dialog.
     */
    private AlertDialog OTPDialogue;
    /**
     * Rebound each time the OTP dialog is rebuilt, so it always points at the newest dialog's
     * input.
     */
    private EditText eTextOTP;
    private ImageView imvClosed;
    private String[] state, distrist;
    private CheckBox chk_terms_condition;
    private LinearLayout llDetails;
    /**
     * Referral code passed in the "EPIN" extra. It stays empty when the extras bundle is missing,
     * so the referral field is left blank.
     */
    String epinTemp = "";
    /**
     * Becomes true only when a checkreferral response reports "Success", and goes back to false on
     * any other answer. validateReg will not submit while it is false.
     */
    private boolean ref_code = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mContext = this;
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));

        // getExtras() returns null when the activity was started without extras, so the catch
        // keeps epinTemp empty instead of crashing onCreate.
        try {
            epinTemp = getIntent().getExtras().getString("EPIN");
        } catch (Exception e) {
            epinTemp = "";
            e.fillInStackTrace();
        }

        llDetails = (LinearLayout) findViewById(R.id.llDetails);
        txtMobile = (EditText) findViewById(R.id.txtMobile);
        txtFName = (EditText) findViewById(R.id.txtFName);
        txtLName = (EditText) findViewById(R.id.txtLName);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtPincode = (EditText) findViewById(R.id.txtPincode);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtReferral = (EditText) findViewById(R.id.txtReferral);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        spState = (Spinner) findViewById(R.id.spState);
        spDistrict = (Spinner) findViewById(R.id.spDistrict);
        chk_terms_condition = (CheckBox) findViewById(R.id.chk_terms_condition);
        btnOtp = (Button) findViewById(R.id.btnOtp);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnOtp.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        spState.setOnItemSelectedListener(this);

        // Fires a server check on every change once the text is longer than 7 characters, so
        // typing the 8th character and each one after it sends another request. After a successful
        // check the field is disabled, which stops further checks.
        txtReferral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 7) {
                    checkReferral();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        if (!epinTemp.equalsIgnoreCase("")) {
            // Setting the text here also triggers the watcher, so a prefilled code longer than 7
            // characters is checked right away.
            txtReferral.setText(epinTemp);
        }
    }

    /**
     * Shows the progress dialog and sends the trimmed code; WResponse's "checkreferral" branch
     * dismisses the dialog and records the result in ref_code.
     */
    private void checkReferral() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("referralcode", txtReferral.getText().toString().trim());
        Webrequest("checkreferral", map, new ServerResponse(mContext));
    }


    /**
     * Mobile numbers must be exactly 10 characters and OTPs exactly 4; only the length is checked
     * before the request is sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOtp:
                if (txtMobile.getText().length() != 10) {
                    txtMobile.setError("Please enter correct mobile no.");
                    txtMobile.requestFocus();
                } else {
                    sendOtp();
                }
                break;
            case R.id.btnVerifyOTP:
                if (eTextOTP.getText().length() != 4) {
                    eTextOTP.setError("Please enter correct OTP.");
                    eTextOTP.requestFocus();
                } else {
                    verifyOtp();
                }
                break;
            case R.id.btnSubmit:
                validateReg();
                break;
            // Resend dismisses the open dialog first, because a successful sendotp response builds
            // and shows a new one.
            case R.id.txtResendOtp:
                if (txtMobile.getText().length() != 10) {
                    txtMobile.setError("Please enter correct mobile no.");
                    txtMobile.requestFocus();
                } else {
                    OTPDialogue.dismiss();
                    sendOtp();
                }
                break;
            case R.id.imvClosed:
                OTPDialogue.dismiss();
                break;
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, so only one error shows at a
     * time. Spinner position 0 is the hint entry that parsing inserts, and -1 means the spinner is
     * empty, so any position <= 0 counts as not chosen.
     */
    private void validateReg() {
        if (txtFName.getText().toString().trim().length() == 0) {
            txtFName.setError("Please enter first name.");
            txtFName.requestFocus();
        } else if (txtLName.getText().toString().trim().length() == 0) {
            txtLName.setError("Please enter last name.");
            txtLName.requestFocus();
        } else if (txtAddress.getText().toString().trim().length() == 0) {
            txtAddress.setError("Please enter address.");
            txtAddress.requestFocus();
        } else if (spState.getSelectedItemPosition() <= 0) {
            Util.showDialog(mContext, "Please select state.");
        } else if (spDistrict.getSelectedItemPosition() <= 0) {
            Util.showDialog(mContext, "Please select district.");
        } else if (txtEmail.getText().toString().trim().length() == 0) {
            txtEmail.setError("Please enter Email-id.");
            txtEmail.requestFocus();
        } else if (!Util.isValidEmailAddress(txtEmail.getText().toString().trim())) {
            txtEmail.setError("Please enter correct Email-id.");
            txtEmail.requestFocus();
        } else if (txtReferral.getText().toString().trim().length() < 6 || !ref_code) {
            txtReferral.setError("Please enter correct referral code.");
            txtReferral.requestFocus();
        } else if (!chk_terms_condition.isChecked()) {
            Util.showDialog(mContext, "Please accept Example terms & conditions.");
        } else {
            registration();
        }
    }

    /**
     * Sends the form fields to "customerreg". The password is not read from txtPassword; it is a
     * fresh 12-character random string. The user learns it from the server's reply, because the
     * success dialog shows reg.getPassword().
     */
    private void registration() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("firstname", txtFName.getText().toString().trim());
        map.put("lastname", txtLName.getText().toString().trim());
        map.put("emailid", txtEmail.getText().toString().trim());
        map.put("referralcode", txtReferral.getText().toString().trim());
        map.put("password", RandomString.getAlphaNumericString(12));
        map.put("address", txtAddress.getText().toString().trim());
        // The spinners' display text is sent, not an id, because parsing fills them with the plain
        // strings from the server.
        map.put("state", spState.getSelectedItem().toString());
        map.put("district", spDistrict.getSelectedItem().toString());
        map.put("pincode", txtPincode.getText().toString().trim());
        map.put("mobileno", txtMobile.getText().toString().trim());
        map.put("regid", "");
        Webrequest("customerreg", map, new ServerResponse(mContext));
    }

    private void verifyOtp() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileno", txtMobile.getText().toString().trim());
        map.put("otp", eTextOTP.getText().toString().trim());
        Webrequest("verifyotp", map, new ServerResponse(mContext));
    }

    private void sendOtp() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileno", txtMobile.getText().toString().trim());
        Webrequest("sendotp", map, new ServerResponse(mContext));
    }


    /**
     * Picks each of the n characters on its own and uniformly from the character string, using
     * SecureRandom. For n = 12, twelve independent nextInt draws build a 12-character result; n =
     * 0 returns an empty string.
     */
    public static class RandomString {
        private static final SecureRandom RANDOM = new SecureRandom();

        static String getAlphaNumericString(int n) {

            // chose a Character random from this String
            String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    + "0123456789"
                    + "abcdefghijklmnopqrstuvxyz";

            // create StringBuilder with capacity n
            StringBuilder sb = new StringBuilder(n);

            for (int i = 0; i < n; i++) {
                // generate a random number between 0 to AlphaNumericString variable length
                int index = RANDOM.nextInt(AlphaNumericString.length());
                // add Character one by one in end of sb
                sb.append(AlphaNumericString.charAt(index));
            }
            return sb.toString();
        }
    }

    /**
     * Every branch parses the reply as JSON and dismisses the progress dialog in finally. That way
     * the dialog opened before each request closes even when the JSON is malformed or a key is
     * missing. A missing key makes getString throw, and the user sees the generic message.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void WResponse(String output, String requestnumber) {
        switch (requestnumber) {
            case "customerreg":
                try {
                    JSONObject Jobject = new JSONObject(output);
                    Log.d(requestnumber, "WResponse: " + Jobject.toString());
                    // A "Data" value of "No Data" is checked before "msg", so the server's own
                    // message is shown for that case.
                    if (Jobject.getString("Data").equalsIgnoreCase("No Data")) {
                        Util.showDialog(mContext, Jobject.getString("msg"), getString(R.string.app_name));
                    } else if (Jobject.getString("msg").equalsIgnoreCase("Success")) {
                        JSONArray jarray = Jobject.getJSONArray("Data");
                        // Only the first element of the Data array is used; it is stored through
                        // AppController.setReg and the login flag is set.
                        JSONObject jobj = jarray.getJSONObject(0);
                        reg = new Gson().fromJson(jobj.toString(), Registration.class);
                        AppController.setReg(reg, mContext);
                        shared.setPrefrenceBoolean("isLogin", true);
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                        if (sharedPreferences.contains("REFERRER_DATA")) {
                            // Drops any stored "REFERRER_DATA" once registration succeeds;
                            // commit() writes it at once.
                            sharedPreferences.edit().remove("REFERRER_DATA").commit();
                        }
                        // Uses this class's showDialog rather than Util's, so pressing OK leads to
                        // the dashboard.
                        showDialog(mContext, "Customer registration successful.\n\nPlease note your user id and password" +
                                "\n\nUser id: " + reg.getCustomercode() + "\nPassword: " + reg.getPassword(), getString(R.string.app_name));
                    } else {
                        Util.showDialog(mContext, Jobject.getString("msg"), getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            case "verifyotp":
                try {
                    JSONObject Jobject = new JSONObject(output);
                    Log.d(requestnumber, "WResponse: " + Jobject.toString());
                    // On success the mobile field is disabled and greyed, the OTP button is hidden
                    // and the details form is shown. After that the verified number cannot be
                    // changed before submitting. On "Fail" the OTP dialog stays open so the user
                    // can retry.
                    if (Jobject.getString("msg").equalsIgnoreCase("Success")) {
                        OTPDialogue.dismiss();
                        txtMobile.setEnabled(false);
                        txtMobile.setBackground(getResources().getDrawable(R.drawable.round_corner_gray_background));
                        btnOtp.setVisibility(View.GONE);
                        llDetails.setVisibility(View.VISIBLE);
                    } else if (Jobject.getString("msg").equalsIgnoreCase("Fail")) {
                        Util.showDialog(mContext, "Please enter correct OTP.", getString(R.string.app_name));
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            case "sendotp":
                try {
                    JSONObject Jobject = new JSONObject(output);
                    Log.d(requestnumber, "WResponse: " + Jobject.toString());
                    if (Jobject.getString("msg").equalsIgnoreCase("Success")) {
                        // A successful send opens a freshly built OTP dialog; a number that
                        // already exists is reported through Util.showDialogForFinish instead of
                        // Util.showDialog.
                        otpAlertDialogue();
                    } else if (Jobject.getString("msg").equalsIgnoreCase("Already Exist")) {
                        Util.showDialogForFinish(mContext, "Mobile no already registered.", getString(R.string.app_name));
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            case "checkreferral":
                try {
                    JSONObject Jobject = new JSONObject(output);
                    Log.d(requestnumber, "WResponse: " + Jobject.toString());
                    // Here success is read from "Data", not "msg". The field is then disabled so
                    // the confirmed code cannot be edited.
                    if (Jobject.getString("Data").equalsIgnoreCase("Success")) {
                        ref_code = true;
                        txtReferral.setEnabled(false);
                        txtReferral.setBackground(getResources().getDrawable(R.drawable.round_corner_gray_background));

                    } else {
                        ref_code = false;
                        Util.showDialog(mContext, Jobject.getString("msg"), getString(R.string.app_name));
                        // Clearing the field fires the watcher again, but a length of 0 sends no
                        // new request.
                        txtReferral.setText("");
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    /**
     * The progress dialog is dismissed first so it never stays stuck. A VolleyError of a type not
     * listed below shows no dialog; it is only printed.
     */
    @Override
    public void ErrorResponse(VolleyError error, String requestnumber) {
        error.printStackTrace();
        Util.dismissProgressDialog();
        if (error instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!"
                    , "NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \nPlease try again after some time!!"
                    , "ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!"
                    , "AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!"
                    , "ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!"
                    , "NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection."
                    , "TimeoutError!");
        }
    }

    /**
     * An empty title falls back to "Message". The dialog cannot be cancelled, so OK is the only
     * way out. OK clears the task, starts Dashboard with the "isFromLogin" and "reg" extras, and
     * finishes this activity so Back does not return to sign-up.
     */
    public void showDialog(Context activity, String msg, String title) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        if (!title.equals("")) {
            builder.setTitle(title);
        } else {
            builder.setTitle("Message");
        }
        builder.setIcon(R.mipmap.app_ic_launcher)
                .setMessage(msg).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startActivity(new Intent(mContext, Dashboard.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .putExtra("isFromLogin", true).putExtra("reg", true));
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Inflates otp_alert again on every call and rewires its views to this activity's onClick, so
     * the shared fields always refer to the latest dialog. The dialog cannot be cancelled; it
     * closes through the close icon, a resend or a verified OTP.
     */
    private void otpAlertDialogue() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        View alert_dialogue = getLayoutInflater().inflate(R.layout.otp_alert, null);
        builder.setView(alert_dialogue);
        TextView txtMob = (TextView) alert_dialogue.findViewById(R.id.txtMobile_no);
        eTextOTP = (EditText) alert_dialogue.findViewById(R.id.eTextOTP);
        txtResendOtp = (TextView) alert_dialogue.findViewById(R.id.txtResendOtp);
        imvClosed = (ImageView) alert_dialogue.findViewById(R.id.imvClosed);
        btnVerifyOTP = (Button) alert_dialogue.findViewById(R.id.btnVerifyOTP);

        // Shows the number entered in txtMobile, formatted by Util.getLastThreeNo.
        txtMob.setText(Util.getLastThreeNo(txtMobile.getText().toString()));

        imvClosed.setOnClickListener(this);
        btnVerifyOTP.setOnClickListener(this);
        txtResendOtp.setOnClickListener(this);

        OTPDialogue = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        OTPDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        OTPDialogue.getWindow().setGravity(Gravity.CENTER);
        OTPDialogue.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the state spinner is handled. Position 0 is the hint, so only a real state triggers
        // a district request, using that state's display text.
        if (adapterView.getId() == R.id.spState) {
            if (i > 0)
                getDistricts((String) adapterView.getSelectedItem());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * onStart runs each time the activity becomes visible. The adapter check loads states only
     * once, so coming back from the background does not reset the user's selection.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (spState.getAdapter() != null) {
            return;
        }
        Util.progressDialog(mContext);
        // Posts to BASE_URL + "state" with the "passwd" parameter from resources. The reply goes
        // to parsing, which builds the adapter and closes the progress dialog.
        String url = getString(R.string.BASE_URL) + "state";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        parsing(state, jsonString, "state", spState, "State");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Util.dismissProgressDialog();
                        error.printStackTrace();
                        // On failure the progress dialog is closed and Volley's error text is
                        // shown as it is.
                        Util.showDialog(mContext, error.toString(), "Network Error");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("passwd", getString(R.string.password));
                return params;
            }
        };
        AppController.getInstnce().addToRequestQueue(stringRequest, "GET_STATES");
    }

    /**
     * Runs on each new state selection. The district spinner's adapter is replaced each time,
     * which returns it to the hint entry, so validateReg asks for a district again.
     */
    private void getDistricts(final String stateID) {
        Util.progressDialog(mContext);
        String url = getString(R.string.BASE_URL) + "district";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        parsing(distrist, jsonString, "district", spDistrict, "City");
                    }
                },
                new Response.ErrorListener() {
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
                params.put("state", stateID);
                return params;
            }
        };
        AppController.getInstnce().addToRequestQueue(stringRequest, "GET_CITIES");
    }

    /**
     * Builds the spinner entries with the hint at index 0 followed by the key field of each Data
     * object. For example, three objects and the hint "State" give four entries: "State" and then
     * the three names. The progress dialog is dismissed on both the success and failure paths.
     */
    private void parsing(String[] arryName, String jsonString, final String key, Spinner spName, String hint) {
        try {
            JSONObject Jobject = new JSONObject(jsonString);
            Log.d("data", "parsing: " + Jobject.toString());
            // optJSONArray returns null when "Data" is missing. The length call then throws, the
            // catch below only dismisses the progress dialog, and the spinner keeps its previous
            // state.
            JSONArray Jarray = Jobject.optJSONArray("Data");
            arryName = new String[Jarray.length() + 1];
            arryName[0] = hint;
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                arryName[i + 1] = object.optString(key);
            }
            ArrayAdapter<String> adapterName = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, arryName);
            spName.setAdapter(adapterName);
            spName.setOnItemSelectedListener(this);
            // For the state list, the loop scans from index 0 for the entry equal to
            // reg.getState() and selects it. If nothing matches, the index runs past the end and
            // the exception is caught below.
            if (key.equals("state")) {
                int i = -1;
                do {
                    i++;
                } while (!arryName[i].equals(reg.getState()));
                spName.setSelection(i);
            }
            if (key.equals("city")) {
                int i = -1;
                do {
                    i++;
                } while (!arryName[i].equals(reg.getDistrict()));
                spName.setSelection(i);
            }
            // Reached only when the list was built and the selection step finished without
            // throwing.
            Util.dismissProgressDialog();
        } catch (Exception ex) {
            Util.dismissProgressDialog();
            ex.printStackTrace();
        }
    }
}
