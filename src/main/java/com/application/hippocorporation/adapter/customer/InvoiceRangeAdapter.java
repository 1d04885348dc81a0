/*
 * Lists invoice amount ranges, each row showing a "from - to" span and the number of invoices in
 * it.
 */
package com.application.hippocorporation.adapter.customer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.model.customer.InvoiceSeriesData;

import java.util.List;

public class InvoiceRangeAdapter extends RecyclerView.Adapter<InvoiceRangeAdapter.MyViewHolder> {
    private Context context;
    /**
     * Reference to the caller's list; the adapter shows its current contents and does not copy
     * them.
     */
    private List<InvoiceSeriesData> invoiceSeriesData;


    public InvoiceRangeAdapter(Context context, List<InvoiceSeriesData> invoiceSeriesData) {
        this.context = context;
        this.invoiceSeriesData = invoiceSeriesData;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_range, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(MyViewHolder holder, int position) {

        InvoiceSeriesData invoiceSeries = invoiceSeriesData.get(position);

        // Joined as text, so a range from 100 to 500 shows "100 - 500".
        holder.txtRange.setText(invoiceSeries.getAmountfrom() + " - " + invoiceSeries.getAmountto());
        // Appending "" turns the total into text; passing an int straight to setText would be read
        // as a string resource id.
        holder.txtCount.setText(invoiceSeries.getTotal() + "");

    }


    @Override
    public int getItemCount() {
        return invoiceSeriesData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtRange, txtCount;

        public MyViewHolder(View view) {
            super(view);

            txtRange = (TextView) view.findViewById(R.id.txtRange);
            txtCount = (TextView) view.findViewById(R.id.txtCount);
        }
    }
}
