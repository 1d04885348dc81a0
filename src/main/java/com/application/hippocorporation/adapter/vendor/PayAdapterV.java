/*
 * Shows PayData records as a table whose first row holds the column headers. Every row is a
 * HolderV built with the same header array and type: position 0 gets setHeaders and each later
 * position gets setPayData with the list item one place before it.
 */
package com.application.hippocorporation.adapter.vendor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.hippocorporation.holder.HolderV;
import com.application.hippocorporation.model.vendor.PayData;

import java.util.ArrayList;

public class PayAdapterV extends RecyclerView.Adapter<HolderV> {

    private Context con;
    private int res;
    /**
     * Raw list whose items are cast to PayData when bound, so an item of any other type throws
     * ClassCastException.
     */
    private ArrayList arrls;
    private String headers[];
    private int type;

    public PayAdapterV(Context con, int res, ArrayList arrls,String headers[],int type) {
        this.con = con;
        this.res = res;
        this.type = type;
        this.arrls = arrls;
        this.headers = headers;
    }

    @Override
    public HolderV onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(con).inflate(res, parent, false);
        return new HolderV(con, view,headers,type);
    }

    @Override
    public void onBindViewHolder(final HolderV holder, final int position) {
        // Row 0 shows the column headers; data rows are shifted by one
        if (position > 0) {
            holder.setPayData((PayData) arrls.get(position - 1), position);
        } else {
            holder.setHeaders();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 3 payments give 4 rows, with position 1 showing item 0 and
        // position 3 showing item 2, and an empty list shows only the header row.
        return arrls.size() + 1;
    }
}
