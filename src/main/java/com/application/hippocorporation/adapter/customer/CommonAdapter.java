/*
 * Binds a report table in which row 0 is a header and each later row shows one list item. The
 * caller picks the row layout, the header texts and a type code. The type code chooses which
 * Holder setter binds the data rows, so it must agree with the element class in the list.
 */
package com.application.hippocorporation.adapter.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.hippocorporation.holder.Holder;
import com.application.hippocorporation.model.customer.NeftSalesData;
import com.application.hippocorporation.model.customer.ReferralCashbackData;
import com.application.hippocorporation.model.customer.SaleComissionData;
import com.application.hippocorporation.model.customer.WithdrawalData;

import java.util.ArrayList;

public class CommonAdapter extends RecyclerView.Adapter<Holder> {
    private Context con;
    private int res;
    /**
     * Raw list whose element class must match type: 1 to 4 expect ReferralCashbackData, 5
     * WithdrawalData, 6 NeftSalesData and 7 SaleComissionData. Any mismatch fails with
     * ClassCastException on binding.
     */
    private ArrayList arrls;
    private String[] header;
    private int type;


    public CommonAdapter(Context con, int res, ArrayList arrls, String[] header, int type) {
        this.con = con;
        this.res = res;
        this.type = type;
        this.arrls = arrls;
        this.header = header;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(res, parent, false);
        // The header and the data rows share the same layout and Holder class.
        Holder holder = new Holder(con, view, header, type);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Row 0 is the header, so data is read at position - 1. With three items the count is 4,
        // and position 3 binds arrls.get(2). A type outside 1 to 7 binds nothing to data rows.
        if (position > 0) {
            if (type == 1)
                holder.setReferralCashbackReport((ReferralCashbackData) arrls.get(position - 1), position);
            else if (type == 2)
                holder.setInstantCashbackReport((ReferralCashbackData) arrls.get(position - 1), position);
            else if (type == 3)
                holder.setInstantCashbackDetail((ReferralCashbackData) arrls.get(position - 1), position);
            else if (type == 4)
                holder.set100CashbackReport((ReferralCashbackData) arrls.get(position - 1), position);
            else if (type == 5)
                holder.setWithdrawalReport((WithdrawalData) arrls.get(position - 1), position);
            else if (type == 6)
                holder.setIssuedNeftReport((NeftSalesData) arrls.get(position - 1), position);
            else if (type == 7)
                holder.setDueSaleComissionReport((SaleComissionData) arrls.get(position - 1), position);

        } else
            holder.setHeaders();

    }


    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return arrls.size() + 1;

    }
}
