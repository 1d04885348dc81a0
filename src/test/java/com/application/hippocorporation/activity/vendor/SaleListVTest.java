/*
 * Each test builds its own data through the app's session helpers. It signs in as the seeded
 * salesman customer to record purchases, then as a vendor to approve or reject them, and only then
 * opens the screen under test. Screens are reached as a user reaches them: fromDashboard opens
 * DashboardV, picks an entry in a drawer item's option dialog and returns the Intent that choice
 * started, which launch then runs. Lists fill after the server replies, so the assertions first
 * wait for a row or a totals bar.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vendor's sales screens opened from DashboardV: completed offline sales, commission and wallet reports. */
public class SaleListVTest extends AppTestCase {

    @Test
    public void completedOfflineSalesListApprovedAndRejectedPurchases() {
        // The nanoTime suffix makes both descriptions unique to this run, so rowWith can only
        // match the rows this test records and not rows left by other tests.
        String tag = "" + System.nanoTime();
        // Both purchases go to vendor id 1, the store that VN200001 signs in to below. The
        // customer session records them and the vendor session decides them.
        signInCustomer("CU100001", "sales123");
        recordPurchase("1", "430", "rice " + tag);
        recordPurchase("1", "270", "dal " + tag);
        signInVendor("VN200001", "vendor123");
        // The rice sale gets no reason and the dal sale gets one; the last assertion expects that
        // reason to show in the dal row.
        decidePurchase("rice " + tag, null);
        decidePurchase("dal " + tag, "bill unreadable " + tag);

        // Position 1 of the offline-sales options opens CompOfflineSaleV, the screen of completed
        // sales.
        CompOfflineSaleV done = launch(CompOfflineSaleV.class, fromDashboard(R.id.nav_offline_sales, 1));
        RecyclerView list = done.findViewById(R.id.recycle);
        // The list fills only after the reply arrives, so the test waits for the rice row before
        // reading any row.
        waitFor(() -> rowWith(list, "rice " + tag) != null);
        assertTrue(screenText(rowWith(list, "rice " + tag)).contains("430"));
        String rejected = screenText(rowWith(list, "dal " + tag));
        // The rejected row must show both its amount and the vendor's reason. Its text is passed
        // as the failure message so a failure shows what the row held.
        assertTrue(rejected, rejected.contains("270") && rejected.contains("bill unreadable " + tag));
    }

    @Test
    public void salesCommissionReportSumsItsRows() throws Exception {
        // A freshly registered vendor carries no sales from other tests, which lets this test
        // assert exact totals and an exact row count.
        String code = registerVendor("pass1234");
        // The numeric id is the code without its two letters, less 200000: VN200007 gives 200007
        // and so id 7. recordPurchase takes that id rather than the code.
        String id = "" + (Integer.parseInt(code.substring(2)) - 200000);
        String tag = "" + System.nanoTime();
        signInCustomer("CU100001", "sales123");
        // The purchases are 1000, 2000 and 500. The 500 one is rejected below, so the report
        // covers 3000.
        for (String amount : new String[]{"1000", "2000", "500"}) {
            recordPurchase(id, amount, "sale " + amount + " " + tag);
        }
        signInVendor(code, "pass1234");
        decidePurchase("sale 1000 " + tag, null);
        decidePurchase("sale 2000 " + tag, null);
        decidePurchase("sale 500 " + tag, "not ours");

        // Position 0 of the reports options opens SaleListV as the commission report. The wallet
        // test opens the same class through position 2 of another entry.
        SaleListV report = launch(SaleListV.class, fromDashboard(R.id.nav_reports, 0));
        assertEquals("Sale Commission Report", report.getSupportActionBar().getTitle());
        // The totals bar turns visible only once the report has loaded, so it is the signal that
        // the list and totals can be read.
        waitFor(() -> report.findViewById(R.id.llSaleBottom).getVisibility() == View.VISIBLE);
        RecyclerView list = report.findViewById(R.id.rvList);
        assertNotNull(rowWith(list, "Net Payable"));
        assertEquals(3, list.getAdapter().getItemCount()); // the header and the two approved sales
        // Grocery: 5% commission, 9% CGST and 9% SGST on it.
        assertEquals("3000.00", text(report, R.id.txtTamt));
        // 150.00 is 5% of 3000. Each GST half is 9% of 150, which is 13.50, and the net 177.00 is
        // 150 + 13.50 + 13.50.
        assertEquals("150.00", text(report, R.id.txtTcomm));
        assertEquals("13.50", text(report, R.id.txtTcgst));
        assertEquals("13.50", text(report, R.id.txtTsgst));
        assertEquals("177.00", text(report, R.id.txtNcomm));
    }

    @Test
    public void walletReportSumsCreditsAndDebits() throws Exception {
        String tag = "" + System.nanoTime();
        signInCustomer("CU100001", "sales123");
        recordPurchase("1", "800", "oil " + tag);
        signInVendor("VN200001", "vendor123");
        decidePurchase("oil " + tag, null);
        // Vendor 1 is shared with other tests, so its wallet can't be known in advance. The
        // expected totals are summed from the server's own walletreport rows instead.
        JSONArray rows = post(R.string.BASE_URL_VENDOR, "walletreport", "vendorid", "1").getJSONArray("Data");
        double cr = 0, dr = 0;
        for (int i = 0; i < rows.length(); i++) {
            cr += rows.getJSONObject(i).getDouble("cr");
            dr += rows.getJSONObject(i).getDouble("dr");
        }

        SaleListV report = launch(SaleListV.class, fromDashboard(R.id.nav_commission_pay, 2));
        assertEquals("Wallet Report", report.getSupportActionBar().getTitle());
        waitFor(() -> report.findViewById(R.id.llWalletBottom).getVisibility() == View.VISIBLE);
        assertNotNull(rowWith(report.findViewById(R.id.rvList), "TXN9001"));
        // Credits, debits and the balance are compared as two-decimal strings built from those
        // sums, the balance being credits minus debits.
        assertEquals(String.format("%.2f", cr), text(report, R.id.txtCr));
        assertEquals(String.format("%.2f", dr), text(report, R.id.txtDr));
        assertEquals(String.format("%.2f", cr - dr), text(report, R.id.txtAvailBal));
        // 47.2 is 800 x 5.9%: 40 of commission plus 7.2 of GST on it.
        assertTrue(cr >= 7000 && dr >= 47.2); // the seeded approved payments, and the oil sale's 5.9%
    }

    private static String text(SaleListV report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /** Picks a position of a DashboardV drawer entry's option list and returns the screen it starts. */
    private static Intent fromDashboard(int navId, int position) {
        // The VendorReg that the sign-in left is kept so the wait below can tell when DashboardV
        // has stored a different one.
        VendorReg signedIn = AppController.getRegV(RuntimeEnvironment.getApplication());
        DashboardV dash = launch(DashboardV.class);
        waitFor(() -> AppController.getRegV(dash) != signedIn);
        // nextStarted hands back started intents one at a time. Emptying the queue here makes the
        // intent returned at the end the one the chosen option started.
        while (nextStarted(dash) != null) {
            // drops what the sign-ins started
        }
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        // The drawer item answers with an AlertDialog of options, which is the latest dialog
        // shown.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item click at the position marks that option, and the positive button then acts on
        // it.
        options.getListView().performItemClick(null, position, position);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted click handling, which starts the chosen screen.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(dash);
    }
}
