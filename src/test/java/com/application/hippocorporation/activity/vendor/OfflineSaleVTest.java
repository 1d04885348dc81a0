/*
 * Covers the offline sale flow across two accounts. The customer account records purchases, then
 * the vendor account approves or rejects them in OfflineSaleV, and the decided ones appear in
 * CompOfflineSaleV. Each screen is launched with the intent DashboardV would send, built by
 * screen, and pendingRow waits until a purchase's row has loaded.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OfflineSaleV: the vendor approves or rejects the purchases customers recorded at the store. */
public class OfflineSaleVTest extends AppTestCase {

    @Test
    public void purchasesAreApprovedOrRejected() {
        // nanoTime suffixes keep the descriptions unique, so rows from earlier runs are not
        // matched.
        String approved = "Rice and dal " + System.nanoTime(), rejected = "Cooking oil " + System.nanoTime();
        signInCustomer("CU100001", "sales123");
        assertEquals("Payment details submitted successfully.", recordPurchase("1", "1000", approved));
        assertEquals("Payment details submitted successfully.", recordPurchase("1", "400", rejected));

        // Worked out: 5% of 1000 is 50, and 18% of 50 is 9, giving 59.00.
        signInVendor("VN200001", "vendor123");
        // Grocery: 5% commission on 1000, plus 18% GST on it.
        assertEquals("Sale approved. Net payable 59.00", decidePurchase(approved, null));
        // Drops the approval's toast so the rejection's result is read on its own.
        ShadowToast.reset();
        assertEquals("Sale rejected.", decidePurchase(rejected, "Bill does not match"));

        CompOfflineSaleV done = launch(CompOfflineSaleV.class, screen(CompOfflineSaleV.class, "Completed Offline Sale"));
        RecyclerView list = done.findViewById(R.id.recycle);
        // Both decided purchases must appear in the completed list, the rejected one together with
        // its reason.
        waitFor(() -> rowWith(list, approved) != null && rowWith(list, rejected) != null);
        assertTrue(screenText(rowWith(list, rejected)).contains("Bill does not match"));
    }

    @Test
    public void rejectWithoutAReasonSendsNothing() {
        String pending = "Tea and sugar " + System.nanoTime();
        signInCustomer("CU100001", "sales123");
        recordPurchase("1", "250", pending);
        signInVendor("VN200001", "vendor123");

        View row = pendingRow(pending);
        row.findViewById(R.id.reject).performClick();
        // The reject button checks the reason field first and marks it with this error.
        assertEquals("enter recall time.", ((EditText) row.findViewById(R.id.reject_text)).getError());
        // Nothing was sent: the purchase is still pending.
        pendingRow(pending);
    }

    /** The row of this purchase in a freshly opened OfflineSaleV, as DashboardV opens it. */
    private static View pendingRow(String description) {
        OfflineSaleV sales = launch(OfflineSaleV.class, screen(OfflineSaleV.class, "Offline Sale"));
        RecyclerView list = sales.findViewById(R.id.recycle);
        waitFor(() -> rowWith(list, description) != null);
        return rowWith(list, description);
    }

    /**
     * Puts the screen's title under the key held in the ITEM string resource, as DashboardV's
     * options do.
     */
    private static Intent screen(Class<?> screen, String item) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.ITEM), item);
    }
}
