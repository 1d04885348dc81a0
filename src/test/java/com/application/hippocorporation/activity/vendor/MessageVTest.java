/*
 * Sends a message through MessageV and finds it in MessageListV, both opened the way DashboardV's
 * message entry opens them. fromDashboard selects the drawer entry, picks a position in its option
 * list, presses OK and returns the intent that was started; the test then launches that intent.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DashboardV's message entries: MessageV sends, MessageListV lists. */
public class MessageVTest extends AppTestCase {

    @Test
    public void aSentMessageShowsInTheList() {
        // nanoTime makes the title unique, so the list row found belongs to this run.
        String title = "Stock query " + System.nanoTime();
        signInVendor("VN200001", "vendor123");
        MessageV send = launch(MessageV.class, fromDashboard(R.id.nav_message, 0));
        type(send, R.id.txtTitle, title);
        type(send, R.id.txtMessage, "Please restock the QR stand.");
        click(send, R.id.btnSend);
        assertEquals("Message sent successfully.", awaitDialog());
        ok();
        // The success dialog's OK closes the sending screen.
        assertTrue(send.isFinishing());

        MessageListV sent = launch(MessageListV.class, fromDashboard(R.id.nav_message, 1));
        RecyclerView list = sent.findViewById(R.id.rvList);
        waitFor(() -> rowWith(list, title) != null);
        assertTrue(screenText(rowWith(list, title)).contains("Please restock the QR stand."));
    }

    /**
     * Pressing OK alone is not enough, because the dialog delivers the click through the main
     * looper, which idle runs.
     */
    private static void ok() {
        pressOk();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a position of a DashboardV drawer entry's option list and returns the screen it starts. */
    private static Intent fromDashboard(int navId, int position) {
        // Remembers the stored vendor object so the wait below can tell when the dashboard has
        // replaced it with a freshly loaded one.
        VendorReg signedIn = AppController.getRegV(RuntimeEnvironment.getApplication());
        DashboardV dash = launch(DashboardV.class);
        waitFor(() -> AppController.getRegV(dash) != signedIn);
        // Each nextStarted call takes one started intent, so looping until null empties them all.
        while (nextStarted(dash) != null) {
            // drops what the sign-in started
        }
        dash.onNavigationItemSelected(((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(navId));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view is passed; only the position selects the option.
        options.getListView().performItemClick(null, position, position);
        ok();
        // Null if that position starts no screen.
        return nextStarted(dash);
    }
}
