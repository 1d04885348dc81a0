/*
 * Serializable record of one salesman's commission line: sno and salesman id as ints, name, sales
 * code and mobile number as strings, and commission, tds and netcommission as doubles. Values are
 * only stored and returned; nothing here computes netcommission from commission and tds, so the
 * three amounts hold whatever was set.
 */
package com.application.hippocorporation.model.customer;

import java.io.Serializable;

public class SaleComissionData implements Serializable {
    private int sno;
    private int salesmanid;
    private String Name;
    private String Salescode;
    private String Mobileno;
    /**
     * Amounts are doubles, so decimal fractions and their sums may carry binary rounding error.
     */
    private double commission;
    private double tds;
    private double netcommission;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public int getSalesmanid() {
        return salesmanid;
    }

    public void setSalesmanid(int salesmanid) {
        this.salesmanid = salesmanid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileno() {
        return Mobileno;
    }

    public void setMobileno(String mobileno) {
        Mobileno = mobileno;
    }

    public String getSalescode() {
        return Salescode;
    }

    public void setSalescode(String salescode) {
        Salescode = salescode;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getTds() {
        return tds;
    }

    public void setTds(double tds) {
        this.tds = tds;
    }

    public double getNetcommission() {
        return netcommission;
    }

    public void setNetcommission(double netcommission) {
        this.netcommission = netcommission;
    }
}
