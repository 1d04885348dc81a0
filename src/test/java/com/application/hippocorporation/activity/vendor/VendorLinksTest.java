/*
 * Signs in as the seeded vendor and opens DashboardV through dashboard, which waits for its
 * start-up calls and drops the intents they started. Drawer items are then driven through
 * onNavigationItemSelected. Each policy entry must start WebActivity with the page's title and the
 * URL held in string resources; the agreement entry needs an OK first. Logout is checked on the
 * started intent, the finishing dashboard and the emptied preferences, and, after
 * forgetCachedSession, on IntroActivity starting nothing.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.IntroActivity;
import com.application.hippocorporation.activity.WebActivity;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DashboardV's drawer: the agreement and policy pages, and logout. */
public class VendorLinksTest extends AppTestCase {

    @Test
    public void drawerPagesOpenInWebActivity() {
        signInVendor("VN200001", "vendor123");
        DashboardV dash = dashboard();
        // Each row holds the nav id as text, the expected title and the expected URL; the id is
        // parsed back before select.
        String[][] pages = {
                {"" + R.id.nav_privacy, "Privacy Policies", dash.getString(R.string.privacy_policy)},
                {"" + R.id.nav_disclaimer, "Disclaimer Policies", dash.getString(R.string.disclaimer_policy)},
                {"" + R.id.nav_wrap_agreement, "Agreement", dash.getString(R.string.agreement)}};
        for (String[] page : pages) {
            select(dash, Integer.parseInt(page[0]));
            // Only the agreement entry shows a dialog that must be confirmed before its page
            // opens.
            if (page[1].equals("Agreement")) {
                ok();
            }
            // The drawer only starts the activity. The test checks the intent's target and then
            // launches WebActivity with that same intent.
            Intent intent = nextStarted(dash);
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            WebActivity web = launch(WebActivity.class, intent);
            assertEquals(page[1], web.getTitle().toString());
            WebView view = web.findViewById(R.id.webView);
            // Robolectric's WebView shadow records the last URL passed to loadUrl, so this checks
            // what WebActivity asked to load.
            assertEquals(page[2], shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void logoutReturnsToIntroWithTheSessionCleared() {
        signInVendor("VN200001", "vendor123");
        DashboardV dash = dashboard();
        select(dash, R.id.nav_logout);
        assertEquals("Are you sure?\nyou want to logout...", awaitDialog());
        ok();

        assertEquals(IntroActivity.class.getName(), nextStarted(dash).getComponent().getClassName());
        // The dashboard finishes as IntroActivity starts.
        assertTrue(dash.isFinishing());
        PrefrencesShared shared = new PrefrencesShared(dash);
        assertFalse(shared.getPrefrenceBoolean("isLoginV"));
        // The stored vendor record is emptied as well as the login flag.
        assertEquals("", shared.getPrefrenceString("REGV"));
        // As after a restart: the launcher now offers the sign-in screens instead of DashboardV.
        try {
            // forgetCachedSession declares a checked exception; wrapping it in an AssertionError
            // fails the test and keeps the cause.
            forgetCachedSession();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertNull(AppController.getRegV(dash));
        IntroActivity intro = launch(IntroActivity.class);
        assertNull(nextStarted(intro));
    }

    /** DashboardV as LoginV leaves it, once its start-up calls (updateregid, checklogin) are answered. */
    private static DashboardV dashboard() {
        VendorReg signedIn = AppController.getRegV(RuntimeEnvironment.getApplication());
        DashboardV dash = launch(DashboardV.class);
        // getRegV returns a new object only once DashboardV has stored a fresh record, so this
        // waits for its start-up replies.
        waitFor(() -> AppController.getRegV(dash) != signedIn);
        while (nextStarted(dash) != null) {
            // drops what the sign-in started
        }
        return dash;
    }

    /** Presses OK on the latest dialog; its click arrives through the main looper. */
    private static void ok() {
        pressOk();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(DashboardV dash, int navId) {
        // The listener is called directly with the menu item instead of opening and tapping the
        // drawer.
        NavigationView nav = dash.findViewById(R.id.nav_view);
        dash.onNavigationItemSelected(nav.getMenu().findItem(navId));
    }
}
