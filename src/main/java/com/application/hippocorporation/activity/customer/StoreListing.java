/*
 * Lists the stores of one category. The category name and a serialized list of StoreListData both
 * arrive through the intent, and the list is shown with StoreAdapter. When the adapter reports a
 * store click through onMenuItemClick(int, String), StoreDetails is opened with the store name,
 * the category and the id. The other callbacks have empty bodies.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;
import com.application.hippocorporation.adapter.customer.StoreAdapter;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.customer.StoreListData;

import java.util.ArrayList;

public class StoreListing extends AppActivityClass implements MenuItemClickListener {

    private Context mContext;
    private TextView txtTitle;
    private RecyclerView rvStore;
    private ArrayList<StoreListData> arrStores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_listing);
        mContext = this;
        txtTitle = findViewById(R.id.txtTitle);
        rvStore = findViewById(R.id.rvStore);
        getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
        txtTitle.setText(getIntent().getStringExtra("category"));

        // The list is read from the "arrayStores" extra, which must hold an ArrayList of
        // StoreListData for this cast to succeed.
        arrStores = (ArrayList<StoreListData>)getIntent().getSerializableExtra("arrayStores");

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        StoreAdapter storeadapter = new StoreAdapter(mContext, arrStores);
        rvStore.setAdapter(storeadapter);
    }

    @Override
    public void WResponse(String response, String tag) {

    }

    @Override
    public void ErrorResponse(VolleyError volleyError, String tag) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMenuItemClick(int value, Object object) {

    }

    @Override
    public void onMenuItemClick(int value, String obj) {
        startActivity(new Intent(mContext, StoreDetails.class)
                .putExtra("title", obj)
                .putExtra("category", getIntent().getStringExtra("category"))
                .putExtra("id", "" + value));
    }

    @Override
    public void onMenuItemClick(String value, String obj, int position) {

    }

    @Override
    public void onMenuItemClick(String value, String obj, String storeType, String hQid) {

    }
}
