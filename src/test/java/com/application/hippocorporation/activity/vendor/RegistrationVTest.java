/*
 * Runs vendor sign-up from LoginV's sign-up button. openForm waits for the state list, and select
 * picks spinner items by text and waits for the choice to stick. The test fills every field,
 * answers the location pick and submits. The pin in the success message is then used to sign in,
 * and DashboardV, launched as after login, must refresh the vendor, stay open and offer the vendor
 * options even though the new vendor has no account number. fieldChecks walks the submit checks in
 * the order the form reports them.
 */
package com.application.hippocorporation.activity.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RegistrationV: a new vendor signs up, then signs in and uses DashboardV. */
public class RegistrationVTest extends AppTestCase {

    @Test
    public void aNewVendorRegistersSignsInAndUsesTheDashboard() {
        // The last nine digits of nanoTime, zero padded: 1234567890123 gives "567890123", which
        // makes the e-mail and the ten-digit mobile "8567890123" new on each run.
        String n = String.format("%09d", System.nanoTime() % 1000000000L);
        RegistrationV form = openForm();
        select(form, R.id.spCategory, "Grocery");
        // Choosing Grocery fills in its commission of 5.
        waitFor(() -> "5".equals(text(form, R.id.txtCommission)));
        type(form, R.id.txtSalesCode, "CU100001");
        // A valid sales code looks up the salesman, filling the name and disabling the code field.
        waitFor(() -> !text(form, R.id.txtName).isEmpty());
        assertEquals("Ravi Sharma", text(form, R.id.txtName));
        assertFalse(form.findViewById(R.id.txtSalesCode).isEnabled());
        select(form, R.id.spState, "Uttar Pradesh");
        // The district list arrives only after a state is chosen.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spDistrict)).getAdapter() != null);
        select(form, R.id.spDistrict, "Lucknow");
        type(form, R.id.txtCompanyName, "Fresh Mart Traders");
        type(form, R.id.txtDisplayName, "Fresh Mart");
        type(form, R.id.txtEmail, "fresh" + n + "@example.com");
        type(form, R.id.txtPassword, "fresh123");
        type(form, R.id.txtMobile, "8" + n);
        type(form, R.id.txtAddress, "3 Charbagh");
        type(form, R.id.txtPincode, "226004");

        click(form, R.id.btnLocation);
        ShadowActivity.IntentForResult maps = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapsActivityV.class.getName(), maps.intent.getComponent().getClassName());
        // Answers the location pick as MapsActivityV would.
        shadowOf(form).receiveResult(maps.intent, Activity.RESULT_OK, new Intent()
                .putExtra("address", "Charbagh, Lucknow").putExtra("lat", 26.83).putExtra("lang", 80.92));
        assertEquals("Charbagh, Lucknow", text(form, R.id.txtLocation));
        click(form, R.id.btnSubmit);
        String done = awaitDialog();
        assertTrue(done, done.startsWith("Vendor registered."));

        // The new vendor has no account number yet; the dashboard still opens and works.
        VendorReg vendor = signInVendor(done.substring(done.indexOf("pin : ") + 6), "fresh123");
        assertTrue(vendor.getAccountno() == null || vendor.getAccountno().isEmpty());
        shadowOf(Looper.getMainLooper()).idle(); // LoginV's sign-in request is done with
        // Each call takes one started intent; looping until null clears them, so the dashboard
        // check below sees only what the dashboard starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens started so far: MapsActivityV, DashboardV by LoginV
        }
        // An array so the listener lambda can set it; |= keeps it true once any finished request's
        // URL ends in checklogin.
        boolean[] refreshed = {false};
        AppController.getInstnce().getRequestQueue().addRequestFinishedListener(
                request -> refreshed[0] |= request.getUrl().endsWith("checklogin"));
        DashboardV dashboard = launch(DashboardV.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardV.class).putExtra("isFromLogin", true));
        // Waits for the dashboard's own refresh of the signed-in vendor.
        waitFor(() -> refreshed[0]);
        // The dashboard must not send the vendor elsewhere for lacking an account number.
        assertNull(nextStarted(dashboard));
        assertFalse(dashboard.isFinishing());
        RecyclerView grid = dashboard.findViewById(R.id.rv_dashboard);
        waitFor(() -> rowWith(grid, "Vendor") != null);
        rowWith(grid, "Vendor").performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        // The vendor tile opens its option list with Update Profile first.
        assertEquals("Update Profile", options.getListView().getAdapter().getItem(0));
    }

    @Test
    public void fieldChecks() {
        RegistrationV form = openForm();
        click(form, R.id.btnSubmit);
        // Category is checked before anything else.
        assertEquals("please select a category.", shownDialog());
        select(form, R.id.spCategory, "Grocery");
        waitFor(() -> !text(form, R.id.txtCommission).isEmpty());

        // An unknown salesman code is refused and leaves the name empty.
        type(form, R.id.txtSalesCode, "CU999999");
        // The unknown code is reported by a toast, not by a field error.
        waitFor(() -> "Invalid sales code.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(form, R.id.txtName));

        // Each step holds the field, its expected error and the value then typed; e-mail appears
        // twice because the first value typed is still invalid.
        Object[][] steps = {
                {R.id.txtSalesCode, "enter valid sales code", "CU100001"},
                {R.id.txtCompanyName, "enter company name", "Fresh Mart Traders"},
                {R.id.txtDisplayName, "enter display name", "Fresh Mart"},
                {R.id.txtEmail, "enter valid e-mail address", "fresh@example"},
                {R.id.txtEmail, "enter valid e-mail address", "fresh@example.com"},
                {R.id.txtPassword, "enter password and remember", "fresh123"},
                {R.id.txtMobile, "enter mobile no", "8000000000"}};
        for (Object[] step : steps) {
            TextView field = form.findViewById((Integer) step[0]);
            // Clearing the error first makes the assertion see only an error set by this submit.
            field.setError(null);
            click(form, R.id.btnSubmit);
            assertEquals(step[1], field.getError());
            field.setText((String) step[2]);
            // Only the first step changes the name, since it types the valid sales code; after
            // that the wait passes at once.
            waitFor(() -> !text(form, R.id.txtName).isEmpty());
        }
        click(form, R.id.btnSubmit);
        // With all fields valid, the location is checked next.
        assertEquals("select your location first.", shownDialog());

        // No state chosen yet, so the district list is empty: the server is asked and refuses.
        click(form, R.id.btnLocation);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "Charbagh, Lucknow").putExtra("lat", 26.83).putExtra("lang", 80.92));
        click(form, R.id.btnSubmit);
        assertEquals("Please select state and district.", shownDialog());
    }

    /** RegistrationV opened by LoginV's sign-up button, once its lists have loaded. */
    private static RegistrationV openForm() {
        LoginV login = launch(LoginV.class);
        click(login, R.id.btnSignup);
        RegistrationV form = launch(RegistrationV.class, nextStarted(login));
        waitFor(() -> ((Spinner) form.findViewById(R.id.spState)).getAdapter() != null);
        return form;
    }

    private static void select(Activity screen, int spinner, String item) {
        Spinner list = screen.findViewById(spinner);
        // Selects every item that matches; the wait below fails if none matched.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.setSelection(i);
            }
        }
        waitFor(() -> item.equals(list.getSelectedItem()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the dialog now shown, which is then closed. */
    private static String shownDialog() {
        String message = awaitDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return message;
    }
}
