/*
 * Stand-in for a device: the camera QR scanner. There is no camera here, so this only asks, by an
 * Intent, for a scan activity (action com.google.zxing.client.android.SCAN, the settings given as
 * extras) and reads its reply in parseActivityResult. Whatever answers that Intent (a scanner app on
 * a device, or a test) returns the scanned text in the extra SCAN_RESULT and its format in
 * SCAN_RESULT_FORMAT. It holds only the members the app calls.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import java.util.Collection;
import java.util.Collections;

/**
 * Starts a QR scan for result from an Activity; its onActivityResult hands the reply to
 * parseActivityResult. The setters return this instance, so they can be chained.
 */
public class IntentIntegrator {

    /** Request code of the scan, as the activity's onActivityResult receives it. */
    public static final int REQUEST_CODE = 0x0000c0de;

    /** The Intent action a scan activity answers. */
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    /** Formats that are QR codes. */
    public static final Collection<String> QR_CODE_TYPES = Collections.singletonList("QR_CODE");

    // Extras of the scan Intent and of its reply.
    public static final String EXTRA_SCAN_FORMATS = "SCAN_FORMATS";
    public static final String EXTRA_RESULT_DISPLAY_DURATION_MS = "RESULT_DISPLAY_DURATION_MS";
    public static final String EXTRA_PROMPT_MESSAGE = "PROMPT_MESSAGE";
    public static final String EXTRA_SCAN_WIDE = "SCAN_WIDE";
    public static final String EXTRA_SCAN_WIDTH = "SCAN_WIDTH";
    public static final String EXTRA_SCAN_HEIGHT = "SCAN_HEIGHT";
    public static final String EXTRA_SCAN_CAMERA_ID = "SCAN_CAMERA_ID";
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    private final Activity activity;
    private Collection<String> desiredBarcodeFormats;
    private long resultDisplayDuration = -1;
    private String prompt;
    private boolean wide;
    private int scanWidth = -1;
    private int scanHeight = -1;
    private int cameraId = -1;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    /** Formats to look for, e.g. QR_CODE_TYPES; null or empty means any. */
    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> desiredBarcodeFormats) {
        this.desiredBarcodeFormats = desiredBarcodeFormats;
        return this;
    }

    /** How long the scanner shows its result before returning, in milliseconds. */
    public IntentIntegrator setResultDisplayDuration(long resultDisplayDuration) {
        this.resultDisplayDuration = resultDisplayDuration;
        return this;
    }

    /** Text shown while scanning. */
    public IntentIntegrator setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    /** Asks for a wide scanning rectangle. */
    public IntentIntegrator setWide() {
        this.wide = true;
        return this;
    }

    /** Size of the scanning rectangle in pixels. */
    public IntentIntegrator setScanningRectangle(int width, int height) {
        this.scanWidth = width;
        this.scanHeight = height;
        return this;
    }

    /** Which camera to scan with (0 is usually the back one). */
    public IntentIntegrator setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    /**
     * Starts the scan activity for result, with REQUEST_CODE. Returns false, after telling the
     * user, when nothing on the device answers the scan Intent.
     */
    public boolean initiateScan() {
        Intent intent = createScanIntent();
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No QR code scanner is available.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /** The Intent initiateScan starts: ACTION_SCAN with the settings made so far as extras. */
    public Intent createScanIntent() {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (desiredBarcodeFormats != null && !desiredBarcodeFormats.isEmpty()) {
            intent.putExtra(EXTRA_SCAN_FORMATS, String.join(",", desiredBarcodeFormats));
        }
        if (resultDisplayDuration >= 0) {
            intent.putExtra(EXTRA_RESULT_DISPLAY_DURATION_MS, resultDisplayDuration);
        }
        if (prompt != null) {
            intent.putExtra(EXTRA_PROMPT_MESSAGE, prompt);
        }
        if (wide) {
            intent.putExtra(EXTRA_SCAN_WIDE, true);
        }
        if (scanWidth > 0 && scanHeight > 0) {
            intent.putExtra(EXTRA_SCAN_WIDTH, scanWidth);
            intent.putExtra(EXTRA_SCAN_HEIGHT, scanHeight);
        }
        if (cameraId >= 0) {
            intent.putExtra(EXTRA_SCAN_CAMERA_ID, cameraId);
        }
        return intent;
    }

    /**
     * Reads the reply of a scan. Null when requestCode is not REQUEST_CODE (the result is for
     * something else); on RESULT_OK the scanned text and its format; otherwise (cancelled) a
     * result whose contents are null.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra(EXTRA_SCAN_RESULT),
                    intent.getStringExtra(EXTRA_SCAN_RESULT_FORMAT));
        }
        return new IntentResult();
    }
}
