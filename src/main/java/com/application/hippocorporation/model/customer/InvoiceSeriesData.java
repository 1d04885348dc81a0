/*
 * Serializable holder of six int values for one invoice series row, read and written only through
 * plain getters and setters. No method checks or relates the values, so amountfrom need not be
 * below amountto, and any field never set reads as 0.
 */
package com.application.hippocorporation.model.customer;

import java.io.Serializable;

public class InvoiceSeriesData implements Serializable {
    private int id;
    private int series;
    private int cashback;
    private int amountfrom;
    private int amountto;
    private int total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getCashback() {
        return cashback;
    }

    public void setCashback(int cashback) {
        this.cashback = cashback;
    }

    public int getAmountfrom() {
        return amountfrom;
    }

    public void setAmountfrom(int amountfrom) {
        this.amountfrom = amountfrom;
    }

    public int getAmountto() {
        return amountto;
    }

    public void setAmountto(int amountto) {
        this.amountto = amountto;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
