/*
 * Exercises the customer Login screen against BackendStandIn: a good sign-in, the forgot-password
 * SMS, the local field checks and an unreachable server. loginWith fills both fields and presses
 * Login, then returns the screen, so each test can inspect the field errors, the dialog or the
 * intent that was started. The server-down test stops the backend and restarts it in a finally
 * block, so later tests find it running.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Intent;
import android.widget.EditText;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.junit.Test;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    @Test
    public void signsInToTheDashboard() {
        Login login = loginWith("CU100001", "sales123");
        waitFor(login::isFinishing);
        Intent next = nextStarted(login);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // The Dashboard started from here must carry isFromLogin set to true, and the test pins
        // that.
        assertTrue(next.getBooleanExtra("isFromLogin", false));
        // After sign-in the registration can be read through AppController.getReg; msrno 1 and
        // Ravi are what the backend holds for CU100001.
        assertEquals(1, AppController.getReg(login).getMsrno());
        assertEquals("Ravi", AppController.getReg(login).getFirstname());
    }

    @Test
    public void forgotPasswordTextsThePassword() {
        System.clearProperty("backend.sms.9000000001");
        Login login = launch(Login.class);
        type(login, R.id.eTextEmail, "CU100001");
        // Only the user id is typed, because forgot-password uses no password.
        click(login, R.id.txtForgot);
        assertEquals("Password sent to registered mobile no.", awaitDialog());
        assertTrue(BackendStandIn.lastSms("9000000001").startsWith("Your password is "));
    }

    @Test
    public void fieldChecksAndAWrongPassword() {
        // An empty user id stops at the field's error.
        Login login = loginWith("", "sales123");
        assertEquals("Please enter User Id.", String.valueOf(((EditText) login.findViewById(R.id.eTextEmail)).getError()));
        // The short password "abc" gets a field error and, as assertNull on dialogText shows, no
        // dialog.
        login = loginWith("CU100001", "abc");
        assertEquals("Please enter correct password.", String.valueOf(((EditText) login.findViewById(R.id.eTextPassword)).getError()));
        assertNull(dialogText());
        // A well-formed but wrong password gets past the field checks, and the answer comes back
        // as the invalid-credentials dialog.
        loginWith("CU100001", "not-the-password");
        assertEquals("Invalid user name or password.", awaitDialog());
    }

    /** Stopping the stand-in forgets its store, so this test needs nothing created before it. */
    @Test
    public void showsTheConnectionErrorWhenTheServerIsDown() {
        // start() yields the backend and stop() takes it down, so the login that follows cannot
        // reach a server.
        BackendStandIn.start().stop();
        try {
            loginWith("CU100001", "sales123");
            assertEquals("Cannot connect to Internet... \nPlease check your connection!", awaitDialog());
        } finally {
            // The backend is restarted in finally, so a failed assertion does not leave the server
            // down for the following tests.
            BackendStandIn.start();
        }
    }

    private static Login loginWith(String user, String password) {
        Login login = launch(Login.class);
        type(login, R.id.eTextEmail, user);
        type(login, R.id.eTextPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }
}
