/*
 * Lists OrderListData orders in a RecyclerView, showing the id, vendor, amount and description of
 * each order. Tapping a row's bill area opens a dialog that loads that order's invoice image. The
 * image address is the URL_path string resource followed by the order's invoice url. The adapter
 * only reads the list it was given and never changes it.
 */
package com.application.hippocorporation.adapter.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.model.customer.OrderListData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<OrderListData> list;
    /**
     * Holds the most recently created bill dialog; each bill tap replaces it with a new one.
     */
    private AlertDialog BillDialogue;

    public OrderAdapter(Context mContext, ArrayList<OrderListData> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Declared final so the click listener below can capture the item bound to this row and
        // open that item's invoice.
        final OrderListData data = list.get(position);
        holder.txtOrderId.setText("Order Id : " + data.getId());
        holder.txtSeller.setText("Seller Name : " + data.getVendor());
        holder.txtAmount.setText("Amount : " + data.getAmount());
        // Concatenating with an empty string turns the value into text before setText, so a null
        // description would appear as "null".
        holder.txtAddress.setText(""+data.getDescription());

        holder.llBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billDialogue(data.getInvoiceurl());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtOrderId, txtSeller, txtAmount, txtDesc, txtAddress;
        private LinearLayout llBill;

        public ViewHolder(View itemView) {
            super(itemView);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            txtSeller = itemView.findViewById(R.id.txtSeller);
            txtAmount = itemView.findViewById(R.id.txtAmount);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            llBill = itemView.findViewById(R.id.llBill);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a new cancelable dialog on each call. The view is inflated with a null root because
     * the AlertDialog supplies its own container once setView attaches it.
     */
    private void billDialogue(String imvUrl) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.item_image, null);

        alertDialog.setView(dialog);
        ImageView mImageView = dialog.findViewById(R.id.imvBill);
        // Picasso loads the image asynchronously and shows the no_img placeholder until the image
        // arrives.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.URL_path)+imvUrl)
                .placeholder(R.mipmap.no_img).into(mImageView);
        BillDialogue = alertDialog.create();
        // The window background is made transparent and the window is centered before show, so
        // only the inflated layout is visible. getWindow can be used here because create has
        // already run.
        BillDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        BillDialogue.getWindow().setGravity(Gravity.CENTER);

        BillDialogue.show();
    }
}
