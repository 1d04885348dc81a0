/*
 * Holds one salesman payout as read-only fields with getters; nothing here assigns them, so each
 * field gets its value only from the row key of the same name and stays 0 or null when that key is
 * absent.
 */
package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * One issuedneftsalesman row: a commission payout made to a salesman.
 */
public class NeftSalesData implements Serializable {
    private String transactionno;
    private String name;
    private String salescode;
    /**
     * Kept as the text sent; nothing here parses it.
     */
    private String paymentdate;
    /**
     * Read as a number, not text; a missing key leaves 0.
     */
    private double netcommission;
    private String bankname;
    private String branchname;
    private String accountno;
    private String ifsccode;

    public String getTransactionno() {
        return transactionno;
    }

    public String getName() {
        return name;
    }

    public String getSalescode() {
        return salescode;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public double getNetcommission() {
        return netcommission;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBranchname() {
        return branchname;
    }

    public String getAccountno() {
        return accountno;
    }

    public String getIfsccode() {
        return ifsccode;
    }
}
