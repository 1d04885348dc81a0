/*
 * Holds the vendor's profile as fields filled by key name from the login reply or the stored JSON;
 * only password has a setter.
 */
package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

/**
 * A vendor's registration, as the vendor checklogin returns it in Data[0]. Kept as JSON in the
 * "REGV" preference.
 */
public class VendorReg implements Serializable {
    /**
     * id is 0 when the reply lacks it.
     */
    private int id;
    private String vendorcode;
    private String companyname;
    private String displayname;
    private String emailid;
    private String password;
    private String accountno;
    private String state;
    private String district;

    public int getId() {
        return id;
    }

    public String getVendorcode() {
        return vendorcode;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Changes only this copy; the "REGV" preference keeps the old value until the object is
     * written back.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountno() {
        return accountno;
    }

    public String getState() {
        return state;
    }

    public String getDistrict() {
        return district;
    }
}
