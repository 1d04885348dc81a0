/*
 * Signs in as the seeded vendor, drives the vendor's QR, image-upload and about-us screens, and
 * checks each result directly (the QR bitmap is decoded with ZXing) or as a customer sees it.
 * storeDetails checks the customer side by switching the session to the seeded customer and
 * opening StoreDetails for vendor 1. Images are read back through loaded, which advances the
 * paused main looper and returns a bitmap only once Picasso's own drawable is in the view; waitFor
 * polls it. failedRequestsSaySo stops BackendStandIn so calls fail, and starts it again in a
 * finally block.
 */
package com.application.hippocorporation.activity.vendor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.hippocorporation.AppTestCase;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.customer.StoreDetails;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The vendor's store content (QR code, images, about us) and how a customer's StoreDetails shows it. */
public class StoreContentTest extends AppTestCase {

    @Test
    public void qrCodeShowsTheVendorId() throws Exception {
        signInVendor("VN200001", "vendor123");
        QrCodeV qr = launch(QrCodeV.class);
        ImageView image = qr.findViewById(R.id.imvQR);
        // The QR image arrives through Picasso, so the test waits for the loaded bitmap before
        // reading its pixels.
        waitFor(() -> loaded(image) != null);
        Bitmap bitmap = loaded(image);
        // RGBLuminanceSource takes the ARGB pixels row by row; HybridBinarizer then turns them
        // into black and white for QRCodeReader.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The code must hold the vendor's numeric id 1, the same id the other tests pass as
        // vendorid, not its VN code. decode throws when it finds no code, hence the throws clause.
        assertEquals("1", new QRCodeReader().decode(binary).getText());
        assertEquals("Green Basket", ((TextView) qr.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void uploadedImageShowsInTheStoreDetails() {
        signInVendor("VN200001", "vendor123");
        UploadImagesV upload = launch(UploadImagesV.class);
        // The image is chosen through the btnSignature button and pickImage, then sent with
        // btnSubmit.
        click(upload, R.id.btnSignature);
        pickImage(upload);
        click(upload, R.id.btnSubmit);
        assertEquals("Image Uploaded Successfully.", awaitDialog());

        // The store's seeded photo is 400 px wide; the picked image, 8 px, comes after it.
        RecyclerView gallery = storeDetails().findViewById(R.id.rvGallery);
        waitFor(() -> rowWith(gallery, "") != null);
        // The gallery's last child is taken as the newest image, following the order noted above.
        ImageView last = gallery.getChildAt(gallery.getChildCount() - 1).findViewById(R.id.imvStore);
        waitFor(() -> loaded(last) != null);
        // A width of 8 tells the picked image apart from the 400 px seeded photo.
        assertEquals(8, loaded(last).getWidth());
    }

    @Test
    public void aFailedUploadSaysSo() throws Exception {
        signInVendor("VN200001", "vendor123");
        UploadImagesV upload = launch(UploadImagesV.class);
        // Submitting before any image is picked is refused with this dialog.
        click(upload, R.id.btnSubmit);
        assertEquals("Aadhar Photo Not Selected.", awaitDialog());

        click(upload, R.id.btnSignature);
        pickImage(upload);
        // The picked file is emptied before the upload: the stand-in receives no image.
        for (File picked : upload.getCacheDir().listFiles((dir, name) -> name.startsWith("picked_"))) {
            // Opening a FileOutputStream on the file truncates it to zero bytes, and closing it at
            // once leaves it empty.
            new FileOutputStream(picked).close();
        }
        click(upload, R.id.btnSubmit);
        // This failure is reported as a toast rather than a dialog, so the test waits for a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something Went Wrong.", ShadowToast.getTextOfLatestToast());
        // A failed upload leaves the screen open.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void aboutUsShowsInTheStoreDetails() {
        // The nanoTime suffix makes the text unique, so the final wait can't pass on about-us text
        // that an earlier test left.
        String about = "Open all week, fresh stock " + System.nanoTime();
        signInVendor("VN200001", "vendor123");
        UpdateAboutV update = launch(UpdateAboutV.class);
        type(update, R.id.txtAboutUs, "Fresh veg every day"); // 19 characters
        click(update, R.id.btnSubmit);
        assertEquals("Provide at least 20 words", ((TextView) update.findViewById(R.id.txtAboutUs)).getError());
        // The short text is refused only by the field error, with no dialog, unlike the accepted
        // submit below.
        assertNull(dialogText());

        type(update, R.id.txtAboutUs, about);
        click(update, R.id.btnSubmit);
        assertEquals("About us updated.", awaitDialog());
        TextView shown = storeDetails().findViewById(R.id.txtStoreDesc);
        // StoreDetails fills the description after its request returns; waitFor polls until the
        // view holds exactly the new text.
        waitFor(() -> about.contentEquals(shown.getText()));
    }

    /** Stopping the stand-in forgets its store, which this test no longer needs once signed in. */
    @Test
    public void failedRequestsSaySo() {
        signInVendor("VN200001", "vendor123");
        // start() returns the running instance, so this stops the one the app is talking to, and
        // calls then find no server listening.
        BackendStandIn.start().stop();
        try {
            launch(QrCodeV.class);
            assertEquals("server not responding.", awaitDialog());
            // The first dialog is dismissed so it no longer shows when the about-us reply's dialog
            // is awaited.
            pressOk();
            UpdateAboutV update = launch(UpdateAboutV.class);
            type(update, R.id.txtAboutUs, "Open all week, fresh stock");
            click(update, R.id.btnSubmit);
            assertEquals("server not responding.", awaitDialog());
        } finally {
            // This runs even when an assertion fails, so later tests find a server again, one that
            // starts from the seed data.
            BackendStandIn.start();
        }
    }

    /** A customer opens vendor 1 from StoreListing, as it does. */
    private static StoreDetails storeDetails() {
        // Switches the session to the seeded salesman customer, since StoreDetails is a customer
        // screen.
        signInCustomer("CU100001", "sales123");
        return launch(StoreDetails.class, new Intent().putExtra("title", "Green Basket")
                .putExtra("category", "Grocery").putExtra("id", "1"));
    }

    /** The bitmap Picasso put into the view, or null while its placeholder shows. */
    private static Bitmap loaded(ImageView view) {
        // Picasso hands its results over in batches 200 ms apart on the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Only Picasso's own drawable, a BitmapDrawable, counts. A placeholder or an empty view
        // gives null, which is what the callers' waitFor keeps polling on.
        Drawable d = view.getDrawable();
        return d != null && d.getClass().getSimpleName().equals("PicassoDrawable") ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
