/*
 * Tests the commission payment screens reached through DashboardV's commission payment drawer
 * entry. Its option list puts AddPaymentV at position 1 and the Approved, Rejected and Pending
 * PayReportsV lists at positions 3, 4 and 5. fromDashboard drives the entry and position to get
 * the intent, which each test launches. A submitted payment must show a progress spinner, then a
 * confirmation, and then reappear in the pending list. The approved and rejected lists are checked
 * against fixed records, and the form's checks are walked field by field.
 */
package com.application.hippocorporation.activity.vendor;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DashboardV's commission payment entries: AddPaymentV and the PayReportsV lists. */
public class PaymentVTest extends AppTestCase {

    @Test
    public void addedPaymentShowsAsPending() {
        // A unique transaction id, so the pending row found is this run's.
        String txn = "UTR" + System.nanoTime();
        signInVendor("VN200001", "vendor123");
        AddPaymentV form = launch(AddPaymentV.class, fromDashboard(R.id.nav_commission_pay, 1));
        type(form, R.id.txtTransId, txn);
        type(form, R.id.txtPaymentMode, "UPI");
        type(form, R.id.txtPaymentId, "PAY-" + txn);
        // Months count from zero in the picker, so 2 shows as month 03 in the field.
        pickDate(form, 2024, 2, 7);
        assertEquals("2024-03-07", ((TextView) form.findViewById(R.id.txtPayDate)).getText().toString());
        type(form, R.id.txtPayAmount, "1234.5");
        click(form, R.id.btnSubmit);
        // The progress dialog stays up until the request answers, and it must be gone once the
        // result dialog shows.
        assertTrue(spinnerShowing());

        assertEquals("Request sent Successfully.", awaitDialog());
        assertFalse(spinnerShowing());
        ok();
        assertTrue(form.isFinishing());

        PayReportsV pending = launch(PayReportsV.class, fromDashboard(R.id.nav_commission_pay, 5));
        assertEquals("Pending Payments", pending.getSupportActionBar().getTitle());
        RecyclerView list = pending.findViewById(R.id.rvList);
        waitFor(() -> rowWith(list, txn) != null);
        String row = screenText(rowWith(list, txn));
        // The row text is the failure message, so a mismatch shows what was actually listed.
        assertTrue(row, row.contains("UPI") && row.contains("PAY-" + txn) && row.contains("2024-03-07") && row.contains("1234.5"));
    }

    @Test
    public void approvedAndRejectedListsShowTheBackOfficeRecords() {
        signInVendor("VN200001", "vendor123");
        // Each case holds the option position, the expected title, an id that must be listed and
        // an id that must not be.
        String[][] cases = {{"3", "Approved Payments", "TXN9001", "TXN9003"}, {"4", "Rejected Payments", "TXN9003", "TXN9002"}};
        for (String[] c : cases) {
            PayReportsV report = launch(PayReportsV.class, fromDashboard(R.id.nav_commission_pay, Integer.parseInt(c[0])));
            assertEquals(c[1], report.getSupportActionBar().getTitle());
            RecyclerView list = report.findViewById(R.id.rvList);
            // Waiting for the present id first ensures the list has loaded, so the absence check
            // cannot pass merely on an empty list.
            waitFor(() -> rowWith(list, c[2]) != null);
            assertNull(rowWith(list, c[3]));
        }
    }

    @Test
    public void addPaymentAsksForEachEmptyFieldInTurn() {
        signInVendor("VN200001", "vendor123");
        AddPaymentV form = launch(AddPaymentV.class, fromDashboard(R.id.nav_commission_pay, 1));
        // Each row holds the field id, kept as a string so the array stays String[], the error
        // expected when the field is empty, and the value then typed.
        String[][] fields = {{"" + R.id.txtTransId, "Enter transaction id.", "T1"},
                {"" + R.id.txtPaymentMode, "Enter payment mode.", "Cash"},
                {"" + R.id.txtPaymentId, "Enter payment Id.", "P1"}};
        // Each submit stops at the first failing field; filling that field moves the next submit
        // on to the following one.
        for (String[] f : fields) {
            click(form, R.id.btnSubmit);
            EditText field = form.findViewById(Integer.parseInt(f[0]));
            // getError returns a CharSequence, hence String.valueOf.
            assertEquals(f[1], String.valueOf(field.getError()));
            field.setText(f[2]);
        }
        click(form, R.id.btnSubmit);
        // A missing date is reported by a dialog, not by a field error.
        assertEquals("Select payment date.", dialogText());
        ok();
        pickDate(form, 2024, 0, 15);
        click(form, R.id.btnSubmit);
        assertEquals("Enter payment amount.", String.valueOf(((EditText) form.findViewById(R.id.txtPayAmount)).getError()));
        // No spinner means the invalid form never sent a request.
        assertFalse(spinnerShowing()); // nothing was sent
    }

    /** Taps the date field and sets this date in the picker Util shows. */
    private static void pickDate(AddPaymentV form, int year, int month, int day) {
        click(form, R.id.txtPayDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // After the date is set, the positive button is pressed and the looper idled, so the
        // listener writes the date into the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean spinnerShowing() {
        // Counts any ProgressDialog shown so far that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void ok() {
        pressOk();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a position of a DashboardV drawer entry's option list and returns the screen it starts. */
    private static Intent fromDashboard(int navId, int position) {
        VendorReg signedIn = AppController.getRegV(RuntimeEnvironment.getApplication());
        DashboardV dash = launch(DashboardV.class);
        waitFor(() -> AppController.getRegV(dash) != signedIn);
        while (nextStarted(dash) != null) {
            // drops what the sign-in started
        }
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, position, position);
        ok();
        Intent next = nextStarted(dash);
        // Unlike MessageVTest's copy, a position that starts nothing fails here at once.
        assertNotNull(next);
        return next;
    }
}
