/*
 * Shows a searchable list of category names and reports taps to the hosting context. categoryList
 * is the caller's own list and is what the RecyclerView shows; arraylist is a copy of the full set
 * taken at construction. filter rebuilds categoryList from that copy and refreshes the view, and
 * click lookups read the filtered list so a tap returns the row actually shown.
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
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.customer.AllCategoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryAdapter.MyViewHolder> {
    private Context context;
    private List<AllCategoryData> categoryList;
    /**
     * Full snapshot used by filter. Items added to the caller's list after construction are not in
     * it and vanish at the next filter call.
     */
    private List<AllCategoryData> arraylist;


    private MenuItemClickListener mMenuItemClikListener = null;

    public AllCategoryAdapter(Context context, List<AllCategoryData> categoryList) {
        this.context = context;
        // The reference is kept, not copied, so filter empties and refills the caller's list in
        // place.
        this.categoryList = categoryList;
        // The context must implement MenuItemClickListener or this cast throws ClassCastException.
        this.mMenuItemClikListener = (MenuItemClickListener) context;

        this.arraylist = new ArrayList<AllCategoryData>();
        this.arraylist.addAll(categoryList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_category, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(MyViewHolder holder, int position) {

        AllCategoryData categoryData = categoryList.get(position);

        holder.txtCategory.setText(categoryData.getCategory());

    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCategory;

        public MyViewHolder(View view) {
            super(view);

            txtCategory = (TextView) view.findViewById(R.id.txtCategory);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No position while a filter's refresh is not laid out yet; such a tap is let go.
                    int position = MyViewHolder.this.getAdapterPosition();
                    if (mMenuItemClikListener != null && position != RecyclerView.NO_POSITION) {
                        // Sends the category code and name of the row in the filtered list, which
                        // is the row the user sees.
                        mMenuItemClikListener.onMenuItemClick(categoryList.get(position).getCategorycode(), categoryList.get(position).getCategory());
                    }
                }
            });
        }
    }

    // Filters the shown categories by name
    public void filter(String charText) {
        // Matching ignores case under the default locale, so "sal" matches "Salon" ("salon"
        // contains "sal"). charText must not be null, and an empty string restores the full
        // snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        categoryList.clear();
        if (charText.length() == 0) {
            categoryList.addAll(arraylist);
        } else {
            for (AllCategoryData wp : arraylist) {
                if (wp.getCategory().toLowerCase(Locale.getDefault()).contains(charText)) {
                    categoryList.add(wp);
                }
            }
        }
        // A full refresh; until the new layout pass, holders report NO_POSITION, which the click
        // handler skips.
        notifyDataSetChanged();
    }
}
