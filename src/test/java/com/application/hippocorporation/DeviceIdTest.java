/*
 * Checks the device id that ComingSoon and LoginV build when the app may not read the phone state:
 * each must return the ANDROID_ID and give the SIM country in upper case through VcountryCode.
 */
package com.application.hippocorporation;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.application.hippocorporation.activity.customer.ComingSoon;
import com.application.hippocorporation.activity.vendor.LoginV;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two screen bases' device id: without the phone-state right it is the ANDROID_ID, with the SIM's country. */
public class DeviceIdTest extends AppTestCase {

    @Test
    public void withoutThePhoneStateRightBothBasesFallBackToTheAndroidId() {
        ComingSoon customer = launch(ComingSoon.class);
        LoginV vendor = launch(LoginV.class);
        Settings.Secure.putString(customer.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) customer.getSystemService(Context.TELEPHONY_SERVICE));
        // Refusing the phone-state right is what sends getIMEINumber to its fallback; with it
        // granted the id would come from the telephony service instead.
        phone.setReadPhoneStatePermission(false);
        // Set in lower case, so the expected "IN" shows the screens upper-case the SIM country.
        phone.setSimCountryIso("in");

        assertEquals("a1b2c3", customer.getIMEINumber());
        assertEquals("IN", customer.VcountryCode);
        assertEquals("a1b2c3", vendor.getIMEINumber());
        assertEquals("IN", vendor.VcountryCode);
    }
}
