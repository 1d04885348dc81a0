/*
 * Drives the launcher IntroActivity through three starting states: nobody signed in, a signed-in
 * customer and a signed-in vendor. The signed-in cases store a registration through the shared
 * sign-in helpers and then drop the in-memory copy, so IntroActivity has to read it back from the
 * preferences before it picks a dashboard.
 */
package com.application.hippocorporation.activity;

import android.content.Intent;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.customer.Dashboard;
import com.application.hippocorporation.activity.customer.Login;
import com.application.hippocorporation.activity.vendor.DashboardV;
import com.application.hippocorporation.activity.vendor.LoginV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher: the README's start command runs this class and prints the first screen. */
public class IntroActivityTest extends AppTestCase {

    @Test
    public void withNoOneSignedInOffersCustomerAndVendor() {
        IntroActivity intro = launch(IntroActivity.class);
        // Gathers every text on the window and prints it, so a run of this test shows what the
        // first screen looks like.
        String shown = screenText(intro.getWindow().getDecorView());
        System.out.println("The first screen shows:\n" + shown);
        assertTrue(shown.contains("Customer") && shown.contains("Vendor"));

        click(intro, R.id.btnCustomer);
        // Each button is checked by the class name of the screen it starts; that screen is not
        // opened.
        assertEquals(Login.class.getName(), nextStarted(intro).getComponent().getClassName());
        click(intro, R.id.btnVendor);
        assertEquals(LoginV.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void aSignedInCustomerGoesToTheDashboard() {
        signInCustomer("CU100001", "sales123");
        forgetCachedSessionQuietly();
        IntroActivity intro = launch(IntroActivity.class);
        Intent next = nextStarted(intro);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // After forwarding, the launcher must close itself, so going back does not return to it.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aSignedInVendorGoesToTheVendorDashboard() {
        signInVendor("VN200001", "vendor123");
        forgetCachedSessionQuietly();
        IntroActivity intro = launch(IntroActivity.class);
        assertEquals(DashboardV.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    /** As after a restart of the app: the registration is read back from the preferences. */
    private void forgetCachedSessionQuietly() {
        // Wraps the checked exception of forgetCachedSession in an AssertionError, so the test
        // methods need no throws clause and a failure still fails the test.
        try {
            forgetCachedSession();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
