package com.application.hippocorporation.activity.customer;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import android.app.ProgressDialog;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.BackendStandIn;

/** What the money and account screen tests share: fresh customers and approved purchases. */
abstract class AccountFixture extends AppTestCase {

    static final String PASSWORD = "pass123";

    /** A plain form POST to the stand-in's customer calls, as the app's Volley requests are. */
    static JSONObject post(String call, String... keyValues) throws Exception {
        return send(R.string.BASE_URL, call, keyValues);
    }

    private static JSONObject send(int baseUrl, String call, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("passwd=x");
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        String base = RuntimeEnvironment.getApplication().getString(baseUrl);
        HttpURLConnection http = (HttpURLConnection) new URL(base + call).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a customer (not a salesman, no bank details) through the sign-up calls; returns its registration. */
    static JSONObject newCustomer(String firstName, String referralCode) throws Exception {
        String mobile = "7" + String.format("%09d", Math.floorMod(System.nanoTime(), 1_000_000_000L));
        post("sendotp", "mobileno", mobile);
        String otp = BackendStandIn.lastSms(mobile).replaceAll("\\D", "");
        post("verifyotp", "mobileno", mobile, "otp", otp);
        JSONObject reply = post("customerreg", "mobileno", mobile, "emailid", mobile + "@example.com",
                "firstname", firstName, "lastname", "Test", "password", PASSWORD, "referralcode", referralCode,
                "state", "Uttar Pradesh", "district", "Lucknow");
        return reply.getJSONArray("Data").getJSONObject(0);
    }

    /**
     * The customer buys at a new Grocery store of salesman CU100001 (so that VN200001's lists stay
     * short) and the store approves it; the customer's stored registration stays.
     */
    static void approvedPurchase(String customerCode, String amount, String description) throws Exception {
        String mobile = "6" + String.format("%09d", Math.floorMod(System.nanoTime(), 1_000_000_000L));
        String vendorCode = send(R.string.BASE_URL_VENDOR, "vendorregistration", "salesmancode", "CU100001",
                "categorycode", "101", "emailid", mobile + "@example.com", "mobileno", mobile, "password", PASSWORD,
                "companyname", "Store " + mobile, "displayname", "Store " + mobile, "state", "Uttar Pradesh",
                "district", "Lucknow").getString("Data");
        signInCustomer(customerCode, PASSWORD);
        recordPurchase(vendorCode, amount, description);
        signInVendor(vendorCode, PASSWORD);
        decidePurchase(description, null);
    }

    /** Waits until the shared spinner is down, i.e. the screen's replies have arrived. */
    static void awaitSpinnerGone() {
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    static String unique(String word) {
        return word + " " + System.nanoTime();
    }
}
