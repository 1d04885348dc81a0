/*
 * Shows one vendor's details: it requests "vendordetails" for the vendor id passed in the intent,
 * and the reply feeds a swiping image pager with dot indicators, a two-column image grid and the
 * store's text fields. WResponse turns the first "Data" entry into a StoreListData with Gson and
 * reads image URLs from the sibling "photos" array. It falls back to a single default image when
 * that array is empty. A Timer posts to a main-thread Handler every 3 seconds to advance the
 * pager. onPageSelected keeps the dots and currentPage in step for both timed and manual page
 * changes. onDestroy cancels the timer.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.customer.CustomPagerAdapter;
import com.application.hippocorporation.adapter.customer.GalleryAdapter;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.customer.StoreListData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetails extends AppActivityClass implements ViewPager.OnPageChangeListener{

    private Context mContext;
    private PrefrencesShared shared;
    private RecyclerView rvGallery;
    private ViewPager mPagetr;
    private TextView txtStore, txtStoreDesc, txtStoreAddress, txtTime, txtStoreType;
    private LinearLayout sliderDotspanel;
    /**
     * Starts at 3 but is replaced by the image count when the response is parsed. onPageSelected
     * loops over exactly this many dots, so it must match the dots array length.
     */
    private int dotscount = 3;
    private ImageView[] dots;
    /**
     * Shared by the timer's runnable and onPageSelected. currentPage is the next index to show,
     * and NUM_PAGES is the image count, which is set only once the response has been parsed.
     */
    private static int  currentPage, NUM_PAGES;
    /**
     * Filled once from the response and handed to both the pager adapter and the gallery adapter,
     * so both show the same images.
     */
    private ArrayList<String> sliderUrls = new ArrayList<>();
    private CustomPagerAdapter mCustomPagerAdapter;
    private StoreListData objj;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        mContext = this;
        // StoreListing passes the clicked store's name under "title".
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        rvGallery = findViewById(R.id.rvGallery);
        // Two columns per row for the image gallery.
        rvGallery.setLayoutManager(new GridLayoutManager(this, 2));
        rvGallery.setItemAnimator(new DefaultItemAnimator());

        mPagetr = (ViewPager) findViewById(R.id.pager);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        txtStore = findViewById(R.id.txtStore);
        txtStoreDesc = findViewById(R.id.txtStoreDesc);
        txtStoreAddress = findViewById(R.id.txtStoreAddress);
        txtTime = findViewById(R.id.txtTime);
        txtStoreType = findViewById(R.id.txtStoreType);

        txtStoreType.setText(getIntent().getStringExtra("category"));

        // Only starts the request. The pager, dots and text fields are filled later, in WResponse.
        setSlider();

        // The Handler is created on the main thread, so Update runs where views may be touched.
        // The TimerTask runs on the Timer's own thread and only posts to it.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                // Wraps after the last page. With 3 images the ticks show 0, 1, 2, and then
                // currentPage reaches 3, is reset and page 0 is shown again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPagetr.setCurrentItem(currentPage++, true);
            }
        };

        timer = new Timer();
        // The first tick comes 3 seconds after creation, and each later tick comes 3 seconds after
        // that.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
        // Registered so that manual swipes also move the highlighted dot and reset where the next
        // timed advance starts.
        mPagetr.addOnPageChangeListener(this);

    }
    /**
     * method to set images in slider from server
     */
    private void setSlider() {

        // The dialog opened here is closed in WResponse, in both the success and catch paths, or
        // in ErrorResponse.
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<>();
        // StoreListing sends the id as a string, which is why it is read with getStringExtra.
        params.put("vendorid", getIntent().getStringExtra("id"));
        Webrequest("vendordetails", params, new ServerResponse(mContext));
    }

    @Override
    public void WResponse(String response, String tag) {

        try {
            JSONObject json = new JSONObject(response);
            // Only the first "Data" entry is used. An empty array makes getJSONObject(0) throw,
            // and that ends in the catch block.
            JSONObject obj = json.getJSONArray("Data").getJSONObject(0);
            Type listType = new TypeToken<StoreListData>() {
            }.getType();

            objj = (new Gson()).fromJson(obj.toString(), listType);
            // "photos" sits beside "Data" at the top level. If it is missing, getJSONArray throws
            // and the catch block shows the error dialog.
            JSONArray jsonArr = json.getJSONArray("photos");
            // With no photos, one default image is added so the pager, the dots and the gallery
            // each still have exactly one page.
            if(jsonArr.length() == 0){
                sliderUrls.add(getString(R.string.default_img));
                NUM_PAGES = sliderUrls.size();
                mCustomPagerAdapter = new CustomPagerAdapter(mContext, sliderUrls, 2);
                mPagetr.setAdapter(mCustomPagerAdapter);
                mCustomPagerAdapter.notifyDataSetChanged();
                // One dot per page: 4 images give 4 dots, indices 0 to 3, matching the positions
                // onPageSelected receives.
                dotscount = sliderUrls.size();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {

                    dots[i] = new ImageView(mContext);
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 4 pixels of space on each side of every dot.
                    params.setMargins(4, 0, 4, 0);

                    sliderDotspanel.addView(dots[i], params);

                }

                // The pager opens on page 0, so the first dot starts highlighted.
                dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }else{
                for(int i = 0 ; i < jsonArr.length(); i++){
                    JSONObject c = jsonArr.getJSONObject(i);
                    // optString yields an empty string when "imageurl" is absent. That entry still
                    // counts as a page.
                    sliderUrls.add(c.optString("imageurl"));
                }
                NUM_PAGES = sliderUrls.size();
                mCustomPagerAdapter = new CustomPagerAdapter(mContext, sliderUrls, 2);
                mPagetr.setAdapter(mCustomPagerAdapter);
                mCustomPagerAdapter.notifyDataSetChanged();
                dotscount = sliderUrls.size();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {

                    dots[i] = new ImageView(mContext);
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(4, 0, 4, 0);

                    sliderDotspanel.addView(dots[i], params);

                }

                dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            txtStore.setText(objj.getDisplayname());
            txtStoreDesc.setText(objj.getAboutus());
            txtStoreAddress.setText(objj.getAddress());
            // Both contact numbers are shown in one view, on two lines.
            txtTime.setText(objj.getMobileno()+ "\n" + objj.getPhoneno());

            GalleryAdapter galleryadapter = new GalleryAdapter(mContext, sliderUrls);
            rvGallery.setAdapter(galleryadapter);
            Util.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG_STATELIST", e.toString());
            Util.dismissProgressDialog();
            Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
        }
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, String tag) {
        volleyError.printStackTrace();
        Util.dismissProgressDialog();
        if (volleyError instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \n" + "Please check your connection!", "NetworkError");
        } else if (volleyError instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \n" + "Please try again after some time!!", "ServerError!");
        } else if (volleyError instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!", "AuthFailureError!");
        } else if (volleyError instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (volleyError instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \n" + "Please check your connection!", "NoConnectionError!");
        } else if (volleyError instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that no more updates are posted to the pager after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The page-change interface requires this. Only onPageSelected does any work.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Resets every dot to inactive, highlights the selected one, and records the page after the
     * shown one in currentPage, which the timer reads.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dotscount; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
        }

        dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        currentPage = position + 1;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {

    }
}
