/*
 * Exercises MyAccount and the screens it and the drawer open, against the backend that
 * BackendStandIn serves. Most tests build a fresh customer and an approved purchase through
 * AccountFixture, so each works on its own data; the rest sign in as CU100001. Lists fill after
 * server replies, so rows are waited for and then found by their text with rowWith.
 */
package com.application.hippocorporation.activity.customer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** MyAccount and the account screens it and the drawer open. */
public class AccountTest extends AccountFixture {

    @Test
    public void anOrderShowsItsBillImage() throws Exception {
        String description = unique("order with bill");
        // The unique description is the text used later to pick out this order's row.
        approvedPurchase(newCustomer("Orla", "").getString("customercode"), "2500", description);

        OrderList orders = launch(OrderList.class);
        RecyclerView rows = orders.findViewById(R.id.rvMenu);
        // The list fills after a server reply, so the row is polled for rather than read at once.
        waitFor(() -> rowWith(rows, description) != null);
        String row = screenText(rowWith(rows, description));
        // The amount posted as "2500" is shown as "2500.0".
        assertTrue(row, row.contains("Amount : 2500.0") && row.contains("Seller Name : "));

        rowWith(rows, description).findViewById(R.id.llBill).performClick();
        // The bill opens in a dialog, taken here as the latest dialog shown.
        Dialog bill = ShadowDialog.getLatestDialog();
        assertTrue(bill.isShowing());
        ImageView image = bill.findViewById(R.id.imvBill);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The image loads asynchronously, so the test waits for a bitmap before checking its width
        // of 8 pixels.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void myAccountRefreshesTheBalanceAndSharesTheReferralLink() throws Exception {
        String code = newCustomer("Bala", "").getString("customercode");
        approvedPurchase(code, "10000", unique("balance purchase"));
        // Right after the purchase the stored registration still holds a zero cash balance, so the
        // 200.00 seen below can only come from MyAccount fetching a fresh balance.
        assertEquals("0.00", AppController.getReg(null).getCashWalletBal());

        MyAccount account = launch(MyAccount.class);
        // Waits for MyAccount's requests to finish before tapping, so the withdraw card passes on
        // the refreshed balance.
        awaitSpinnerGone();
        click(account, R.id.cvCashWithdraw);
        WithdrawCash withdraw = launch(WithdrawCash.class, nextStarted(account));
        assertEquals("Available Hippo Cash : ₹ 200.00", ((TextView) withdraw.findViewById(R.id.txtAvailBal)).getText().toString());

        click(account, R.id.cvShare);
        Intent chooser = nextStarted(account);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share card wraps the text intent in a chooser; the inner intent carries the message,
        // which must hold the customer's code both in the referrer link and in the plain text.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("&referrer=" + code) && text.contains("Registered Using My ID:- " + code));
    }

    @Test
    public void invoiceRangeCountsAnApprovedPurchase() throws Exception {
        // Earlier purchases in this range already count, so only the increase by one is checked.
        int before = rangeCount("1000 - 4999");
        approvedPurchase(newCustomer("Ivan", "").getString("customercode"), "1500", unique("range purchase"));
        assertEquals(before + 1, rangeCount("1000 - 4999"));
    }

    @Test
    public void bankDetailsAreSavedIntoTheRegistration() throws Exception {
        signInCustomer(newCustomer("Bianca", "").getString("customercode"), PASSWORD);
        UpdateBankDetails bank = launch(UpdateBankDetails.class);
        // Position 2 of the bank spinner must be HDFC Bank, as the check on the stored
        // registration shows.
        saveBankDetails(bank, 2, "Alambagh", "70004444", "HDFC0000111", "ABCPB1234K");
        assertEquals(6, ((Spinner) bank.findViewById(R.id.spBank)).getCount());
        assertEquals("HDFC Bank", AppController.getReg(bank).getBankname());

        UpdateBankDetails again = launch(UpdateBankDetails.class);
        Spinner shown = again.findViewById(R.id.spBank);
        waitFor(() -> shown.getAdapter() != null);
        // Opening the screen again must show the saved bank selected and locked, with the saved
        // account number filled in.
        assertEquals("HDFC Bank", shown.getSelectedItem());
        assertFalse(shown.isEnabled());
        assertEquals("70004444", ((TextView) again.findViewById(R.id.txtAccno)).getText().toString());
    }

    /** The bank list can't be had (the server is down): Save asks for a bank instead of stopping the app. */
    @Test
    public void savingWithoutTheBankListAsksForABank() {
        signInCustomer("CU100001", "sales123");
        // Stops the backend, so the screen's request for the bank list fails.
        BackendStandIn.start().stop();
        try {
            UpdateBankDetails bank = launch(UpdateBankDetails.class);
            // The failed request shows a dialog, which is dismissed before Save is tapped.
            awaitDialog();
            pressOk();
            click(bank, R.id.btnSave);
            // The message is read at once, with no wait for a reply.
            assertEquals("Please select a bank first.", dialogText());
        } finally {
            // Restarted in finally, so the following tests have a backend even when an assertion
            // here fails.
            BackendStandIn.start();
        }
    }

    @Test
    public void anEnquiryIsSent() {
        signInCustomer("CU100001", "sales123");
        UserEnquiry enquiry = launch(UserEnquiry.class);
        // The form opens with the signed-in customer's name, Ravi Sharma for CU100001.
        assertEquals("Ravi Sharma", ((TextView) enquiry.findViewById(R.id.txtName)).getText().toString());
        type(enquiry, R.id.txtMessage, "When is my cashback paid?");
        click(enquiry, R.id.btnSubmit);
        assertEquals("Enquiry submitted successfully.", awaitDialog());
    }

    /** The count InvoiceRange shows, opened as MyAccount's card opens it, for this range. */
    private static int rangeCount(String range) {
        // Launched directly with the extras MyAccount's invoice card sends.
        InvoiceRange screen = launch(InvoiceRange.class, new Intent().putExtra("type", "view")
                .putExtra("title", "Total No of Invoice On App"));
        RecyclerView rows = screen.findViewById(R.id.rvInvoiceRange);
        waitFor(() -> rowWith(rows, range) != null);
        // Reads the count column of the row whose text holds the range label, for example "1000 -
        // 4999".
        return Integer.parseInt(((TextView) rowWith(rows, range).findViewById(R.id.txtCount)).getText().toString());
    }
}
