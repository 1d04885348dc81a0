/*
 * Holds one sent message as read-only fields filled by key name; sno, the only number, reads 0
 * when absent, and dateon stays text.
 */
package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

/**
 * One messagelist row: a message the vendor sent.
 */
public class MessageDataV implements Serializable {
    private int sno;
    private String title;
    private String message;
    private String dateon;

    public int getSno() {
        return sno;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDateon() {
        return dateon;
    }
}
