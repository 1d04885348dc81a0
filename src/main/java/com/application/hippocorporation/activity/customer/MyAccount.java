/*
 * Account hub for the signed-in customer: it shows the name, customer code and photo from the
 * shared Registration record reg, and each card tile opens another screen. It asks the server for
 * the cash wallet balance in onCreate and again in every onRestart. WResponse writes that balance
 * into reg and saves it with AppController.setReg. onResume reloads reg from AppController and
 * redraws the header, so changes saved while another screen was on top, such as in Profile, show
 * on return.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends AppActivityClass {

    private TextView txtName, txtId;
    private CardView cvOrders, cvShare, cvReferralCashback, cvInstantCashback, cv100Cashback, cvProfile, cvInvoice, cvCashWithdraw, cvWithdrawalReport;
    private ImageView imvProfile;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        mContext = this;

        txtName = (TextView) findViewById(R.id.txtName);
        txtId = (TextView) findViewById(R.id.txtId);
        imvProfile = (ImageView) findViewById(R.id.imvProfile);
        cvOrders = (CardView) findViewById(R.id.cvOrders);
        cvShare = (CardView) findViewById(R.id.cvShare);
        cvReferralCashback = (CardView) findViewById(R.id.cvReferralCashback);
        cvInstantCashback = (CardView) findViewById(R.id.cvInstantCashback);
        cv100Cashback = (CardView) findViewById(R.id.cv100Cashback);
        cvProfile = (CardView) findViewById(R.id.cvProfile);
        cvInvoice = (CardView) findViewById(R.id.cvInvoice);
        cvCashWithdraw = (CardView) findViewById(R.id.cvCashWithdraw);
        cvWithdrawalReport = (CardView) findViewById(R.id.cvWithdrawalReport);

        // reg must already be loaded when this screen starts, because its fields are read directly
        // here. onResume runs right after onCreate and redraws these views, so the "Customer Code"
        // label from onResume is the one the user sees.
        txtName.setText(reg.getFirstname() + " " + reg.getLastname());
        txtId.setText("User Code : " + reg.getCustomercode());

        // The photo URL is the URL_path string resource with the photo path appended. Picasso
        // shows the user icon placeholder until the image loads.
        Picasso.with(mContext).load(getString(R.string.URL_path) + reg.getPhoto()).placeholder(R.mipmap.ic_user_icon_active).into(imvProfile);

        cvOrders.setOnClickListener(this);
        cvShare.setOnClickListener(this);
        cvReferralCashback.setOnClickListener(this);
        cvInstantCashback.setOnClickListener(this);
        cv100Cashback.setOnClickListener(this);
        cvProfile.setOnClickListener(this);
        cvInvoice.setOnClickListener(this);
        cvCashWithdraw.setOnClickListener(this);
        cvWithdrawalReport.setOnClickListener(this);

        getWallet();
    }

    /**
     * Opens the progress dialog, which WResponse or ErrorResponse closes. "" + turns msrno into
     * its string form for the parameter map.
     */
    private void getWallet() {
        Util.progressDialog(mContext);
        HashMap<String, String> param = new HashMap();
        param.put("msrno", "" + reg.getMsrno());
        Webrequest("cashwalletbalance", param, new ServerResponse(mContext));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
        return true;
    }

    /**
     * Only the profile action is handled here, and it opens Profile in "update" mode. Every item
     * still goes on to super, and its return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_profile) {
            startActivity(new Intent(mContext, Profile.class).putExtra("type", "update").putExtra("title", "Update Profile"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvOrders:
                startActivity(new Intent(mContext, OrderList.class));
                break;
            case R.id.cvShare:
                reffer();
                break;
            // The three cashback tiles reuse ReferralCashback and differ only in their "title" and
            // "type" extras: "referral", "instant" and "50%".
            case R.id.cvReferralCashback:
                startActivity(new Intent(mContext, ReferralCashback.class).putExtra("title", "Referral Cashback").putExtra("type", "referral"));
                break;
            case R.id.cvInstantCashback:
                startActivity(new Intent(mContext, ReferralCashback.class).putExtra("title", "Instant Cashback").putExtra("type", "instant"));
                break;
            case R.id.cv100Cashback:
                startActivity(new Intent(mContext, ReferralCashback.class).putExtra("title", "50% Cashback").putExtra("type", "50%"));
                break;
            case R.id.cvProfile:
                startActivity(new Intent(mContext, Profile.class).putExtra("type", "view").putExtra("title", "Profile"));
                break;
            case R.id.cvInvoice:
                startActivity(new Intent(mContext, InvoiceRange.class).putExtra("type", "view").putExtra("title", "Total No of Invoice On App"));
                break;
            case R.id.cvCashWithdraw:
                startActivity(new Intent(mContext, WithdrawCash.class));
                break;
            case R.id.cvWithdrawalReport:
                startActivity(new Intent(mContext, WithdrawalReport.class));
                break;
        }
    }

    /**
     * Shares a plain-text message through the system chooser. The body is the Play Store details
     * link for this package, with the customer code as the referrer parameter, followed by an
     * invitation naming the same code. For example, code C100 gives a link ending in
     * "&referrer=C100".
     */
    private void reffer() {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String body = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + reg.getCustomercode() + "\nInstall " + getString(R.string.app_name) + " and get Registered Using My ID:- " + reg.getCustomercode() + " to Get Registration Benefit";
        String subject = getString(R.string.app_name);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Referral Link");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Share via"));
    }

    /**
     * Only "cashwalletbalance" is requested from this screen, so the api name is not checked. On
     * "Success" the "balance" string is stored in reg and saved. Any other msg leaves the stored
     * balance as it was and shows no message. Only JSONException is caught here, and the finally
     * closes the progress dialog on every path.
     */
    @Override
    public void WResponse(String result, String apiname) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("msg").equalsIgnoreCase("Success")) {
                reg.setCashWalletBal(object.getString("balance"));
                AppController.setReg(reg, mContext);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Util.dismissProgressDialog();
        }
    }

    /**
     * Same mapping as the other screens: the dialog is closed first, the first matching error
     * class picks the message, and a class that matches none of them shows nothing.
     */
    @Override
    public void ErrorResponse(VolleyError error, String apiname) {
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

    /**
     * Runs after onCreate and each time the screen comes back to the front. Reading reg back from
     * AppController replaces the in-memory copy, so edits saved by another screen are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reg = AppController.getReg(mContext);
        txtName.setText(reg.getFirstname() + " " + reg.getLastname());
        txtId.setText("Customer Code : " + reg.getCustomercode());

        Picasso.with(mContext).load(getString(R.string.URL_path) + reg.getPhoto()).placeholder(R.mipmap.ic_user_icon_active).into(imvProfile);
    }

    /**
     * onRestart is not called on first launch, only on return from a stopped state. So the balance
     * is fetched once in onCreate and again after each return from another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getWallet();
    }
}
