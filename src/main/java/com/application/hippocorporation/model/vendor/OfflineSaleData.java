package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

/**
 * A purchase a customer recorded at the vendor: pending in manageofflinesale, approved or
 * rejected in managecompletedofflinesale. Amounts are kept as the text the server sends.
 */
public class OfflineSaleData implements Serializable {
    private int id;
    private String firstname;
    private String customercode;
    private String dateon;
    private String description;
    private String remarks;
    private String amount;
    private String paymode;
    private String netpayable;
    /**
     * Path of the invoice image relative to URL_path.
     */
    private String invoiceurl;
    private String approveddt;
    /**
     * The reason given when the vendor rejected the purchase.
     */
    private String vendorremark;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getCustomercode() {
        return customercode;
    }

    public String getDateon() {
        return dateon;
    }

    public String getDescription() {
        return description;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymode() {
        return paymode;
    }

    public String getNetpayable() {
        return netpayable;
    }

    public String getInvoiceurl() {
        return invoiceurl;
    }

    public String getApproveddt() {
        return approveddt;
    }

    public String getVendorremark() {
        return vendorremark;
    }
}
