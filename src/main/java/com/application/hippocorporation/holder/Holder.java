/*
 * A table-row holder for customer report lists: the constructor maps the header array onto label
 * views with ids lbl1 to lblN, makes them visible and fills them with header text. Each set method
 * then writes one model type into fixed label indices, so the layout and the header array must
 * provide at least as many labels as that method uses: 6 for the cashback reports, 7 for due
 * commission, 9 for withdrawals and 10 for issued NEFT. setHeaders turns a row into a styled
 * header row, and decimalConverter formats amounts to two decimals.
 */
package com.application.hippocorporation.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.customer.InstantCashbackDetails;
import com.application.hippocorporation.model.customer.NeftSalesData;
import com.application.hippocorporation.model.customer.ReferralCashbackData;
import com.application.hippocorporation.model.customer.SaleComissionData;
import com.application.hippocorporation.model.customer.WithdrawalData;

import java.text.DecimalFormat;

public class Holder extends RecyclerView.ViewHolder {

    private TextView[] lbl;
    private Context con;
    private String headers[];
    private int Type = 0;

    /**
     * The label array has the same length as headers, and each label is found at runtime by its
     * resource name, so header i goes into the view with id lbl(i+1).
     */
    public Holder(Context con, View itemView, String[] headers, int type) {
        super(itemView);
        this.con = con;
        this.lbl = new TextView[headers.length];
        Type = type;
        this.headers = headers;

        try {
            // Labels are looked up by id name: lbl1, lbl2, ...
            for (int i = 0; i < headers.length; i++) {
                lbl[i] = (TextView) itemView.findViewById(con.getResources().getIdentifier("lbl" + (i + 1), "id", con.getPackageName()));
                lbl[i].setVisibility(View.VISIBLE);
                lbl[i].setText(headers[i]);
            }

        } catch (Exception ex) {
            // If a layout lacks one of these ids, the lookup finds no view and the resulting
            // exception is swallowed here, leaving that label and every later one null.
            ex.fillInStackTrace();
        }
    }

    public void setReferralCashbackReport(final ReferralCashbackData data, int position) {
        // The first column shows the position passed in by the adapter, not a field of the record.
        lbl[0].setText("" + position);
        lbl[1].setText("" + data.getCr());
        lbl[2].setText(data.getReferreduser());
        lbl[3].setText("" + data.getDr());
        lbl[4].setText(data.getInvoiceno());
        lbl[5].setText(data.getDateon());
    }

    public void setInstantCashbackReport(final ReferralCashbackData data, int position) {
        lbl[0].setText("" + data.getCr());
        lbl[1].setText(data.getDescription());
        lbl[2].setText("" + data.getDr());
        // An invoice number of "0" stands for no invoice, so the invoice column is left blank.
        if (data.getInvoiceno().equalsIgnoreCase("0")) {
            lbl[3].setText("");
        } else {
            lbl[3].setText(data.getInvoiceno());
        }
        lbl[4].setText(data.getDateon());
        if (data.getInvoiceno().equalsIgnoreCase("0")) {
            lbl[5].setText("");
            // A recycled row may still carry another record's link.
            lbl[5].setOnClickListener(null);
        } else {
            lbl[5].setText("View");
            lbl[5].setTextColor(con.getResources().getColor(R.color.orange));
            lbl[5].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen with the invoice number in the title extra and the
                    // invoice id as a string extra.
                    con.startActivity(new Intent(con, InstantCashbackDetails.class)
                            .putExtra("title", "Invoice No : " + data.getInvoiceno())
                            .putExtra("invoiceid", "" + data.getInvoiceid()));
                }
            });
        }
    }

    public void setInstantCashbackDetail(final ReferralCashbackData data, int position) {
        lbl[0].setText(data.getCustomer());
        lbl[1].setText("" + data.getCr());
        lbl[2].setText(data.getDescription());
        lbl[3].setText("" + data.getDr());
        lbl[4].setText(data.getInvoiceno());
        lbl[5].setText(data.getDateon());
    }

    public void set100CashbackReport(final ReferralCashbackData data, int position) {
        // Order id, date, amount, series progress and status fill exactly six labels.
        lbl[0].setText(data.getOrderid());
        lbl[1].setText(data.getOrderdate());
        lbl[2].setText("" + data.getAmount());
        lbl[3].setText("" + data.getSeries());
        lbl[4].setText("" + data.getTotalseries());
        lbl[5].setText(data.getStatus());
    }

    public void setWithdrawalReport(final WithdrawalData data, int position) {
        // Uses nine labels, lbl[0] to lbl[8], so the headers array must have at least nine
        // entries.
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
        // Needs ten labels; the serial column is the adapter position, as in the referral report.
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
        // Uses seven labels: serial, name, mobile, sales code, commission, TDS and net commission.
        lbl[0].setText("" + data.getSno());
        lbl[1].setText(data.getName());
        lbl[2].setText(data.getMobileno());
        lbl[3].setText(data.getSalescode());
        lbl[4].setText("" + data.getCommission());
        lbl[5].setText("" + data.getTds());
        lbl[6].setText("" + data.getNetcommission());
    }

    /**
     * The "0.00" pattern always gives two decimals and no grouping: 12.5 becomes "12.50" and
     * 1234.5 becomes "1234.50". The decimal separator follows the device's default locale.
     */
    public String decimalConverter(double amount) {
        DecimalFormat dec = new DecimalFormat("0.00");
        return dec.format(amount);
    }

    /**
     * Loops over the same number of labels as the constructor, so any label left null there throws
     * here.
     */
    public void setHeaders() {
        for (int i = 0; i < headers.length; i++) {
            lbl[i].setText(headers[i]);
            lbl[i].setBackgroundColor(con.getResources().getColor(R.color.RegButton));
            lbl[i].setTextColor(con.getResources().getColor(R.color.white));
        }
    }
}
