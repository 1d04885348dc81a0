/*
 * Serializable record of one vendor payment, holding two int ids, a double amount and eight string
 * fields covering transaction, payment, entry and vendor details. Fields are only stored and
 * returned through getters and setters, with no checks.
 */
package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

public class PayData implements Serializable {
    /**
     * Both ids are plain ints and read as 0 until set.
     */
    private int id, vendorid;
    /**
     * A double may not hold a decimal amount exactly, so compare or total it with care.
     */
    private double amount;
    /**
     * paymentdate and EntryDate stay strings exactly as set; nothing parses or validates them, so
     * sorting by them is text ordering.
     */
    private String txnid, paymentmode, paymentid, paymentdate, EntryDate, displayname, mobileno, vendorcode;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getPaymentid() {
        return paymentid;
    }

    public void setPaymentid(String paymentid) {
        this.paymentid = paymentid;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public void setPaymentdate(String paymentdate) {
        this.paymentdate = paymentdate;
    }

    public String getEntryDate() {
        return EntryDate;
    }

    public void setEntryDate(String entryDate) {
        EntryDate = entryDate;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public void setVendorcode(String vendorcode) {
        this.vendorcode = vendorcode;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
