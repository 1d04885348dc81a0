package com.application.hippocorporation.activity.customer;

import android.app.ProgressDialog;
import android.widget.Spinner;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;

/** What the money and account screen tests share: fresh customers and approved purchases. */
abstract class AccountFixture extends AppTestCase {

    static final String PASSWORD = "pass123";

    /** A plain form POST to the stand-in's customer calls. */
    static JSONObject post(String call, String... keyValues) throws Exception {
        return post(R.string.BASE_URL, call, keyValues);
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
        String vendorCode = registerVendor(PASSWORD);
        signInCustomer(customerCode, PASSWORD);
        recordPurchase(vendorCode, amount, description);
        signInVendor(vendorCode, PASSWORD);
        decidePurchase(description, null);
    }

    /** Gives the customer bank details with a plain POST. */
    static void saveBank(int msrno, String accountNo) throws Exception {
        post("UpdateCustomerBank", "msrno", "" + msrno, "bankname", "HDFC Bank", "branchname", "Gomti Nagar",
                "accountno", accountNo, "ifsccode", "HDFC0000789", "panno", "ABCPW1234K");
    }

    /** Picks the bank at this position in UpdateBankDetails, fills in the rest and saves. */
    static void saveBankDetails(UpdateBankDetails bank, int position, String branch, String accountNo, String ifsc, String pan) {
        Spinner banks = bank.findViewById(R.id.spBank);
        waitFor(() -> banks.getAdapter() != null);
        banks.setSelection(position);
        type(bank, R.id.txtBranch, branch);
        type(bank, R.id.txtAccno, accountNo);
        type(bank, R.id.txtIFSCCode, ifsc);
        type(bank, R.id.txtPanno, pan);
        click(bank, R.id.btnSave);
        assertEquals("Bank details saved succesfully.", awaitDialog());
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
