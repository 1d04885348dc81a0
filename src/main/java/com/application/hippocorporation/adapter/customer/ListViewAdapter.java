/*
 * Backs a ListView of strings that can be narrowed by a search text, reporting taps to the hosting
 * context. searchList is the caller's list and is what the view shows; arraylist is a copy of the
 * full set made at construction. filter refills searchList from that copy, and a tap reports the
 * row's position in the filtered list together with its text.
 */
package com.application.hippocorporation.adapter.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<String> searchList = null;
    /**
     * Full snapshot; filter rebuilds the shown list from it, so the caller's list is emptied and
     * refilled in place.
     */
    private List<String> arraylist;
    private MenuItemClickListener mMenuItemClikListener = null;

    public ListViewAdapter(Context context, List<String> searchList) {
        mContext = context;
        this.searchList = searchList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<String>();
        this.arraylist.addAll(searchList);

        // The context must implement MenuItemClickListener or this cast throws ClassCastException.
        this.mMenuItemClikListener = (MenuItemClickListener) context;

    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView name;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public String getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            // A null parent means the layout root's layout_ attributes are ignored; the ListView
            // supplies its own params.
            view = inflater.inflate(R.layout.list_view_items, null);
            // Locate the TextViews in list_view_items.xml
            holder.name = view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set the results into TextViews
        holder.name.setText(searchList.get(position));
        // Reset on every call so the captured position matches the row now shown. Filtering
        // [Apple, Banana, Mango] by "an" leaves [Banana, Mango], so tapping Mango reports 1 and
        // "Mango".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuItemClikListener.onMenuItemClick(position, searchList.get(position));
            }
        });
        return view;
    }

    // Filters the shown items by text
    public void filter(String charText) {
        // Case is ignored under the default locale, and an empty string restores every item.
        // charText must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        searchList.clear();
        if (charText.length() == 0) {
            searchList.addAll(arraylist);
        } else {
            for (String wp : arraylist) {
                if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {
                    searchList.add(wp);
                }
            }
        }
        // Makes the ListView redraw from the refilled list.
        notifyDataSetChanged();
    }
}
