/*
 * Checks the two salesman-only reports in the customer Dashboard's drawer, and that an ordinary
 * customer does not see them. openFromDrawer asserts that the item is visible, selects it, and
 * launches SalesReport with the intent the dashboard started. One helper therefore serves both
 * reports, and the tests differ only in the item id and the row they wait for. Data is set up
 * through AccountFixture's newCustomer, approvedPurchase and post, which go straight to the
 * backend.
 */
package com.application.hippocorporation.activity.customer;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.application.hippocorporation.R;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The salesman's two reports, opened from Dashboard's drawer. */
public class SalesmanReportTest extends AccountFixture {

    @Test
    public void issuedNeftListsTheSalesmansPayouts() {
        signInCustomer("CU100001", "sales123");
        SalesReport report = openFromDrawer(R.id.nav_issuedneft_salesman);
        assertEquals("ISSUED NEFT SALESMAN", report.getSupportActionBar().getTitle());
        RecyclerView rows = report.findViewById(R.id.rvMenu);
        // Rows arrive after the screen opens, so the test waits for the NEFT reference before
        // reading the list.
        waitFor(() -> rowWith(rows, "NEFT770002") != null);
        String row = screenText(rowWith(rows, "NEFT770002"));
        // The amount, name and account number must all appear in the same row, so matches spread
        // across other rows do not count.
        assertTrue(row, row.contains("612.5") && row.contains("Ravi Sharma") && row.contains("30001234567"));
    }

    @Test
    public void commissionDueShowsWhatTheSalesmansVendorsEarnedHim() throws Exception {
        // A new customer's approved 4000 purchase is recorded before the salesman signs in, giving
        // the report something to list.
        approvedPurchase(newCustomer("Sonal", "").getString("customercode"), "4000", unique("commission purchase"));
        signInCustomer("CU100001", "sales123");
        SalesReport report = openFromDrawer(R.id.nav_sales_commissiondue);
        RecyclerView rows = report.findViewById(R.id.rvMenu);
        waitFor(() -> rowWith(rows, "9000000001") != null);
        // The expected figure is fetched from salescommissiondue rather than computed, so the
        // check holds however commission is worked out; only the first entry of Data is used.
        JSONObject due = post("salescommissiondue", "salescode", "CU100001").getJSONArray("Data").getJSONObject(0);
        String row = screenText(rowWith(rows, "9000000001"));
        // Concatenating with "" turns the double into its Java text, for example 40.0 into "40.0",
        // which the row must contain.
        assertTrue(row, row.contains("CU100001") && row.contains("" + due.getDouble("netcommission")));
    }

    @Test
    public void aCustomerWhoIsNoSalesmanDoesNotSeeThem() throws Exception {
        signInCustomer(newCustomer("Plain", "").getString("customercode"), PASSWORD);
        // A fresh customer signs in with the fixture's PASSWORD; the salesman entries are hidden
        // while an ordinary entry such as nav_account stays visible.
        Menu drawer = dashboardMenu(dashboardAfterLogin());
        assertFalse(drawer.findItem(R.id.nav_issuedneft_salesman).isVisible());
        assertFalse(drawer.findItem(R.id.nav_sales_commissiondue).isVisible());
        assertTrue(drawer.findItem(R.id.nav_account).isVisible());
    }

    private static SalesReport openFromDrawer(int item) {
        Dashboard dashboard = dashboardAfterLogin();
        Menu drawer = dashboardMenu(dashboard);
        // Fails early if the drawer hides the item, instead of selecting an invisible entry.
        assertTrue(drawer.findItem(item).isVisible());
        dashboard.onNavigationItemSelected(drawer.findItem(item));
        return launch(SalesReport.class, nextStarted(dashboard));
    }

    private static Menu dashboardMenu(Dashboard dashboard) {
        return ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
    }
}
