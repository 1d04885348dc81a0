/*
 * Drives LoginV with the known vendor account. A correct sign-in finishes the screen, starts
 * DashboardV and stores the vendor, whose id then shows in the drawer. The forgot-password link
 * shows a confirmation and sends the password by SMS to the registered number.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Intent;
import android.widget.TextView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.junit.Test;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LoginV: a vendor signs in to DashboardV, or has the password sent to the registered mobile. */
public class LoginVTest extends AppTestCase {

    @Test
    public void signsInToTheDashboard() {
        LoginV login = launch(LoginV.class);
        type(login, R.id.eTextEmail, "VN200001");
        type(login, R.id.eTextPassword, "vendor123");
        click(login, R.id.btnLogin);
        // Sign-in is asynchronous; the screen finishes only after the response arrives.
        waitFor(login::isFinishing);

        Intent next = nextStarted(login);
        assertEquals(DashboardV.class.getName(), next.getComponent().getClassName());
        assertEquals(1, AppController.getRegV(login).getId());
        // Launching with LoginV's own intent keeps any extras it set.
        DashboardV dashboard = launch(DashboardV.class, next);
        TextView id = dashboard.findViewById(R.id.nav_view).findViewById(R.id.txtDrawerId);
        assertEquals("VN200001", id.getText().toString());
    }

    @Test
    public void forgotPasswordIsSentToTheMobile() {
        // Clears this number's property first, so the SMS check below cannot pass on a value an
        // earlier test left behind.
        System.clearProperty("backend.sms.9000000002");
        LoginV login = launch(LoginV.class);
        type(login, R.id.eTextEmail, "vendor@example.com");
        click(login, R.id.txtForgot);
        assertEquals("Password sent to registered mobile no.", awaitDialog());
        assertTrue(BackendStandIn.lastSms("9000000002").contains("vendor123"));
    }
}
