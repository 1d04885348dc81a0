/*
 * Stand-in for a device: the reply of the camera QR scanner, as IntentIntegrator reads it from the
 * scan activity's result. It holds only the members the app calls.
 */
package com.google.zxing.integration.android;

/**
 * A scan's outcome: the scanned text and its format name, both null when the scan was cancelled.
 */
public final class IntentResult {

    private final String contents;
    private final String formatName;

    IntentResult() {
        this(null, null);
    }

    IntentResult(String contents, String formatName) {
        this.contents = contents;
        this.formatName = formatName;
    }

    /** The scanned text, or null if nothing was scanned. */
    public String getContents() {
        return contents;
    }

    /** The format of the scanned code, e.g. QR_CODE, or null. */
    public String getFormatName() {
        return formatName;
    }

    @Override
    public String toString() {
        return "Format: " + formatName + "\nContents: " + contents;
    }
}
