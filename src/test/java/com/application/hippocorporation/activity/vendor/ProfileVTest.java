/*
 * Exercises the vendor's profile and location screens against the backend. loadedProfile signs the
 * vendor in and waits for UpdateProfileV's fields and spinners to load. answerMaps answers the
 * screen's MapsActivityV start with an address and coordinates, in the form MapsActivityV returns
 * them, and submissions are then checked by reading the profile back with post. MapsActivityV
 * itself is run with a faked last known GPS fix, once present and once absent. One test stops the
 * backend to see the failure message.
 */
package com.application.hippocorporation.activity.vendor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vendor's profile and location: UpdateProfileV, MapsActivityV and UpdateLocationV. */
public class ProfileVTest extends AppTestCase {

    @Test
    public void profileIsLoadedAndStoredWithThePickedLocation() throws Exception {
        UpdateProfileV profile = loadedProfile();
        assertEquals("Green Basket Retail Pvt Ltd", text(profile, R.id.txtCompanyName));
        assertEquals("vendor@example.com", text(profile, R.id.txtEmail));
        assertEquals("9000000002", text(profile, R.id.txtMobile));
        // The category spinner must show the stored category.
        assertEquals("Grocery", ((Spinner) profile.findViewById(R.id.spInstantCashBack)).getSelectedItem());

        // Starts MapsActivityV for a result, which answerMaps then answers.
        click(profile, R.id.btnLocation);
        String place = "Hazratganj " + System.nanoTime();
        // The latitude changes per run, so a stored match proves this write: nanoTime % 1000 lies
        // in 0 to 999, so 437, for example, adds 0.00437 and gives 26.80437.
        double lat = 26.8 + System.nanoTime() % 1000 / 1e5, lang = 80.9;
        answerMaps(profile, place, lat, lang);
        click(profile, R.id.btnSubmit);
        assertEquals("Profile updated.\n pin : VN200001", awaitDialog());
        // Reads vendor 1's stored profile back through the vendorprofile call and takes the first
        // entry of its Data array.
        JSONObject stored = post(R.string.BASE_URL_VENDOR, "vendorprofile", "vendorid", "1").getJSONArray("Data").getJSONObject(0);
        assertEquals(place, stored.getString("geolocation"));
        // Compared against Java's own text for the double, so the stored string must keep that
        // form.
        assertEquals("" + lat, stored.getString("latitude"));
        assertEquals("" + lang, stored.getString("longitude"));
    }

    @Test
    public void profileFieldChecks() {
        UpdateProfileV profile = loadedProfile();
        Spinner category = profile.findViewById(R.id.spInstantCashBack);
        // Remembered so the category can be restored after the empty choice at position 0 is
        // tested.
        int grocery = category.getSelectedItemPosition();
        category.setSelection(0);
        click(profile, R.id.btnSubmit);
        assertEquals("please select a category.", awaitDialog());
        category.setSelection(grocery);
        // Reselecting the category fills the commission field once it has loaded, and the field
        // checks need it filled.
        waitFor(() -> ((TextView) profile.findViewById(R.id.txtCommission)).length() > 0);

        // Each check holds a field, a bad value and the expected error.
        Object[][] checks = {
                {R.id.txtCompanyName, "", "enter company name"},
                {R.id.txtDisplayName, "", "enter display name"},
                {R.id.txtEmail, "vendor@example", "enter valid e-mail address"},
                {R.id.txtPassword, "", "enter password and remember"},
                {R.id.txtMobile, "", "enter mobile no"}};
        for (Object[] check : checks) {
            TextView field = profile.findViewById((Integer) check[0]);
            // The good value is put back after each check, so every submit fails only on the field
            // under test.
            String kept = field.getText().toString();
            field.setText((String) check[1]);
            click(profile, R.id.btnSubmit);
            assertEquals(check[2], field.getError());
            field.setText(kept);
        }
        assertEquals("please select a category.", dialogText());
    }

    @Test
    public void anotherStateAndBackKeepsTheEdits() {
        UpdateProfileV profile = loadedProfile();
        type(profile, R.id.txtPhone, "0522 4000400");
        Spinner state = profile.findViewById(R.id.spState), district = profile.findViewById(R.id.spDistrict);
        // Remembered so the original state can be reselected.
        int saved = state.getSelectedItemPosition();
        state.setSelection(saved + 1);
        // Another state reloads the district list, whose selection then reads City.
        waitFor(() -> "City".equals(district.getSelectedItem()));
        state.setSelection(saved);
        waitFor(() -> "Lucknow".equals(district.getSelectedItem()));
        // Switching states and back must not reset the typed phone number.
        assertEquals("0522 4000400", text(profile, R.id.txtPhone));
    }

