/*
 * Stand-in for a device: the camera QR scanner's reply (see IntentIntegrator).
 */
package com.google.zxing.integration.android;

public final class IntentResult {

    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    /** The scanned text, or null if nothing was scanned. */
    public String getContents() {
        return contents;
    }
}
