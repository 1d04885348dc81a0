/*
 * Holds one approved sale as read-only fields filled from the row by key name. The money fields
 * are doubles so they can be summed; the commission percentage, names, codes and dates stay text
 * as sent.
 */
package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

/**
 * One salesreport row: an approved purchase with the commission and GST fixed on approval.
 * CommonAdapterV sums amount, commission, vendorcgst, vendorsgst and netpayable.
 */
public class SaleDataV implements Serializable {
    private int sno;
    private int id;
    private String firstname;
    private String lastname;
    private String customercode;
    /**
     * Kept as text; nothing here parses the date.
     */
    private String invoicedate;
    /**
     * amount, commission, vendorcgst, vendorsgst and netpayable read 0 when the row lacks them,
     * which adds nothing to a sum.
     */
    private double amount;
    /**
     * Kept as the text sent.
     */
    private String paymode;
    /**
     * The commission percentage, shown as sent (e.g. "10").
     */
    private String companycommissionper;
    private double commission;
    private double vendorcgst;
    private double vendorsgst;
    private double netpayable;

    public int getSno() {
        return sno;
    }

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getCustomercode() {
        return customercode;
    }

    public String getInvoicedate() {
        return invoicedate;
    }

    public double getAmount() {
        return amount;
    }

    public String getPaymode() {
        return paymode;
    }

    public String getCompanycommissionper() {
        return companycommissionper;
    }

    public double getCommission() {
        return commission;
    }

    public double getVendorcgst() {
        return vendorcgst;
    }

    public double getVendorsgst() {
        return vendorsgst;
    }

    public double getNetpayable() {
        return netpayable;
    }
}
