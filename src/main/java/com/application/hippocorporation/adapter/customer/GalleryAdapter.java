/*
 * Shows remote images in a RecyclerView, sizing each cell from the screen width and loading it
 * with Picasso from the base URL plus the item's relative path. billDialogue builds a dialog that
 * shows one such image enlarged, centred on a transparent background.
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

import com.application.hippocorporation.R;
import com.application.hippocorporation.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> list;

    /**
     * Holds the dialog most recently built by billDialogue; each call replaces the reference.
     */
    private AlertDialog BillDialogue;

    public GalleryAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final String path = list.get(position);

        // Cells take a third of the screen width as height and half as width, so on a
        // 1080-pixel-wide screen they are 360 high and 540 wide.
        holder.imvStore.getLayoutParams().height = Util.getScreenWidth() / 3;
        holder.imvStore.getLayoutParams().width = Util.getScreenWidth() / 2;

        // The relative path is prefixed with the URL_path string resource; no_img shows while the
        // image loads.
        Picasso.with(mContext).load(mContext.getString(R.string.URL_path) + path).placeholder(R.mipmap.no_img).into(holder.imvStore);
    }

    private void billDialogue(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the
        // builder takes the view as the dialog's content.
        View iView = layoutInflater.inflate(R.layout.item_image, null);
        builder.setView(iView);

        ImageView imvStore = (ImageView) iView.findViewById(R.id.imvBill);

        Picasso.with(mContext).load(mContext.getResources().getString(R.string.URL_path) + url).placeholder(R.mipmap.no_img).into(imvStore);

        BillDialogue = builder.create();
        // The transparent window background leaves only the image layout visible, centred both
        // ways.
        BillDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        BillDialogue.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        BillDialogue.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imvStore;

        public ViewHolder(View view) {
            super(view);

            imvStore = view.findViewById(R.id.imvStore);
        }
    }

}