    @Test
    public void mapsReturnsTheLastKnownLocationOrCancels() {
        signInVendor("VN200001", "vendor123");
        UpdateLocationV caller = launch(UpdateLocationV.class);
        click(caller, R.id.btnLocation);
        // Kept to launch MapsActivityV twice and to answer the caller with.
        Intent start = shadowOf(caller).getNextStartedActivityForResult().intent;
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before MapsActivityV launches, so it can read the last known
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.8467);
        fix.setLongitude(80.9462);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapsActivityV maps = launch(MapsActivityV.class, start);
        // The fix's coordinates and a looked-up address are shown on launch.
        assertTrue(text(maps, R.id.txtLatLang).contains("26.8467"));
        String address = text(maps, R.id.txtAddress);
        assertFalse(address.isEmpty());
        click(maps, R.id.btnUseLocation);
        ShadowActivity shown = shadowOf(maps);
        assertEquals(Activity.RESULT_OK, shown.getResultCode());
        // The result carries the shown address and the fix's coordinates under "address", "lat"
        // and "lang", the same extras answerMaps supplies.
        assertEquals(address, shown.getResultIntent().getStringExtra("address"));
        assertEquals(26.8467, shown.getResultIntent().getDoubleExtra("lat", 0), 0);
        assertEquals(80.9462, shown.getResultIntent().getDoubleExtra("lang", 0), 0);

        // With no fix, MapsActivityV finishes at once with RESULT_CANCELED.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MapsActivityV none = launch(MapsActivityV.class, start);
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        // Delivering that cancel to the caller makes it show the failure toast.
        shadowOf(caller).receiveResult(start, Activity.RESULT_CANCELED, null);
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateLocationStoresThePickedLocation() throws Exception {
        signInVendor("VN200001", "vendor123");
        UpdateLocationV update = launch(UpdateLocationV.class);
        click(update, R.id.btnLocation);
        String place = "Gomti Nagar " + System.nanoTime();
        // Longitude varies per run this time, so it is the value checked after the write.
        double lat = 26.85, lang = 81 + System.nanoTime() % 1000 / 1e5;
        answerMaps(update, place, lat, lang);
        assertEquals(place, text(update, R.id.txtLocation));
        click(update, R.id.btnSubmit);
        assertEquals("Location updated.", awaitDialog());
        JSONObject stored = post(R.string.BASE_URL_VENDOR, "vendorprofile", "vendorid", "1").getJSONArray("Data").getJSONObject(0);
        assertEquals(place, stored.getString("geolocation"));
        assertEquals("" + lang, stored.getString("longitude"));
    }

    /** Stopping the stand-in forgets its store, which this test no longer needs once signed in. */
    @Test
    public void aFailedLocationUpdateSaysSo() {
        signInVendor("VN200001", "vendor123");
        UpdateLocationV update = launch(UpdateLocationV.class);
        click(update, R.id.btnLocation);
        answerMaps(update, "Aminabad", 26.85, 80.93);
        // start() returns the backend instance, and stopping it makes the submit fail; finally
        // starts it again for later tests.
        BackendStandIn.start().stop();
        try {
            click(update, R.id.btnSubmit);
            assertEquals("server not responding.", awaitDialog());
        } finally {
            BackendStandIn.start();
        }
    }

    /** UpdateProfileV opened from DashboardV's vendor dialog, once its form is filled in. */
    private static UpdateProfileV loadedProfile() {
        signInVendor("VN200001", "vendor123");
        UpdateProfileV profile = launch(UpdateProfileV.class);
        Spinner district = profile.findViewById(R.id.spDistrict);
        // Lucknow in the district spinner and a filled company name show that both the lists and
        // the stored profile have loaded.
        waitFor(() -> "Lucknow".equals(district.getSelectedItem()) && !text(profile, R.id.txtCompanyName).isEmpty());
        return profile;
    }

    /** Answers the screen's MapsActivityV start as MapsActivityV does when its button is pressed. */
    private static void answerMaps(Activity screen, String address, double lat, double lang) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must have started MapsActivityV before it is answered with RESULT_OK.
        assertEquals(MapsActivityV.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", address).putExtra("lat", lat).putExtra("lang", lang));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
