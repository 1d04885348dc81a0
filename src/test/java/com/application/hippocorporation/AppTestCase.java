package com.application.hippocorporation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.application.hippocorporation.activity.customer.Dashboard;
import com.application.hippocorporation.activity.customer.Login;
import com.application.hippocorporation.activity.customer.PaymentForm;
import com.application.hippocorporation.activity.vendor.LoginV;
import com.application.hippocorporation.activity.vendor.OfflineSaleV;
import com.application.hippocorporation.model.customer.Registration;
import com.application.hippocorporation.model.vendor.VendorReg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the backend stand-in runs on this machine's loopback, where the app's
 * URL strings point, and each test starts from a fresh app with no one signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startBackend() {
        // A spinner tells its listener of a new selection once, at layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        BackendStandIn.start();
    }

    /** AppController keeps the registrations in statics, which outlive one test's app. */
    @Before
    public void forgetCachedSession() throws Exception {
        for (String name : new String[]{"reg", "vReg"}) {
            Field field = AppController.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Replies still on their way belong to this test's screens: they are dropped, not delivered into the next test. */
    @After
    public void dropPendingReplies() {
        AppController.getInstnce().getRequestQueue().cancelAll(request -> true);
    }

    /** Runs the main looper until the condition holds, so that Volley's and Retrofit's replies arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The clock moves too, so that layout passes and delayed posts run as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The message of the dialog shown last, or null while none (but a spinner) shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a dialog and returns its message. */
    protected static String awaitDialog() {
        waitFor(() -> dialogText() != null);
        return dialogText();
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** All the text the screen shows, one view a line. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(screenText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    /** Signs a customer in through Login, as the app does, and returns what it stored. */
    protected static Registration signInCustomer(String user, String password) {
        Login login = launch(Login.class);
        type(login, R.id.eTextEmail, user);
        type(login, R.id.eTextPassword, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        return AppController.getReg(login);
    }

    /** Opens Dashboard as Login does after a sign-in, and waits until its tiles (and its popup) are up. */
    protected static Dashboard dashboardAfterLogin() {
        Dashboard dashboard = launch(Dashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("isFromLogin", true));
        RecyclerView tiles = dashboard.findViewById(R.id.rv_dashboard);
        waitFor(() -> tiles.getAdapter() != null);
        shadowOf(dashboard).clearNextStartedActivities();
        return dashboard;
    }

    /** Signs a vendor in through LoginV, as the app does, and returns what it stored. */
    protected static VendorReg signInVendor(String user, String password) {
        LoginV login = launch(LoginV.class);
        type(login, R.id.eTextEmail, user);
        type(login, R.id.eTextPassword, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        return AppController.getRegV(login);
    }

    /** A plain form POST to a stand-in call under this base URL string, as the app's requests send it. */
    protected static JSONObject post(int baseUrl, String call, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("passwd=x");
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        String base = RuntimeEnvironment.getApplication().getString(baseUrl);
        HttpURLConnection http = (HttpURLConnection) new URL(base + call).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A new Grocery store in Lucknow under salesman CU100001, registered with a plain POST; returns its vendor code. */
    protected static String registerVendor(String password) throws Exception {
        String mobile = "6" + String.format("%09d", Math.floorMod(System.nanoTime(), 1_000_000_000L));
        return post(R.string.BASE_URL_VENDOR, "vendorregistration", "salesmancode", "CU100001",
                "categorycode", "101", "emailid", mobile + "@example.com", "mobileno", mobile, "password", password,
                "companyname", "Store " + mobile, "displayname", "Store " + mobile, "state", "Uttar Pradesh",
                "district", "Lucknow").getString("Data");
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Answers the gallery pick the screen started as the gallery does: a content Uri whose media
     * DATA column is the path of a small image file.
     */
    protected static void pickImage(Activity activity) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        final File file = new File(activity.getCacheDir(), "picked_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            Uri uri = Uri.parse("content://gallery/images/" + file.getName());
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
            shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
                @Override
                public int getColumnIndexOrThrow(String column) {
                    return 0;
                }

                @Override
                public int getColumnIndex(String column) {
                    return 0;
                }

                @Override
                public boolean moveToFirst() {
                    return true;
                }

                @Override
                public String getString(int column) {
                    return file.getAbsolutePath();
                }

                @Override
                public void close() {
                }
            });
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records a purchase from the signed-in customer through PaymentForm, as Dashboard opens it
     * with a scanned vendor QR code, and returns the dialog it ends with.
     */
    protected static String recordPurchase(String vendorId, String amount, String description) {
        PaymentForm form = launch(PaymentForm.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentForm.class).putExtra("scanContent", vendorId));
        type(form, R.id.txtAmount, amount);
        type(form, R.id.txtDescription, description);
        type(form, R.id.txtRemarks, "paid at the counter");
        click(form, R.id.btnInvoice);
        pickImage(form);
        click(form, R.id.btnSubmit);
        return awaitDialog();
    }

    /**
     * Approves (reason null) or rejects the signed-in vendor's pending purchase with this
     * description through OfflineSaleV, and returns the text the vendor is shown.
     */
    protected static String decidePurchase(String description, String rejectReason) {
        OfflineSaleV sales = launch(OfflineSaleV.class);
        RecyclerView list = sales.findViewById(R.id.recycle);
        waitFor(() -> rowWith(list, description) != null);
        View row = rowWith(list, description);
        if (rejectReason == null) {
            row.findViewById(R.id.approve).performClick();
        } else {
            ((EditText) row.findViewById(R.id.reject_text)).setText(rejectReason);
            row.findViewById(R.id.reject).performClick();
        }
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of a list that holds this text, or null (laid out tall enough to show every row). */
    protected static View rowWith(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
