package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * One orderlist row: an approved purchase of the customer.
 */
public class OrderListData implements Serializable {
    private int id;
    private String vendor;
    private double amount;
    private String description;
    /**
     * Path of the invoice image relative to URL_path.
     */
    private String invoiceurl;

    public int getId() {
        return id;
    }

    public String getVendor() {
        return vendor;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getInvoiceurl() {
        return invoiceurl;
    }
}
