/*
 * Covers the customer Profile screen in the two modes MyAccount opens it in. "view", from the
 * profile card, is read-only and hides llUpdate. "update", from the options menu, shows llUpdate
 * and adds a photo upload. The upload test keeps MyAccount's controller alive while Profile is in
 * front, then restarts and resumes it. This checks that the new photo reaches the account screen,
 * the stored session and a fresh sign-in.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestCase {

    @Test
    public void myAccountsCardShowsTheRegistration() {
        signInCustomer("CU100001", "sales123");
        MyAccount account = launch(MyAccount.class);
        click(account, R.id.cvProfile);
        Intent view = nextStarted(account);
        assertEquals("view", view.getStringExtra("type"));

        Profile profile = launch(Profile.class, view);
        String shown = screenText(profile.getWindow().getDecorView());
        // Each field's text is passed as the assertion message, so a failure names the field that
        // is missing.
        for (String field : new String[]{"Ravi Sharma", "CU100001", "salesman@example.com", "9000000001", "Uttar Pradesh", "Lucknow"}) {
            assertTrue(field, shown.contains(field));
        }
        assertEquals(View.GONE, profile.findViewById(R.id.llUpdate).getVisibility());
    }

    @Test
    public void anUploadedPhotoIsStoredAndMyAccountShowsIt() throws Exception {
        // The photo name from before the upload is kept, so the later check proves that a new name
        // was stored.
        String before = signInCustomer("CU100001", "sales123").getPhoto();
        ActivityController<MyAccount> account = Robolectric.buildActivity(MyAccount.class).setup();
        // A PopupMenu provides a real Menu for onCreateOptionsMenu to fill, so action_profile can
        // be looked up and selected without an action bar.
        Menu menu = new PopupMenu(account.get(), account.get().getWindow().getDecorView()).getMenu();
        account.get().onCreateOptionsMenu(menu);
        account.get().onOptionsItemSelected(menu.findItem(R.id.action_profile));
        Intent update = nextStarted(account.get());
        assertEquals("update", update.getStringExtra("type"));
        // Pausing and stopping MyAccount puts it in the background while Profile is in front, so
        // the later restart and resume run the lifecycle a device would run.
        account.pause().stop();

        Profile profile = launch(Profile.class, update);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llUpdate).getVisibility());
        click(profile, R.id.btnChoosePhoto);
        // Supplies an image for the chooser opened by the previous click, before Upload is
        // pressed.
        pickImage(profile);
        click(profile, R.id.btnUpload);
        assertEquals("Profile photo updated successfully.", awaitDialog());
        String photo = AppController.getReg(profile).getPhoto();
        assertNotEquals(before, photo);
        // Fetches URL_path plus the stored name; a 200 response shows the server serves the
        // uploaded file, not just that a new name was saved.
        HttpURLConnection file = (HttpURLConnection) new URL(profile.getString(R.string.URL_path) + photo).openConnection();
        assertEquals(200, file.getResponseCode());

        // Back on MyAccount, which re-reads the stored registration in onResume.
        profile.finish();
        // The cached session is dropped before the restart, so MyAccount's resume cannot pass by
        // reusing a value cached before the upload.
        forgetCachedSession();
        account.restart().resume();
        assertEquals(photo, account.get().reg.getPhoto());
        // Signing in again shows that the backend itself kept the new photo.
        assertEquals(photo, signInCustomer("CU100001", "sales123").getPhoto());
    }
}
