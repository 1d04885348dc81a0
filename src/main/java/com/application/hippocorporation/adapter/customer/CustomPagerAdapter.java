/*
 * Feeds a ViewPager one page per image path, loading each image with Picasso from the app's base
 * URL plus the stored relative path. Type 2 additionally reveals two side views on every page.
 */
package com.application.hippocorporation.adapter.customer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.hippocorporation.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {
    Context mContext;
    ArrayList<String> mySlidrUrls;
    LayoutInflater mLayoutInflater;
    private int type;

    public CustomPagerAdapter(Context context, ArrayList<String> mySlidrUrls, int type) {
        mContext = context;
        this.type = type;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mySlidrUrls = mySlidrUrls;
    }

    @Override
    public int getCount() {
        return mySlidrUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are returned as their own root view, so identity decides the match. The pager_item
        // root must be a LinearLayout or this cast throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        View vL = itemView.findViewById(R.id.vL);
        View vR = itemView.findViewById(R.id.vR);

        // Stored paths are relative: the URL_path string resource is prefixed to each, giving the
        // resource's text followed by, for example, "a.jpg".
        String url = mContext.getString(R.string.URL_path) + mySlidrUrls.get(position);

        // Only type 2 shows vL and vR; other types keep whatever visibility the layout declares.
        if (type == 2) {
            vL.setVisibility(View.VISIBLE);
            vR.setVisibility(View.VISIBLE);
        }
        Picasso.with(mContext).load(url).placeholder(R.mipmap.no_img).into(imageView);
        // instantiateItem must attach the page itself; destroyItem later removes the same object.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
