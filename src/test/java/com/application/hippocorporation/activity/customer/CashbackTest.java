/*
 * Opens ReferralCashback in its report modes by passing the title and type extras that MyAccount's
 * cards pass, after building the data with AccountFixture: fresh customers, a referral link
 * between two of them, approved purchases and a withdrawal. Each test waits for the rows, then
 * checks both the row text and the totals at the top; the instant report is also followed through
 * a row's View label into InstantCashbackDetails.
 */
package com.application.hippocorporation.activity.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.hippocorporation.R;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ReferralCashback's three reports and InstantCashbackDetails, as MyAccount's cards open them. */
public class CashbackTest extends AccountFixture {

    @Test
    public void theReferrerGetsAShareOfAReferredCustomersCashback() throws Exception {
        String referrer = newCustomer("Rita", "").getString("customercode");
        // Passing the first customer's code as referral code makes Reena a referral of Rita, so
        // Rita's report later lists her.
        String referred = newCustomer("Reena", referrer).getString("customercode");
        approvedPurchase(referred, "10000", unique("referred purchase"));
        // The report is for the signed-in customer, and approvedPurchase ends signed in as the
        // vendor, so the referrer signs in again.
        signInCustomer(referrer, PASSWORD);

        ReferralCashback screen = open("Referral Cashback", "referral");
        RecyclerView rows = screen.findViewById(R.id.rvRefCashback);
        waitFor(() -> rowWith(rows, referred) != null);
        String row = screenText(rowWith(rows, referred));
        assertTrue(row, row.contains("Reena Test (" + referred + ")") && row.contains("20.0"));
        // For the referred customer's 10000 purchase, the row, the total earned and the balance
        // all show 20.0.
        assertEquals("₹ 20.0", text(screen, R.id.txtTotalEarned));
        assertEquals("₹ 20.0", text(screen, R.id.txtBalance));
    }

    @Test
    public void instantCashbackListsThePurchaseAndItsInvoiceDetails() throws Exception {
        String code = newCustomer("Indu", "").getString("customercode");
        approvedPurchase(code, "10000", unique("instant purchase"));

        ReferralCashback screen = open("Instant Cashback", "instant");
        RecyclerView rows = screen.findViewById(R.id.rvRefCashback);
        // Instant rows carry a View label; it finds a row because the invoice number is not known
        // beforehand.
        waitFor(() -> rowWith(rows, "View") != null);
        View row = rowWith(rows, "View");
        assertTrue(screenText(row), screenText(row).contains("200.0") && screenText(row).contains("Cashback on purchase at"));
        assertEquals("₹ 200.0", text(screen, R.id.txtTotalEarned));

        row.findViewById(R.id.lbl6).performClick();
        Intent next = nextStarted(screen);
        // The invoice number is read from the row itself and must reappear in the next screen's
        // title.
        String invoice = text(row, R.id.lbl4);
        assertEquals("Invoice No : " + invoice, next.getStringExtra("title"));
        InstantCashbackDetails details = launch(InstantCashbackDetails.class, next);
        RecyclerView detailRows = details.findViewById(R.id.rvDetails);
        waitFor(() -> rowWith(detailRows, "Indu Test") != null);
        String detail = screenText(rowWith(detailRows, "Indu Test"));
        assertTrue(detail, detail.contains("200.0") && detail.contains(invoice));
        assertEquals("Invoice No : " + invoice, text(details, R.id.txtTitle));
    }

    @Test
    public void aRecycledRowOfAWithdrawalOpensNoEarlierInvoice() throws Exception {
        JSONObject customer = newCustomer("Rohit", "");
        saveBank(customer.getInt("msrno"), "70004444");
        approvedPurchase(customer.getString("customercode"), "10000", unique("recycled purchase"));
        post("withdrawalrequest", "msrno", "" + customer.getInt("msrno"), "amount", "150");

        ReferralCashback screen = open("Instant Cashback", "instant");
        RecyclerView rows = screen.findViewById(R.id.rvRefCashback);
        waitFor(() -> rowWith(rows, "View") != null);
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(rowWith(rows, "View"));
        // Rebinds the first row's holder to position 2, the withdrawal entry, as scrolling would
        // reuse it; its click must then follow the new item and not the invoice bound before.
        rows.getAdapter().onBindViewHolder(holder, 2);
        assertTrue(screenText(holder.itemView), screenText(holder.itemView).contains("Withdrawal to bank"));
        // Clears intents queued earlier, so a null below means the click started nothing.
        shadowOf(screen).clearNextStartedActivities();
        holder.itemView.findViewById(R.id.lbl6).performClick();
        assertNull(nextStarted(screen));
    }

    @Test
    public void fiftyPercentCashbackShowsThePurchaseInItsSeries() throws Exception {
        JSONObject customer = newCustomer("Fiona", "");
        approvedPurchase(customer.getString("customercode"), "7000", unique("series purchase"));

        ReferralCashback screen = open("50% Cashback", "50%");
        // The 50% report hides the totals block at the top.
        assertEquals(View.GONE, screen.findViewById(R.id.llTop).getVisibility());
        RecyclerView rows = screen.findViewById(R.id.rvRefCashback);
        waitFor(() -> rowWith(rows, "7000.0") != null);
        String row = screenText(rowWith(rows, "7000.0"));
        // Rows begin with an invoice number starting "INV" and show the series state as Running or
        // Completed.
        assertTrue(row, row.startsWith("INV") && (row.contains("Running") || row.contains("Completed")));
    }

    /**
     * Launches the report as a MyAccount card would, with only the title and type extras.
     */
    private static ReferralCashback open(String title, String type) {
        return launch(ReferralCashback.class, new Intent().putExtra("title", title).putExtra("type", type));
    }

    /**
     * Searches the activity's whole window, so one lookup serves both screens and rows through the
     * View overload.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
