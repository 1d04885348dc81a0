/*
 * Registers a vendor, changes its password from DashboardV's drawer, and checks that only the new
 * password signs in afterwards. fromDrawer launches DashboardV, waits for the dashboard's own
 * sign-in to replace the stored VendorReg, and drains the activities that sign-in started. Only
 * then does it select the drawer item, so the intent it returns is the one for Change Password.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DashboardV's Change Password entry, then signing in again. */
public class ChangePassVTest extends AppTestCase {

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        // registerVendor returns the new vendor's code, which is used for every sign-in below.
        String code = registerVendor("pass1234");
        signInVendor(code, "pass1234");
        ChangePassV screen = launch(ChangePassV.class, fromDrawer(R.id.nav_change_pass));
        type(screen, R.id.eTextOldPass, "pass1234");
        type(screen, R.id.eTextNewPass, "fresh5678");
        type(screen, R.id.eTextConfirmPass, "fresh5678");
        click(screen, R.id.btnUpdatePass);
        assertEquals("Password saved successfully.", awaitDialog());
        // What DashboardV signs in again with when the app next starts.
        assertEquals("fresh5678", AppController.getRegV(screen).getPassword());
        pressOk();
        // Idling the main looper runs the work posted by the OK press, so the screen is finishing
        // by the time of the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        LoginV old = launch(LoginV.class);
        type(old, R.id.eTextEmail, code);
        type(old, R.id.eTextPassword, "pass1234");
        click(old, R.id.btnLogin);
        // The old password is now refused by the server's check, giving the invalid-credentials
        // dialog.
        assertEquals("Invalid user name or password.", awaitDialog());
        // A refused login leaves LoginV open.
        assertFalse(old.isFinishing());

        // Signing in with the new password returns the same vendor code.
        assertEquals(code, signInVendor(code, "fresh5678").getVendorcode());
    }

    private static Intent fromDrawer(int navId) {
        VendorReg signedIn = AppController.getRegV(RuntimeEnvironment.getApplication());
        DashboardV dash = launch(DashboardV.class);
        // The reference comparison waits until DashboardV has stored a new VendorReg object,
        // meaning its own sign-in has completed.
        waitFor(() -> AppController.getRegV(dash) != signedIn);
        // Every intent started during sign-in is drained, so the next nextStarted returns only the
        // one from the selected drawer item.
        while (nextStarted(dash) != null) {
            // drops what the sign-in started
        }
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        return nextStarted(dash);
    }
}
