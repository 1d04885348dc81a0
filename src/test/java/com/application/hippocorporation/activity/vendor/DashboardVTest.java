/*
 * Checks where every grid tile and navigation drawer entry of DashboardV leads by comparing a
 * description string built by leadsTo with an expected string for each title. The test signs a
 * vendor in, launches the dashboard, then clicks each tile and selects each drawer item in turn.
 * leadsTo captures the screen started or the dialog shown, and for a list dialog it reopens the
 * dialog once per position to record what OK leads to. describe reduces a started intent to its
 * simple class name plus any title extra it carries.
 */
package com.application.hippocorporation.activity.vendor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ListView;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** DashboardV: every tile and drawer entry reaches its dialog or screen, every dialog position its screen. */
public class DashboardVTest extends AppTestCase {

    /**
     * Expected values in leadsTo's format. Entries inside brackets are the list dialog's positions
     * in order, separated by " | ", so the leading "-" in PAYMENT means position 0 starts nothing.
     */
    private static final String VENDOR = "[UpdateProfileV | QrCodeV | UploadImagesV | UpdateAboutV]",
            OFFLINE = "[OfflineSaleV Offline Sale | CompOfflineSaleV Completed Offline Sale]",
            REPORTS = "[SaleListV Sale Commission Report]",
            PAYMENT = "[- | AddPaymentV | SaleListV Wallet Report | PayReportsV Approved Payments"
                    + " | PayReportsV Rejected Payments | PayReportsV Pending Payments]",
            MESSAGE = "[MessageV | MessageListV]",
            AGREEMENT = "[WebActivity Agreement]",
            LOGOUT = "Are you sure?\nyou want to logout...";

    @Test
    public void everyTileAndDrawerEntryLeadsOn() {
        Map<String, String> tiles = new HashMap<>();
        tiles.put("Product", "[-]");
        tiles.put("Vendor", VENDOR);
        tiles.put("Offline Sale", OFFLINE);
        tiles.put("Reports", REPORTS);
        tiles.put("Commission Payment", PAYMENT);
        tiles.put("Message", MESSAGE);
        tiles.put("Wrap Agreement", AGREEMENT);
        // A bare class name means the tile starts that screen at once, with no dialog; Logout's
        // value is instead the message of a plain dialog.
        tiles.put("Change Password", "ChangePassV");
        tiles.put("Logout", LOGOUT);
        // The drawer holds every tile plus entries of its own; a title missing from a map yields
        // null and fails the comparison with that title as the message.
        Map<String, String> drawer = new HashMap<>(tiles);
        drawer.put("Home", "-");
        drawer.put("Update Location", "UpdateLocationV");
        drawer.put("Privacy Policy", "WebActivity Privacy Policies");
        drawer.put("Disclaimer", "WebActivity Disclaimer Policies");
        // remove returns the old value, so the entry keeps its expectation under the drawer's
        // plural title.
        drawer.put("Offline Sales", drawer.remove("Offline Sale"));

        signInVendor("VN200001", "vendor123");
        DashboardV dashboard = launch(DashboardV.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardV.class).putExtra("isFromLogin", true));
        RecyclerView grid = dashboard.findViewById(R.id.rv_dashboard);
        // The Logout tile appearing shows the grid has been filled.
        waitFor(() -> rowWith(grid, "Logout") != null);
        nextStarted(dashboard); // LoginV's start of this screen
        // Relies on all tiles being laid out as children at the same time.
        assertEquals(tiles.size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            String title = screenText(grid.getChildAt(i)).trim();
            // Copied into an effectively final local so the lambda can use it.
            int tile = i;
            assertEquals(title, tiles.get(title), leadsTo(dashboard, () -> grid.getChildAt(tile).performClick()));
        }

        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        assertEquals(drawer.size(), menu.size());
        for (int i = 0; i < menu.size(); i++) {
            String title = menu.getItem(i).getTitle().toString();
            int entry = i;
            // Calls the activity's listener directly instead of opening the drawer.
            assertEquals(title, drawer.get(title), leadsTo(dashboard, () -> dashboard.onNavigationItemSelected(menu.getItem(entry))));
        }
    }

    /**
     * What opening a tile or entry leads to: the screen started, the message of the dialog shown,
     * "-" for nothing, or for a list dialog what each of its positions leads to after OK, in [ ].
     */
    private static String leadsTo(DashboardV dashboard, Runnable open) {
        // Kept so that an older dialog still reported as latest is not taken for one this click
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        open.run();
        // A started screen takes precedence over any dialog; describe turns it into a string such
        // as "ChangePassV".
        Intent started = nextStarted(dashboard);
        if (started != null) {
            return describe(started);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == before) {
            return "-";
        }
        // Without a list view the dialog is a plain message; dismissing it leaves nothing open for
        // the next tile.
        if (dialog.getListView() == null) {
            String message = dialogText();
            dialog.dismiss();
            return message;
        }
        StringBuilder positions = new StringBuilder("[");
        // OK closes the dialog, so from position 1 on the tile or entry is opened again and the
        // new dialog fetched.
        for (int pos = 0; pos < dialog.getListView().getCount(); pos++) {
            if (pos > 0) {
                open.run();
                dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                positions.append(" | ");
            }
            ListView list = dialog.getListView();
            list.performItemClick(list.getChildAt(pos), pos, pos);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click over through its handler
            started = nextStarted(dashboard);
            // A position whose OK starts nothing records "-".
            positions.append(started == null ? "-" : describe(started));
        }
        return positions.append("]").toString();
    }

    /** The screen's class, and the title it is given, if any. */
    private static String describe(Intent intent) {
        // Short class names may be relative to the package, such as ".SaleListV", so only the part
        // after the last dot is kept; with no dot, lastIndexOf gives -1 and the whole name stays.
        String name = intent.getComponent().getShortClassName();
        // The title is looked up first under the key held in the ITEM string resource, then under
        // "title"; a PayReportsV intent carrying "Pending Payments" becomes "PayReportsV Pending
        // Payments".
        String title = intent.getStringExtra(RuntimeEnvironment.getApplication().getString(R.string.ITEM));
        if (title == null) {
            title = intent.getStringExtra("title");
        }
        return name.substring(name.lastIndexOf('.') + 1) + (title == null ? "" : " " + title);
    }
}
