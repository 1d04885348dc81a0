/*
 * Drives ChangePass through a successful change and two refusals. The successful case uses a fresh
 * customer, so the shared CU100001 password stays as it is, and confirms the new password both in
 * the stored registration and by signing in with it.
 */
package com.application.hippocorporation.activity.customer;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** ChangePass, as the drawer's Change Password opens it. */
public class ChangePassTest extends AccountFixture {

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        String code = newCustomer("Chandra", "").getString("customercode");
        signInCustomer(code, PASSWORD);
        ChangePass screen = launch(ChangePass.class);
        fill(screen, PASSWORD, "newpass9", "newpass9");
        click(screen, R.id.btnUpdatePass);
        assertEquals("Password saved successfully.", awaitDialog());
        // What Dashboard signs in again with when the app next starts.
        assertEquals("newpass9", AppController.getReg(screen).getPassword());

        // Signing in with the new password must return the same customer code.
        assertEquals(code, signInCustomer(code, "newpass9").getCustomercode());
    }

    @Test
    public void aMismatchedConfirmationOrAWrongCurrentPasswordIsRefused() {
        signInCustomer("CU100001", "sales123");
        ChangePass screen = launch(ChangePass.class);
        fill(screen, "sales123", "abc12345", "abc12346");
        click(screen, R.id.btnUpdatePass);
        // Read at once with dialogText, while the wrong current password below needs awaitDialog
        // because its message comes later.
        assertEquals("Please Confirm Correct Password.", dialogText());

        fill(screen, "wrong-old", "abc12345", "abc12345");
        click(screen, R.id.btnUpdatePass);
        assertEquals("Password entered is incorrect.", awaitDialog());
    }

    private static void fill(ChangePass screen, String old, String fresh, String confirm) {
        type(screen, R.id.eTextOldPass, old);
        type(screen, R.id.eTextNewPass, fresh);
        type(screen, R.id.eTextConfirmPass, confirm);
    }
}
