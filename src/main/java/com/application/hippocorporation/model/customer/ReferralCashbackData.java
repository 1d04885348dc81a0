package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * A row of the customer's cashback reports. One class serves four lists, so each list fills only
 * its own keys: customerwallet (cr, referreduser, dr, invoiceno, dateon), customercashwallet (cr,
 * dr, description, invoiceno, invoiceid, dateon), cashwalletdetails (customer, cr, description,
 * dr, invoiceno, dateon) and casbackseriesgenerated (orderid, orderdate, amount, series,
 * totalseries, status). Keys a list lacks stay 0 or null.
 */
public class ReferralCashbackData implements Serializable {
    private double cr;
    private double dr;
    private double amount;
    private int invoiceid;
    private int series;
    private int totalseries;
    private String referreduser;
    /**
     * "0" means the row has no invoice.
     */
    private String invoiceno;
    private String dateon;
    private String description;
    private String customer;
    private String orderid;
    private String orderdate;
    private String status;

    public double getCr() {
        return cr;
    }

    public double getDr() {
        return dr;
    }

    public double getAmount() {
        return amount;
    }

    public int getInvoiceid() {
        return invoiceid;
    }

    public int getSeries() {
        return series;
    }

    public int getTotalseries() {
        return totalseries;
    }

    public String getReferreduser() {
        return referreduser;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public String getDateon() {
        return dateon;
    }

    public String getDescription() {
        return description;
    }

    public String getCustomer() {
        return customer;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getStatus() {
        return status;
    }
}
