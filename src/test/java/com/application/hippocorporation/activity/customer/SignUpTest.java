/*
 * Drives SignUp from OTP verification through to the dashboard, and then its refusals.
 * verifyMobile types a number, reads the texted OTP from BackendStandIn.lastSms, and enters either
 * that code or a different one. pickStateAndDistrict waits for each spinner's list to load before
 * choosing Uttar Pradesh and then Lucknow, because the district list depends on the chosen state.
 * Mobile numbers and emails are built from System.nanoTime so that repeated runs do not collide on
 * an already registered number. The last test starts the screen with the backend stopped, restarts
 * it, and checks that Submit still asks for a state.
 */
package com.application.hippocorporation.activity.customer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestCase {

    @Test
    public void signsUpWithOtpAndReferralThenOpensTheDashboard() {
        // nanoTime modulo 100000000 has at most 8 digits; "7%09d" pads it to 9 digits and puts 7
        // in front, giving 10 digits. For example, n = 1234567 gives 7001234567.
        long n = System.nanoTime() % 100000000L;
        // The same n makes the email and the last name distinct as well.
        String mobile = String.format("7%09d", n), email = "new" + n + "@example.com";
        SignUp signUp = launch(SignUp.class);
        verifyMobile(signUp, mobile, null);
        // Once the OTP is accepted the mobile field is disabled, so the verified number cannot be
        // changed before Submit.
        assertFalse(signUp.findViewById(R.id.txtMobile).isEnabled());

        pickStateAndDistrict(signUp);
        type(signUp, R.id.txtFName, "Asha");
        type(signUp, R.id.txtLName, "Verma" + n);
        type(signUp, R.id.txtAddress, "7 Gomti Nagar");
        type(signUp, R.id.txtPincode, "226010");
        type(signUp, R.id.txtEmail, email);
        type(signUp, R.id.txtReferral, "CU100001");
        // The referral field becomes disabled once the code is accepted, so Submit waits for that.
        waitFor(() -> !signUp.findViewById(R.id.txtReferral).isEnabled());
        click(signUp, R.id.chk_terms_condition);
        click(signUp, R.id.btnSubmit);

        // The success dialog shows the new user id and password; the two groups capture them so
        // they can be compared with the stored registration.
        Matcher shown = Pattern.compile("User id: (CU\\d+)\nPassword: (\\S+)").matcher(awaitDialog());
        assertTrue(shown.find());
        // The generated password must be at least 12 characters long; it is included in the
        // message so a failure shows it.
        assertTrue("a password that can't be guessed: " + shown.group(2), shown.group(2).length() >= 12);
        assertEquals(shown.group(1), AppController.getReg(signUp).getCustomercode());
        assertEquals(shown.group(2), AppController.getReg(signUp).getPassword());
        assertEquals(email, AppController.getReg(signUp).getEmailid());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(signUp::isFinishing);
        Intent next = nextStarted(signUp);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reg", false));

        // The dashboard signs in again with the shown credentials; a new customer has no bank yet.
        Dashboard dashboard = launch(Dashboard.class, next);
        // The dashboard starts its next screen only after its own sign-in completes, so the test
        // waits for a started activity before reading it.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(UpdateBankDetails.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the new code, so the dashboard has loaded the newly created
        // account.
        assertEquals(shown.group(1), ((TextView) header.findViewById(R.id.txtDrawerId)).getText().toString());
    }

    @Test
    public void fieldChecksWrongOtpAndUnknownReferral() {
        SignUp signUp = launch(SignUp.class);
        EditText mobile = signUp.findViewById(R.id.txtMobile);
        // "98765" has only five digits, and the field error appears without an OTP dialog.
        type(signUp, R.id.txtMobile, "98765");
        click(signUp, R.id.btnOtp);
        assertEquals("Please enter correct mobile no.", String.valueOf(mobile.getError()));

        String number = String.format("6%09d", System.nanoTime() % 100000000L);
        // Passing a non-null value makes verifyMobile enter a code that differs from the texted
        // one.
        verifyMobile(signUp, number, "wrong");
        assertEquals("Please enter correct OTP.", awaitDialog());
        // The error dialog is dismissed, so the next getLatestDialog or awaitDialog does not see
        // it.
        ShadowDialog.getLatestDialog().dismiss();
        // The same number is verified again with the right code, so the rest of the form can be
        // tested.
        verifyMobile(signUp, number, null);

        type(signUp, R.id.txtFName, "Asha");
        type(signUp, R.id.txtLName, "Verma");
        type(signUp, R.id.txtAddress, "7 Gomti Nagar");
        click(signUp, R.id.btnSubmit);
        // With no state selected, Submit stops at this dialog; the state is picked only
        // afterwards.
        assertEquals("Please select state.", awaitDialog());
        ShadowDialog.getLatestDialog().dismiss();

        pickStateAndDistrict(signUp);
        EditText email = signUp.findViewById(R.id.txtEmail);
        // The address has no @ sign, which gives the email field's error.
        type(signUp, R.id.txtEmail, "asha.example.com");
        click(signUp, R.id.btnSubmit);
        assertEquals("Please enter correct Email-id.", String.valueOf(email.getError()));

        // An unknown referral code is refused as soon as it is typed, without Submit, and the
        // field is emptied.
        type(signUp, R.id.txtReferral, "CU999999");
        assertEquals("Invalid referral code.", awaitDialog());
        assertEquals("", ((TextView) signUp.findViewById(R.id.txtReferral)).getText().toString());
    }

    /** The state list can't be had when the screen opens (the server is down): Submit asks for a state instead of stopping the app. */
    @Test
    public void submittingWithoutTheStateListAsksForAState() {
        // The backend is stopped before launch, so the screen opens without a state list.
        BackendStandIn.start().stop();
        SignUp signUp = launch(SignUp.class);
        try {
            // The dialog shown on opening is awaited while the backend is down; finally brings the
            // backend back for the OTP and referral steps that need it.
            awaitDialog();
        } finally {
            BackendStandIn.start();
        }
        pressOk();
        verifyMobile(signUp, String.format("6%09d", System.nanoTime() % 100000000L), null);
        type(signUp, R.id.txtFName, "Asha");
        type(signUp, R.id.txtLName, "Verma");
        type(signUp, R.id.txtAddress, "7 Gomti Nagar");
        type(signUp, R.id.txtEmail, "asha" + System.nanoTime() + "@example.com");
        type(signUp, R.id.txtReferral, "CU100001");
        waitFor(() -> !signUp.findViewById(R.id.txtReferral).isEnabled());
        click(signUp, R.id.chk_terms_condition);
        click(signUp, R.id.btnSubmit);
        // States were never loaded, so even a complete form stops at the state dialog instead of
        // submitting.
        assertEquals("Please select state.", awaitDialog());
    }

    /** Sends the OTP and answers the OTP dialog with the texted code, or a wrong one. */
    private static void verifyMobile(SignUp signUp, String mobile, String wrong) {
        type(signUp, R.id.txtMobile, mobile);
        click(signUp, R.id.btnOtp);
        // Waits until the latest dialog is showing and holds eTextOTP, so no dialog without that
        // field is taken for the OTP one.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.eTextOTP) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        String sms = BackendStandIn.lastSms(mobile);
        // mobile.substring(7) keeps the last three digits of the 10-digit number, for example
        // "567" from 7001234567, and the dialog text must end with them.
        assertTrue(((TextView) otpDialog.findViewById(R.id.txtMobile_no)).getText().toString().endsWith(mobile.substring(7)));
        // The OTP is read as the last four characters of the texted message.
        String otp = sms.substring(sms.length() - 4);
        ((EditText) otpDialog.findViewById(R.id.eTextOTP)).setText(wrong == null ? otp : otp.equals("1111") ? "2222" : "1111");
        otpDialog.findViewById(R.id.btnVerifyOTP).performClick();
        // Only a right code is waited on to close the dialog; for a wrong one the caller awaits
        // the error dialog instead.
        if (wrong == null) {
            waitFor(() -> !otpDialog.isShowing());
        }
    }

    private static void pickStateAndDistrict(SignUp signUp) {
        Spinner state = signUp.findViewById(R.id.spState), district = signUp.findViewById(R.id.spDistrict);
        // The state list counts as loaded only when it has more than one entry.
        waitFor(() -> state.getAdapter() != null && state.getAdapter().getCount() > 1);
        state.setSelection(indexOf(state, "Uttar Pradesh"));
        // The district list fills after a state is chosen; the wait lasts until Lucknow sits at a
        // position past the first.
        waitFor(() -> district.getAdapter() != null && indexOf(district, "Lucknow") > 0);
        district.setSelection(indexOf(district, "Lucknow"));
    }

    /**
     * Compares each adapter item with equals, so it finds only items equal to the given String; it
     * returns -1 when the name is absent.
     */
    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
