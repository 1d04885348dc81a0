/*
 * Holds one paid withdrawal as read-only fields; with no setters, each field takes its value only
 * from the row key of the same name, and stays 0 or null when that key is absent.
 */
package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * One paidneft row: a paid withdrawal of the customer's cash wallet.
 */
public class WithdrawalData implements Serializable {
    private int sno;
    private String name;
    private String transactionno;
    /**
     * A number, unlike approveddt, which stays the text sent.
     */
    private double amount;
    private String approveddt;
    private String bankname;
    private String branchname;
    private String accountno;
    private String ifsccode;

    public int getSno() {
        return sno;
    }

    public String getName() {
        return name;
    }

    public String getTransactionno() {
        return transactionno;
    }

    public double getAmount() {
        return amount;
    }

    public String getApproveddt() {
        return approveddt;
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
