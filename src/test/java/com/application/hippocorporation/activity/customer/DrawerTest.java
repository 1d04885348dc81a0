/*
 * Opens entries of the customer Dashboard's navigation drawer after a customer sign-in and checks
 * where each one leads. drawerItem signs in, selects the item through select and returns the
 * intent the dashboard started. Most tests then launch that intent themselves, so the target
 * screen opens with exactly what the dashboard put into it. The logout test goes further: it
 * answers the confirmation, checks that the stored login flag is cleared, and opens the intro
 * screen to see that it offers Customer and Vendor without moving on by itself.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.IntroActivity;
import com.application.hippocorporation.activity.WebActivity;
import com.application.hippocorporation.model.customer.PrefrencesShared;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer dashboard's drawer links. */
public class DrawerTest extends AppTestCase {

    @Test
    public void privacyOpensItsPageInTheWebScreen() {
        Intent web = drawerItem(R.id.nav_privacy);
        // Comparing the component's class name shows that the drawer chose WebActivity, not merely
        // that some screen opened.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = launch(WebActivity.class, web);
        // The expected link is read from the string resource, so the test follows whatever URL the
        // resources hold.
        String link = RuntimeEnvironment.getApplication().getString(R.string.privacy_policy);
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Privacy Policies", page.getTitle().toString());
    }

    @Test
    public void notificationsListTheStoredNotices() {
        Intent notices = drawerItem(R.id.nav_noti);
        NotificatioActivity screen = launch(NotificatioActivity.class, notices);
        RecyclerView list = screen.findViewById(R.id.rvNews);
        // The list fills after the screen opens, so the test waits for the row before reading it.
        waitFor(() -> rowWith(list, "Welcome") != null);
        assertTrue(screenText(rowWith(list, "Welcome")).contains("Scan a store's QR code after shopping"));
        assertTrue(rowWith(list, "New stores in Lucknow") != null);
    }

    @Test
    public void travelLinksShowComingSoon() {
        Intent next = drawerItem(R.id.nav_flights);
        assertEquals(ComingSoon.class.getName(), next.getComponent().getClassName());
        ComingSoon screen = launch(ComingSoon.class, next);
        assertTrue(screenText(screen.getWindow().getDecorView()).contains("Coming Soon"));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheChoice() {
        Dashboard dashboard = signedInDashboard();
        select(dashboard, R.id.nav_logout);
        // The text is checked before pressOk, so the OK press answers the logout confirmation and
        // not some other dialog.
        assertEquals("Are you sure?\nyou want to logout...", awaitDialog());
        pressOk();
        // The dashboard finishes only once the confirmation has been handled, so the test waits
        // for that before reading the started intent.
        waitFor(dashboard::isFinishing);
        Intent intro = nextStarted(dashboard);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        PrefrencesShared shared = new PrefrencesShared(dashboard);
        // A fresh PrefrencesShared on the dashboard's context reads what was persisted, not a
        // field of the finished activity.
        assertFalse(shared.getPrefrenceBoolean("isLogin"));

        IntroActivity choice = launch(IntroActivity.class, intro);
        // A null here means the intro screen, opened with the logout intent, stays where it is and
        // does not jump to a signed-in screen.
        assertNull(nextStarted(choice));
        String shown = screenText(choice.getWindow().getDecorView());
        assertTrue(shown.contains("Customer") && shown.contains("Vendor"));
    }

    private static Dashboard signedInDashboard() {
        signInCustomer("CU100001", "sales123");
        return dashboardAfterLogin();
    }

    private static void select(Dashboard dashboard, int item) {
        NavigationView drawer = dashboard.findViewById(R.id.nav_view);
        // The listener is called directly with the real menu item, so the drawer never has to be
        // opened and only the dashboard's routing is exercised.
        dashboard.onNavigationItemSelected(drawer.getMenu().findItem(item));
    }

    /** Selects a drawer item on a signed-in dashboard and returns the screen it starts. */
    private static Intent drawerItem(int item) {
        // Each drawer test signs in again as CU100001 and gets its own dashboard.
        Dashboard dashboard = signedInDashboard();
        select(dashboard, item);
        return nextStarted(dashboard);
    }
}
