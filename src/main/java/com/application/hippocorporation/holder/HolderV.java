/*
 * The vendor counterpart of the customer row holder, built the same way: header strings go into
 * label views found by the resource names lbl1 to lblN, and each set method writes one vendor or
 * customer model into fixed label indices. PayAdapterV calls setHeaders for its first row and
 * setPayData for the others. The layout and the headers array must cover the highest index a
 * method uses, for example 13 labels for vendor sales and 9 for pay data.
 */
package com.application.hippocorporation.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.model.customer.NeftSalesData;
import com.application.hippocorporation.model.customer.SaleComissionData;
import com.application.hippocorporation.model.customer.WithdrawalData;
import com.application.hippocorporation.model.vendor.MessageDataV;
import com.application.hippocorporation.model.vendor.PayData;
import com.application.hippocorporation.model.vendor.SaleDataV;
import com.application.hippocorporation.model.vendor.WalletData;

import java.text.DecimalFormat;

public class HolderV extends RecyclerView.ViewHolder {

    private TextView[] lbl;
    private Context con;
    private String headers[];
    private int Type = 0;

    public HolderV(Context con, View itemView, String[] headers, int type) {
        super(itemView);
        this.con = con;
        this.lbl = new TextView[headers.length];
        Type = type;
        this.headers = headers;

        try {
            // Labels are looked up by id name: lbl1, lbl2, ...
            for (int i = 0; i < headers.length; i++) {
                // Each id is resolved by name at runtime, so a layout only needs ids lbl1, lbl2
                // and so on up to the number of headers.
                lbl[i] = (TextView) itemView.findViewById(con.getResources().getIdentifier("lbl" + (i + 1), "id", con.getPackageName()));
                lbl[i].setVisibility(View.VISIBLE);
                lbl[i].setText(headers[i]);
            }

        } catch (Exception ex) {
            // A missing lblN id makes the lookup return no view; the exception is swallowed here,
            // and that label and all later ones stay null.
            ex.fillInStackTrace();
        }
    }



    /**
     * Fills 13 labels; the customer's first and last names share one column, separated by a space.
     */
    public void setVendorSalesReport(final SaleDataV data, int position) {
        lbl[0].setText("" + data.getSno());
        lbl[1].setText("" + data.getId());
        lbl[2].setText( data.getFirstname() +" " +data.getLastname());
        lbl[3].setText(""+data.getCustomercode());
        lbl[4].setText(data.getInvoicedate());
        lbl[5].setText("" + data.getAmount());
        lbl[6].setText("" + data.getPaymode());
        lbl[7].setText("" + data.getCompanycommissionper());
        lbl[8].setText("" + data.getCommission());
        lbl[9].setText(""+data.getVendorcgst());
        lbl[10].setText("" + data.getVendorsgst());
        lbl[11].setText("" + data.getNetpayable());
        // The last column gets the fixed text "Print"; no click handler is attached here.
        lbl[12].setText("Print");


    }


    public void setMessageData(final MessageDataV data, int position) {
        // Uses four labels: serial, title, message and date.
        lbl[0].setText("" + data.getSno());
        lbl[1].setText(data.getTitle());
        lbl[2].setText(data.getMessage());
        lbl[3].setText(data.getDateon());
    }

    public void setWalletReport(final WalletData data, int position) {
        // Fills eight labels, lbl[0] to lbl[7], ending with the reverse remark.
        lbl[0].setText("" + data.getSno());
        lbl[1].setText(""+data.getTxnid());
        lbl[2].setText(data.getInvoiceno());
        lbl[3].setText( ""+data.getDateon());
        lbl[4].setText(data.getDateon());
        lbl[5].setText("" + data.getCr());
        lbl[6].setText("" + data.getDr());
        lbl[7].setText("" + data.getReverseremark());
    }


    /**
     * Fills nine labels; the position from PayAdapterV is passed in but not used.
     */
    public void setPayData(final PayData data, int position) {
        lbl[0].setText(data.getDisplayname());
        lbl[1].setText(data.getVendorcode());
        lbl[2].setText(""+data.getMobileno());
        lbl[3].setText( ""+data.getTxnid());
        lbl[4].setText( ""+data.getPaymentmode());
        lbl[5].setText(data.getPaymentdate());
        lbl[6].setText(data.getPaymentid());
        lbl[7].setText("" + data.getAmount());
        lbl[8].setText(data.getEntryDate());

    }

    public void setWithdrawalReport(final WithdrawalData data, int position) {
        lbl[0].setText("" + data.getSno());
        lbl[1].setText(data.getName());
        lbl[2].setText(data.getTransactionno());
        lbl[3].setText("" + data.getAmount());
        lbl[4].setText(data.getApproveddt());
        lbl[5].setText(data.getBankname());
        lbl[6].setText(data.getBranchname());
        lbl[7].setText(data.getAccountno());
        lbl[8].setText(data.getIfsccode());
    }

    public void setIssuedNeftReport(final NeftSalesData data, int position) {
        // The serial column is the adapter position; in a list with a header row, the first data
        // row is position 1.
        lbl[0].setText("" + position);
        lbl[1].setText("" + data.getTransactionno());
        lbl[2].setText(data.getName());
        lbl[3].setText(data.getSalescode());
        lbl[4].setText(data.getPaymentdate());
        lbl[5].setText("" + data.getNetcommission());
        lbl[6].setText(data.getBankname());
        lbl[7].setText(data.getBranchname());
        lbl[8].setText(data.getAccountno());
        lbl[9].setText(data.getIfsccode());
    }

    public void setDueSaleComissionReport(final SaleComissionData data, int position) {
        lbl[0].setText("" + data.getSno());
        lbl[1].setText(data.getName());
        lbl[2].setText(data.getMobileno());
        lbl[3].setText(data.getSalescode());
        lbl[4].setText("" + data.getCommission());
        lbl[5].setText("" + data.getTds());
        lbl[6].setText("" + data.getNetcommission());
    }

    /**
     * Formats to exactly two decimals using the default locale's separator: 7 becomes "7.00" and
     * 0.5 becomes "0.50".
     */
    public String decimalConverter(double amount) {
        DecimalFormat dec = new DecimalFormat("0.00");
        return dec.format(amount);
    }

    /**
     * Restyles every label with the RegButton background and white text; data setters do not reset
     * these colours.
     */
    public void setHeaders() {
        for (int i = 0; i < headers.length; i++) {
            lbl[i].setText(headers[i]);
            lbl[i].setBackgroundColor(con.getResources().getColor(R.color.RegButton));
            lbl[i].setTextColor(con.getResources().getColor(R.color.white));
        }
    }
}
