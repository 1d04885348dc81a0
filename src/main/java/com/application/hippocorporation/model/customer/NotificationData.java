package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * One notificationlist row. dateon is kept as the text the server sends.
 */
public class NotificationData implements Serializable {
    private String title;
    private String dateon;
    private String notifications;

    public String getTitle() {
        return title;
    }

    public String getDateon() {
        return dateon;
    }

    public String getNotifications() {
        return notifications;
    }
}
