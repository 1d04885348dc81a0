/*
 * Covers the customer Dashboard and the screens its tiles, options menu and district search lead
 * to. openDashboard signs in as CU100001, opens the dashboard as Login does and selects Lucknow;
 * tile taps a tile by its text and returns the intent it started, which tests then launch
 * themselves or build with Robolectric controllers. Server data is also read directly with post to
 * compare with what screens show, and the timer test compares thread sets from before and after
 * each screen's life.
 */
package com.application.hippocorporation.activity.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.vendor.MapsActivityV;
import com.application.hippocorporation.model.customer.StoreListData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestCase {

    @Test
    public void sliderDistrictAndCategoryLeadToTheStoreAndItsPhotos() throws Exception {
        Dashboard dashboard = openDashboard();
        ViewPager slider = dashboard.findViewById(R.id.pager);
        // The slider and its dot strip must hold the same number of entries, three here.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((android.view.ViewGroup) dashboard.findViewById(R.id.SliderDots)).getChildCount());

        Intent listing = tile(dashboard, "Grocery");
        assertEquals(StoreListing.class.getName(), listing.getComponent().getClassName());
        assertEquals("Grocery", listing.getStringExtra("category"));
        StoreListing stores = launch(StoreListing.class, listing);
        // The listing launched from the tile intent must show Green Basket with its address.
        View row = rowWith(stores.findViewById(R.id.rvStore), "Green Basket");
        assertTrue(screenText(row).contains("45 Aminabad Road, Lucknow"));
        row.performClick();

        Intent detail = nextStarted(stores);
        // The store travels as the string extra id; Green Basket is id 1.
        assertEquals("1", detail.getStringExtra("id"));
        StoreDetails store = launch(StoreDetails.class, detail);
        TextView name = store.findViewById(R.id.txtStore);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Green Basket", name.getText().toString());
        // Asks vendordetails directly how many photos store 1 has, so the pager and the gallery
        // are compared with that count rather than a fixed number.
        int photos = post(R.string.BASE_URL, "vendordetails", "vendorid", "1").getJSONArray("photos").length();
        assertTrue(photos > 0);
        assertEquals(photos, ((ViewPager) store.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(photos, ((RecyclerView) store.findViewById(R.id.rvGallery)).getAdapter().getItemCount());
    }

    @Test
    public void allCategoriesLeadsToTheStoresOfTheCategoryPicked() {
        Intent all = tile(openDashboard(), "All Categories");
        assertEquals(AllCategories.class.getName(), all.getComponent().getClassName());
        // The district picked in openDashboard is passed on to AllCategories.
        assertEquals("Lucknow", all.getStringExtra("district"));
        AllCategories categories = launch(AllCategories.class, all);
        RecyclerView list = categories.findViewById(R.id.rvCategories);
        waitFor(() -> rowWith(list, "Grocery") != null);
        assertTrue(rowWith(list, "Hotels") != null);
        rowWith(list, "Grocery").performClick();

        // The tap starts the listing only after a reply, so the test waits until an intent is
        // queued.
        waitFor(() -> shadowOf(categories).peekNextStartedActivity() != null);
        Intent listing = nextStarted(categories);
        assertEquals(StoreListing.class.getName(), listing.getComponent().getClassName());
        assertEquals("Grocery", listing.getStringExtra("category"));
        boolean found = false;
        // The picked category's stores travel as a serializable list extra; Green Basket must be
        // among them.
        for (StoreListData store : (ArrayList<StoreListData>) listing.getSerializableExtra("arrayStores")) {
            found |= "Green Basket".equals(store.getDisplayname());
        }
        assertTrue(found);
    }

    @Test
    public void theMapTileShowsTheDevicesLocation() {
        Intent map = tile(openDashboard(), "Stores Near Me");
        assertEquals(MapsActivityV.class.getName(), map.getComponent().getClassName());
        // The map tile sets the int extra key to 57; 0 is only the default used when it is
        // missing.
        assertEquals(57, map.getIntExtra("key", 0));

        // Location rights are granted before the activity is built, so its location code may run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only created, not started, so the last known location and the geocoder reply are set
        // before the later lifecycle steps run.
        ActivityController<MapsActivityV> controller = Robolectric.buildActivity(MapsActivityV.class, map).create();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.8467);
        here.setLongitude(80.9462);
        shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(java.util.Locale.getDefault());
        address.setAddressLine(0, "Aminabad, Lucknow");
        // The activity's private geocoder field is reached by reflection to give its shadow a
        // fixed address.
        shadowOf((Geocoder) ReflectionHelpers.getField(controller.get(), "geocoder")).setFromLocation(Collections.singletonList(address));
        MapsActivityV screen = controller.start().postCreate(null).resume().visible().get();

        String shown = screenText(screen.getWindow().getDecorView());
        // The screen must show the geocoded address and the coordinates it was given.
        assertTrue(shown, shown.contains("Aminabad, Lucknow") && shown.contains("26.8467") && shown.contains("80.9462"));
        click(screen, R.id.btnUseLocation);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aScannedVendorQrOpensThePaymentFormAndThePurchaseReachesTheVendor() throws Exception {
        Dashboard dashboard = openDashboard();
        // Builds a menu from a PopupMenu and passes it through the activity's own menu callbacks,
        // to select the scan item without a real toolbar menu.
        Menu menu = new PopupMenu(dashboard, dashboard.findViewById(R.id.toolbar)).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.action_scan));
        ShadowActivity.IntentForResult scan = shadowOf(dashboard).getNextStartedActivityForResult();
        // The scan is started for a result with the ZXing scan action.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());

        // Delivers scan result "1" as the scanner would; the payment form must receive it as
        // scanContent.
        shadowOf(dashboard).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "1"));
        Intent form = nextStarted(dashboard);
        assertEquals(PaymentForm.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("scanContent"));

        String description = "rice and dal " + System.nanoTime();
        assertEquals("Payment details submitted successfully.",
                recordPurchase(form.getStringExtra("scanContent"), "640", description));
        // The vendor's offline sale list, read directly, must contain the unique description.
        assertTrue(post(R.string.BASE_URL_VENDOR, "manageofflinesale", "vendorid", "1").toString().contains(description));
    }

    @Test
    public void leavingTheDashboardOrAStoreStopsItsSliderTimer() {
        signInCustomer("CU100001", "sales123");
        // Threads alive before any screen is made; only Timer- threads missing from this set count
        // later.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // StoreDetails goes through its whole life first; its timer thread must be gone
        // afterwards.
        Robolectric.buildActivity(StoreDetails.class, new Intent().putExtra("id", "1")).setup().pause().stop().destroy();
        waitFor(() -> !newTimerRuns(before));
        ActivityController<Dashboard> dashboard = Robolectric.buildActivity(Dashboard.class).setup();
        // While the dashboard runs, a new timer thread must exist.
        assertTrue(newTimerRuns(before));
        dashboard.pause().stop().destroy();
        waitFor(() -> !newTimerRuns(before));
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so a thread with that prefix
     * absent from the earlier set was started after it.
     */
    private static boolean newTimerRuns(Set<Thread> before) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                return true;
            }
        }
        return false;
    }

    /** Signs in, opens the dashboard as Login does, waits for the tiles and picks Lucknow in the district search. */
    private static Dashboard openDashboard() {
        signInCustomer("CU100001", "sales123");
        Dashboard dashboard = dashboardAfterLogin();
        ListView districts = dashboard.findViewById(R.id.listview);
        // The district list is usable only once its adapter is set after a reply.
        waitFor(() -> districts.getAdapter() != null);
        click(dashboard, R.id.searchView);
        // Typing part of the name must show the list with Lucknow first; picking it fills the
        // search field and hides the list.
        type(dashboard, R.id.searchView, "Luckn");
        assertEquals(View.VISIBLE, districts.getVisibility());
        assertEquals("Lucknow", districts.getAdapter().getItem(0));
        districts.getAdapter().getView(0, null, districts).performClick();
        assertEquals("Lucknow", ((TextView) dashboard.findViewById(R.id.searchView)).getText().toString());
        assertEquals(View.GONE, districts.getVisibility());
        return dashboard;
    }

    /** Taps a dashboard tile and returns the screen it starts. */
    private static Intent tile(Dashboard dashboard, String title) {
        // The tile is found in the dashboard grid by its title; a missing tile fails with the
        // title as message.
        View tile = rowWith(dashboard.findViewById(R.id.rv_dashboard), title);
        assertNotNull(title, tile);
        tile.performClick();
        // Some tiles start their screen only after a reply, so the intent is waited for.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return nextStarted(dashboard);
    }
}
