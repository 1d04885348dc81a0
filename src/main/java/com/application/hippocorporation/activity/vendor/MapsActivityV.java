package com.application.hippocorporation.activity.vendor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.application.hippocorporation.R;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device's location without a map: the last known fix from LocationManager (GPS, then
 * network, then passive) and its address from Geocoder. Started for result by the vendor screens,
 * which read "address", "lat" and "lang" on RESULT_OK; with no location it finishes with
 * RESULT_CANCELED. With int extra "key" = 57 (the customer dashboard) it only shows the location.
 *
 * It extends AppCompatActivity rather than AppActivityClassVendor: it runs during a vendor's
 * registration and in a customer session, when there is no vendor registration.
 */
public class MapsActivityV extends AppCompatActivity implements View.OnClickListener {

    /** Value of extra "key" sent by the customer dashboard: show only, return nothing. */
    public static final int KEY_CUSTOMER_VIEW = 57;

    private static final int LOCATION_PERMISSION_CODE = 101;

    private Context mContext;
    private TextView txtAddress, txtLatLang;
    private Button btnUseLocation;
    private boolean customerView;

    private Geocoder geocoder;
    private String address = "";
    private double lat, lang;
    private boolean found = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_v);
        mContext = this;

        ActionBar action = getSupportActionBar();
        if (action != null) {
            action.setDisplayHomeAsUpEnabled(true);
        }

        customerView = getIntent().getIntExtra("key", 0) == KEY_CUSTOMER_VIEW;

        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtLatLang = (TextView) findViewById(R.id.txtLatLang);
        btnUseLocation = (Button) findViewById(R.id.btnUseLocation);
        btnUseLocation.setOnClickListener(this);
        btnUseLocation.setEnabled(false);

        if (customerView) {
            setTitle("My Location");
            btnUseLocation.setText("Done");
        }

        geocoder = new Geocoder(mContext, Locale.getDefault());

        // Nothing is returned unless the button is pressed.
        setResult(Activity.RESULT_CANCELED);
    }

    /**
     * The lookup runs once the screen is created (after onCreate and onStart).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFinishing())
            return;
        if (hasLocationPermission()) {
            loadLocation();
        } else {
            // Android 12 and later ignore a request for the fine permission alone, so the coarse
            // one is asked with it.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_CODE) {
            if (hasLocationPermission()) {
                loadLocation();
            } else {
                Toast.makeText(mContext, "Location permission denied", Toast.LENGTH_SHORT).show();
                notFound();
            }
        }
    }

    /**
     * Takes the first provider with a last known fix, then shows it with its address.
     */
    private void loadLocation() {
        Location location = getLastLocation();
        if (location == null) {
            notFound();
            return;
        }
        lat = location.getLatitude();
        lang = location.getLongitude();
        address = getAddress(lat, lang);
        found = true;

        txtLatLang.setText("Latitude: " + lat + "\nLongitude: " + lang);
        txtAddress.setText(address);
        btnUseLocation.setEnabled(true);
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            return null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null)
                    return location;
            } catch (SecurityException e) {
                // Only the coarse permission: the GPS provider refuses, the others may answer.
                e.printStackTrace();
            } catch (Exception e) {
                // A provider this device lacks.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The first Address's lines joined with ", ". When the geocoder has no answer the
     * coordinates stand in, so the callers still get a non-empty location text.
     */
    private String getAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address first = addresses.get(0);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i <= first.getMaxAddressLineIndex(); i++) {
                    String line = first.getAddressLine(i);
                    if (line == null || line.trim().length() == 0)
                        continue;
                    if (builder.length() > 0)
                        builder.append(", ");
                    builder.append(line.trim());
                }
                if (builder.length() > 0)
                    return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latitude + ", " + longitude;
    }

    /**
     * No location: the vendor screens show "Location not found" on RESULT_CANCELED.
     */
    private void notFound() {
        if (customerView)
            Toast.makeText(mContext, "Location not found", Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUseLocation:
                if (customerView) {
                    finish();
                } else if (found) {
                    Intent data = new Intent();
                    data.putExtra("address", address);
                    data.putExtra("lat", lat);
                    data.putExtra("lang", lang);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    notFound();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
