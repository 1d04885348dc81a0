/*
 * Lists StoreListData stores in a RecyclerView with the name, address, contact number, description
 * and a store image. The image address is the URL_path string resource followed by the store's
 * image url. Tapping a row sends the store's id and display name to the hosting context, which
 * must implement MenuItemClickListener.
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
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.customer.StoreListData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    private MenuItemClickListener mMenuItemClikListener = null;
    private Context mContext;
    private ArrayList<StoreListData> list;
    private AlertDialog BillDialogue;

    public StoreAdapter(Context mContext, ArrayList<StoreListData> list) {
        this.mContext = mContext;
        this.list = list;
        // The constructor context is cast directly to MenuItemClickListener, so a context that
        // does not implement it throws ClassCastException here.
        mMenuItemClikListener = (MenuItemClickListener) mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final StoreListData data = list.get(position);
        // The empty-string prefix turns each value into text before setText, so a null name,
        // address or number would appear as "null".
        holder.txtStoreName.setText("" + data.getDisplayname());
        holder.txtStoreAddress.setText("" + data.getAddress());
        holder.txtStoreContact.setText("" + data.getMobileno());
        // A null description is shown as empty text instead of the "null" that the concatenation
        // in the else branch would produce.
        if (data.getAboutus() == null) {
            holder.txtDesc.setText("");
        } else {
            holder.txtDesc.setText("" + data.getAboutus());
        }

        // Picasso shows the no_img placeholder while loading and cancels any earlier request on
        // the same recycled ImageView, so a reused row does not keep the previous store's picture.
        Picasso.with(mContext).load(mContext.getString(R.string.URL_path)+data.getImageurl())
                .placeholder(R.mipmap.no_img).into(holder.imvStore);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStoreName, txtStoreAddress, txtDesc, txtStoreContact;
        private ImageView imvStore;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStoreName = itemView.findViewById(R.id.txtStoreName);
            txtStoreAddress = itemView.findViewById(R.id.txtStoreAddress);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            txtStoreContact = itemView.findViewById(R.id.txtStoreContact);
            imvStore = itemView.findViewById(R.id.imvStore);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMenuItemClikListener != null) {
                        // Both values are read from the list at the row's adapter position when it
                        // is tapped, so the id and name passed belong to the row as it stands now.
                        mMenuItemClikListener.onMenuItemClick(list.get(getAdapterPosition()).getId(),list.get(getAdapterPosition()).getDisplayname());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows the image at URL_path plus imvUrl in a cancelable, centered dialog with a transparent
     * window background, and keeps that dialog in BillDialogue.
     */
    private void billDialogue(String imvUrl) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.item_image, null);

        alertDialog.setView(dialog);
        ImageView mImageView = dialog.findViewById(R.id.imvBill);
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.URL_path)+imvUrl)
                .placeholder(R.mipmap.no_img).into(mImageView);
        BillDialogue = alertDialog.create();
        BillDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        BillDialogue.getWindow().setGravity(Gravity.CENTER);

        BillDialogue.show();
    }
}
