/*
 * Stand-in for a device: the camera QR scanner. There is no camera here, so this only asks, by an
 * Intent, for a scan activity (action com.google.zxing.client.android.SCAN, the settings given as
 * extras) and reads its reply in parseActivityResult. Whatever answers that Intent (a scanner app on
 * a device, or a test) returns the scanned text in the extra SCAN_RESULT. It holds only the members
 * the app calls.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;
import java.util.Collections;

/**
 * Starts a QR scan for result from an Activity; its onActivityResult hands the reply to
 * parseActivityResult.
 */
public class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> QR_CODE_TYPES = Collections.singletonList("QR_CODE");

    private final Activity activity;
    private final Intent intent = new Intent("com.google.zxing.client.android.SCAN");

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public void setDesiredBarcodeFormats(Collection<String> formats) {
        intent.putExtra("SCAN_FORMATS", String.join(",", formats));
    }

    public void setResultDisplayDuration(long millis) {
        intent.putExtra("RESULT_DISPLAY_DURATION_MS", millis);
    }

    public void setPrompt(String prompt) {
        intent.putExtra("PROMPT_MESSAGE", prompt);
    }

    public void setWide() {
        intent.putExtra("SCAN_WIDE", true);
    }

    public void setScanningRectangle(int width, int height) {
        intent.putExtra("SCAN_WIDTH", width);
        intent.putExtra("SCAN_HEIGHT", height);
    }

    public void setCameraId(int cameraId) {
        intent.putExtra("SCAN_CAMERA_ID", cameraId);
    }

    /** Starts the scan activity for result, with REQUEST_CODE. */
    public void initiateScan() {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Reads the reply of a scan: null when the result is for another request; the scanned text on
     * RESULT_OK; otherwise (cancelled) a result whose contents are null.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        boolean scanned = resultCode == Activity.RESULT_OK && data != null;
        return new IntentResult(scanned ? data.getStringExtra("SCAN_RESULT") : null);
    }
}
