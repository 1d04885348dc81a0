/*
 * Lists the app's categories for a district passed in by the caller, and opens the store list for
 * the one the user picks. onCreate shows the intent's category and district, then sends a
 * "categorylist" request. WResponse branches on the tag it gets back: it fills the RecyclerView
 * with an AllCategoryAdapter and wires the search box to that adapter's filter. A pick reaches
 * onMenuItemClick, which stores the category name and sends a "vendorlist" request for that id and
 * district; a non-empty reply starts StoreListing with the stores and that name. Each request
 * opens a progress dialog, which both response paths close.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.application.hippocorporation.adapter.customer.AllCategoryAdapter;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.customer.AllCategoryData;
import com.application.hippocorporation.model.customer.StoreListData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is a class for listing all categories under particular category for selected location
 */

public class AllCategories extends AppActivityClass implements MenuItemClickListener {

    private Context mContext;
    private RecyclerView rvCategories;
    private TextView txtTitle,txtSnack;
    private EditText searchView;
    private ImageView imvClrSearch;
    /**
     * Starts empty and is replaced by the list Gson builds from each successful "categorylist"
     * reply.
     */
    private ArrayList<AllCategoryData> arrCategories=new ArrayList<>();
    /**
     * Replaced on each "vendorlist" reply; a non-empty list is handed whole to StoreListing.
     */
    private ArrayList<StoreListData> arrayStores=new ArrayList<>();
    /**
     * Set by onMenuItemClick just before the store request, so when the reply comes it holds the
     * name of the last category picked; it is sent to StoreListing as the "category" extra.
     */
    private String categoryName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_categories);

        mContext=this;
        txtTitle=(TextView) findViewById(R.id.txtTitle);
        txtSnack=(TextView) findViewById(R.id.txtSnack);
        rvCategories=(RecyclerView)findViewById(R.id.rvCategories);
        imvClrSearch=(ImageView)findViewById(R.id.imvClrSearch);
        searchView=(EditText)findViewById(R.id.searchView);

        // Tapping the search box only makes it focusable; typing is handled by the watcher that is
        // added once categories load.
        searchView.setOnClickListener(this);
        imvClrSearch.setOnClickListener(this);

        // The district extra is shown here and read again in getStoreDetail, so the screen shows
        // and queries the same district.
        getSupportActionBar().setTitle(getIntent().getStringExtra("category"));
        txtTitle.setText(getIntent().getStringExtra("district"));
        getCategories();
    }

    /**
     * method to get all categories added to application
     */
    private void getCategories(){
        Util.progressDialog(mContext);
        // The category list needs no parameters; "categorylist" is the tag WResponse switches on.
        Webrequest("categorylist",new HashMap<String, String>(),new ServerResponse(mContext));
    }

    /**
     * method for getting all stores added under selected category to application
     */
    private void getStoreDetail(int categoryId){
        Util.progressDialog(mContext);
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as text, so a category id of 7 goes as "7".
        params.put("categoryid" , categoryId + "");
        params.put("district",getIntent().getStringExtra("district"));
        Webrequest("vendorlist", params,new ServerResponse(mContext));
    }


    @Override
    public void onClick(View v) {
        // Only the search box and the clear button register this listener here.
        switch (v.getId()){

            case R.id.searchView:
                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                break;

            case R.id.imvClrSearch:
                // Once the watcher is attached, clearing the text also fires it, which filters
                // with an empty string and hides this button again.
                searchView.setText("");
                imvClrSearch.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void WResponse(String result, String tag) {
        switch (tag){
            case "categorylist":
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The "msg" value is compared without case, so "SUCCESS" also counts; any
                    // other value, or a missing key that throws, leads to a dialog.
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")){
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");
                        Type listType = new TypeToken<ArrayList<AllCategoryData>>(){}.getType();
                        // Gson builds a new list from the "Data" array; an empty array gives an
                        // empty list, which the size check below catches.
                        arrCategories = (new Gson()).fromJson(jsonArray.toString(), listType);
                        if (arrCategories.size() < 1) {
                            Util.showDialog(mContext,"No stores available in selected category",getString(R.string.app_name));
                        } else {
                            AllCategoryAdapter adapter = new AllCategoryAdapter(mContext, arrCategories);
                            rvCategories.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // The watcher is attached only after data arrives. getCategories runs once
                            // per onCreate, so one watcher is added per screen.
                            searchView.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // The clear button is visible only while the box holds text,
                                    // and each change refilters the adapter with the full current
                                    // text.
                                    if (searchView.getText().length() > 0) {
                                        imvClrSearch.setVisibility(View.VISIBLE);
                                    } else {
                                        imvClrSearch.setVisibility(View.GONE);
                                    }
                                    adapter.filter(searchView.getText().toString());
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                    }else {
                        Util.showDialog(mContext,"No stores available in selected category",getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception above ends in this dialog, including a missing "Data" key or a
                    // Gson failure; finally closes the progress dialog on every path.
                    Util.showDialog(mContext,"Parsing error! Please try again after some time!!","ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;

            case "vendorlist":
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")){
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");
                        Type listType = new TypeToken<ArrayList<StoreListData>>(){}.getType();
                        // Same parse as the category list, but into StoreListData.
                        arrayStores = (new Gson()).fromJson(jsonArray.toString(), listType);
                        if (arrayStores.size() < 1) {
                            // An empty result shows a snackbar instead of a dialog, so the user
                            // stays on the category list.
                            callSnackBarMsg("No stores available in selected category");
                        } else {
                            Intent intent=new Intent(mContext,StoreListing.class);
                            // The ArrayList goes through the Serializable overload of putExtra, so
                            // its elements must be serializable when the activity starts.
                            intent.putExtra("arrayStores",arrayStores);
                            intent.putExtra("category",categoryName);
                            startActivity(intent);
                        }
                    }else {
                        callSnackBarMsg("No stores available in selected category");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showDialog(mContext,"Parsing error! Please try again after some time!!","ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;

       }
    }

    @Override
    public void ErrorResponse(VolleyError error,String from) {
        error.printStackTrace();
        // The progress dialog is closed before the error type is checked, so it also closes for
        // errors that none of the branches below match.
        Util.dismissProgressDialog();
        // Branches are tested in order and the first matching type picks the message; an error of
        // any other type gets no dialog.
        if (error instanceof NetworkError) {
            Util.showDialog(mContext,"Cannot connect to Internet... \nPlease check your connection!","NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(mContext,"The server could not be found. \nPlease try again after some time!!","ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(mContext,"Authentication failed! Please try again after some time!!","AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(mContext,"Parsing error! Please try again after some time!!","ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(mContext,"Cannot connect to Internet... \nPlease check your connection!","NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(mContext,"Connection TimeOut! Please check your internet connection.","TimeoutError!");
        }
    }

    @Override
    public void onMenuItemClick(int store_category_id, String category) {
        // The name is stored before the request goes out, because the vendorlist reply reads it to
        // label StoreListing.
        categoryName=category;
        getStoreDetail(store_category_id);
    }

    /**
     * Only the (int, String) form of the listener is used on this screen; the other overloads do
     * nothing.
     */
    @Override
    public void onMenuItemClick(int category_id, Object item) {

    }

    @Override
    public void onMenuItemClick(String search_key, String msrno, String district, String category) {

    }

    @Override
    public void onMenuItemClick(String search_key, String msrno, int vendorid) {

    }

    private void callSnackBarMsg(String msg){
        // txtSnack is made visible first because the snackbar is anchored to it.
        txtSnack.setVisibility(View.VISIBLE);
        Snackbar snackbar = Snackbar
                .make(txtSnack,  msg, Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setVisibility(View.GONE);
                    }
                });
        // The action text is white, and the message text, found by the design library's
        // snackbar_text id, is yellow.
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
