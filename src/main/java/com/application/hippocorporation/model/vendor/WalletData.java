/*
 * Serializable row of one wallet entry: an int sno, the two double amounts cr and dr, and strings
 * for txnid, invoiceno, dateon, reverseremark and displayname. Values are stored and returned as
 * set.
 */
package com.application.hippocorporation.model.vendor;

import java.io.Serializable;

public class WalletData implements Serializable {
    private int sno;
    /**
     * cr and dr are independent fields; no balance is computed, and each reads 0.0 when unset.
     */
    private double cr;
    private double dr;
    private String txnid;
    private String invoiceno;
    /**
     * dateon stays an unparsed string.
     */
    private String dateon;
    private String reverseremark;
    private String displayname;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public double getCr() {
        return cr;
    }

    public void setCr(double cr) {
        this.cr = cr;
    }

    public double getDr() {
        return dr;
    }

    public void setDr(double dr) {
        this.dr = dr;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public void setInvoiceno(String invoiceno) {
        this.invoiceno = invoiceno;
    }

    public String getDateon() {
        return dateon;
    }

    public void setDateon(String dateon) {
        this.dateon = dateon;
    }

    public String getReverseremark() {
        return reverseremark;
    }

    public void setReverseremark(String reverseremark) {
        this.reverseremark = reverseremark;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }
}
