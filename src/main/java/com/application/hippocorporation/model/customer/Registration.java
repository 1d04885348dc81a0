package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * A customer's registration, as checklogin (also customerreg and UpdateCustomerBank) returns it in
 * Data[0]. Kept as JSON in the "REG" preference. Unset ints read 0 and unset strings null.
 */
public class Registration implements Serializable {
    private int msrno;
    /**
     * 1 for a salesman; Dashboard shows the salesman menu entries only then.
     */
    private int issalesman;
    private String firstname;
    private String lastname;
    private String customercode;
    /**
     * Path of the photo relative to URL_path.
     */
    private String photo;
    private String emailid;
    private String mobileno;
    private String password;
    private String state;
    private String district;
    private String bankname;
    private String branchname;
    private String accountno;
    private String ifsccode;
    private String panno;
    /**
     * The balance as text, e.g. "250.00"; WithdrawCash parses it as a double.
     */
    private String cashWalletBal;

    public int getMsrno() {
        return msrno;
    }

    public int getIssalesman() {
        return issalesman;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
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

    public String getPanno() {
        return panno;
    }

    public String getCashWalletBal() {
        return cashWalletBal;
    }

    public void setCashWalletBal(String cashWalletBal) {
        this.cashWalletBal = cashWalletBal;
    }
}
