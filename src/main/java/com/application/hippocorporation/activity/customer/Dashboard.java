/*
 * Runs the customer home screen: a navigation drawer, an auto-rotating image slider with page
 * dots, a grid of category tiles, a district search list, and a QR scanner that leads to payment.
 * Work starts in onCreate with a chain of network calls. regid posts the push token under the
 * "updateregid" flag, a success triggers login under "checklogin", a successful login calls
 * setSlider, and the slider response calls setProducts, which builds the grid and loads districts
 * through searchDist. Inherited Webrequest calls return through WResponse or ErrorResponse, keyed
 * by flag, while the slider and district calls use their own Volley listeners. Pull-to-refresh
 * re-enters the chain at setSlider.
 */
package com.application.hippocorporation.activity.customer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.IntroActivity;
import com.application.hippocorporation.activity.WebActivity;
import com.application.hippocorporation.activity.vendor.MapsActivityV;
import com.application.hippocorporation.adapter.DashBoardAdapter;
import com.application.hippocorporation.adapter.customer.CustomPagerAdapter;
import com.application.hippocorporation.adapter.customer.ListViewAdapter;
import com.application.hippocorporation.custom.ExpandableHeightListView;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.GridDataDashBoard;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.customer.Registration;
import com.application.hippocorporation.model.customer.StoreListData;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for drawer items, pull-to-refresh, pager page changes, view clicks and
 * the adapter callbacks declared by MenuItemClickListener. The inherited reg field holds the
 * signed-in customer and is read throughout.
 */
public class Dashboard extends AppActivityClass implements NavigationView.OnNavigationItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener, MenuItemClickListener {
    /**
     * Parallel resource arrays read in setProducts; index i of each describes one grid tile.
     */
    private String[] dashBoardsnames;
    private TypedArray dashBoardsIcons, dashBoardsColors;
    private int dashCategories[];
    private ArrayList<GridDataDashBoard> arrls;
    private RecyclerView rvDashboardMenu, rvFProducts;
    private DashBoardAdapter mAdapter;
    private Boolean isDetailsVisible = false;
    /**
     * Static, so the slider position and page count are shared by every instance of this activity
     * and outlive it. currentPage is the index the timer shows next; NUM_PAGES is the slider image
     * count, 0 until setSlider succeeds.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager mPagetr;
    private TextView txtDrawerName, txtDrawerId, txtSnack;
    private Context mContext;
    private PrefrencesShared shared;
    /**
     * Set by pull-to-refresh and never cleared. Once true, it makes the slider callbacks stop the
     * refresh spinner and keeps setProducts from reopening the live popup.
     */
    private boolean isRefreshed = false;
    private ArrayList<String> sliderUrls = new ArrayList<>();
    private LinearLayout llContainer, sliderDotspanel;
    /**
     * Number of dot indicators, one per slider image. It is saved in onSaveInstanceState so a
     * re-created activity can rebuild a dots array of the same length.
     */
    private int dotscount;
    private ImageView[] dots;
    /**
     * Not read anywhere in this class; scan results are matched by
     * IntentIntegrator.parseActivityResult instead.
     */
    private int BARCODE_READER_REQUEST_CODE = 1;
    private ListViewAdapter adapter;
    private EditText searchView;
    private ImageView imvClose, imvClrSearch;
    private ExpandableHeightListView list;
    private AlertDialog liveDialogue;
    private SwipeRefreshLayout refreshLayout;
    private ImageView imageView;
    /**
     * District names from the "vendordistrict" call; they back the search list adapter.
     */
    private ArrayList<String> arrl;
    private ArrayList<StoreListData> arrayStores;
    /**
     * Remembers the tapped category between getStores and the "vendorlist" response, which sends
     * it on to StoreListing.
     */
    private String categoryName = "";
    private ScrollView scrollSearch;
    /**
     * Created in initialize and cancelled in onDestroy.
     */
    private Timer swipeTimer;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        shared = new PrefrencesShared(mContext);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView);
        txtDrawerName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtDrawerName);
        txtDrawerId = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtDrawerId);
        // Menu positions 1 and 2 are the two salesman reports. They are shown only when
        // getIssalesman() returns exactly 1, so any other value, including 0, hides them.
        MenuItem navSalesReport = navigationView.getMenu().getItem(1);
        MenuItem navSalesCommission = navigationView.getMenu().getItem(2);
        if (reg.getIssalesman() != 1) {
            navSalesReport.setVisible(false);
            navSalesCommission.setVisible(false);
        } else {
            navSalesReport.setVisible(true);
            navSalesCommission.setVisible(true);
        }
        txtDrawerName.setText(reg.getFirstname() + " " + reg.getLastname());
        txtDrawerId.setText(reg.getCustomercode() + "");
        // The photo URL is the URL_path string plus the stored photo name. The placeholder shows
        // until the image loads, or stays if the load fails.
        Picasso.with(mContext).load(getString(R.string.URL_path) + reg.getPhoto()).placeholder(R.mipmap.ic_user_icon_active).into(imageView);


        // After re-creation, placeholder dot views are made to the saved count, so onPageSelected
        // has a full array to loop over before setSlider replaces it. These views are never added
        // to the layout.
        if (savedInstanceState != null) {
            dotscount = savedInstanceState.getInt("dotscount");
            dots = new ImageView[dotscount];  //Create ImageView Array
            for (int i = 0; i < dotscount; i++) {
                dots[i] = new ImageView(mContext);
            }
        }

        // Must run after reg has filled the drawer header, because initialize starts the network
        // chain through regid.
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initialize() {
        txtSnack = (TextView) findViewById(R.id.txtSnack);
        rvDashboardMenu = (RecyclerView) findViewById(R.id.rv_dashboard);
        rvFProducts = (RecyclerView) findViewById(R.id.rvFProducts);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        rvFProducts.setHasFixedSize(true);
        scrollSearch = (ScrollView) findViewById(R.id.scrollSearch);
        imvClrSearch = (ImageView) findViewById(R.id.imvClrSearch);
        searchView = (EditText) findViewById(R.id.searchView);
        llContainer = (LinearLayout) findViewById(R.id.llContainer);
        // All three click listeners resolve to onClick below, which branches on the view id.
        llContainer.setOnClickListener(this);
        searchView.setOnClickListener(this);
        imvClrSearch.setOnClickListener(this);
        list = (ExpandableHeightListView) findViewById(R.id.listview);
        // Expanded mode lets the list take its full height inside scrollSearch. Both stay hidden
        // until the search box is tapped or typed into.
        list.setExpanded(true);
        list.setVisibility(View.GONE);
        scrollSearch.setVisibility(View.GONE);

        mPagetr = (ViewPager) findViewById(R.id.pager);
        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);
        rvDashboardMenu.setVisibility(View.VISIBLE);
        rvFProducts.setVisibility(View.VISIBLE);

        refreshLayout.setOnRefreshListener(this);
        // Starts at 4 columns; setProducts switches it to 3 when the tiles are built.
        rvDashboardMenu.setLayoutManager(new GridLayoutManager(this, 4));
        rvDashboardMenu.setItemAnimator(new DefaultItemAnimator());
        rvFProducts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts the startup chain; the slider and the grid only fill in after the later callbacks
        // succeed.
        regid();

        // Auto-advances the slider every 3 seconds
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps to the first page after the last. With 3 images the timer shows pages 0, 1
                // and 2; on the next tick currentPage is 3, equal to NUM_PAGES, so it resets and
                // shows page 0. While NUM_PAGES is 0 the check keeps requesting page 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPagetr.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // The first tick comes 3000 ms after scheduling, then one every 3000 ms, until onDestroy
        // cancels the timer.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);
        // onPageSelected then updates the dots and currentPage for both timer moves and manual
        // swipes.
        mPagetr.addOnPageChangeListener(this);
    }

    private void setSlider() {
        // Clearing both the URL list and the dot views first means a refresh replaces the slider
        // contents instead of appending to them.
        sliderUrls.clear();
        sliderDotspanel.removeAllViews();
        String slider_url = getString(R.string.BASE_URL) + "slider";
        // Both listeners dismiss this dialog. On a pull-to-refresh they also stop the spinner.
        Util.progressDialog(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, slider_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray array;
                try {
                    JSONObject object = new JSONObject(response);
                    // Expects an object with a "Data" array whose entries each carry a "url". An
                    // entry without "url" adds an empty string.
                    array = object.getJSONArray("Data");
                    JSONObject obj;
                    for (int i = 0; i < array.length(); i++) {
                        obj = array.optJSONObject(i);
                        sliderUrls.add(obj.optString("url"));
                    }
                    NUM_PAGES = sliderUrls.size();

                    mCustomPagerAdapter = new CustomPagerAdapter(mContext, sliderUrls, 1);
                    mPagetr.setAdapter(mCustomPagerAdapter);
                    mCustomPagerAdapter.notifyDataSetChanged();

                    // One dot per image, each with 4 px side margins. All start inactive, and
                    // index 0 is then marked active because the pager opens on page 0.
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
                    // The tile grid is built on success, on a parse failure and on a network error
                    // alike, so the dashboard menu appears even without slider images.
                    setProducts();
                    Util.dismissProgressDialog();
                    if (isRefreshed) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TAG_STATELIST", e.toString());
                    setProducts();
                    Util.dismissProgressDialog();
                    if (isRefreshed) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.dismissProgressDialog();
                if (isRefreshed) {
                    refreshLayout.setRefreshing(false);
                }
                error.printStackTrace();
                if (error instanceof NoConnectionError) {
                    Util.showDialog(mContext, "Network Error", "Please Check your Internet Connection");
                }
                setProducts();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a POST form field through Volley's getParams.
                Map<String, String> params = new HashMap<String, String>();
                params.put("passwd", "YOUR_API_PASSWORD");
                return params;
            }

        };
        // Uses an initial timeout of 0 with Volley's default retry count and backoff multiplier.
        // searchDist applies the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared application request queue under the tag "string_req".
        AppController.getInstnce().addToRequestQueue(stringRequest, "string_req");
    }

    private void setProducts() {
        arrls = new ArrayList<>();
        // Each call creates a fresh list and adapter, so a refresh rebuilds the grid from the
        // resource arrays rather than updating it in place.
        rvDashboardMenu.setLayoutManager(new GridLayoutManager(this, 3));
        rvDashboardMenu.setItemAnimator(new DefaultItemAnimator());
        dashBoardsnames = getResources().getStringArray(R.array.dashboard_menu_titles);
        dashBoardsIcons = getResources().obtainTypedArray(R.array.dashboard_menu_icons);
        dashBoardsColors = getResources().obtainTypedArray(R.array.dashboard_menu_colors);
        dashCategories = getResources().getIntArray(R.array.dashboard_menu_category);
        GridDataDashBoard item;
        // The loop runs over the titles array, so the icons, colors and category arrays must hold
        // at least as many entries. A missing icon or color resource gives -1.
        for (int i = 0; i < dashBoardsnames.length; i++) {
            item = new GridDataDashBoard();
            item.setName(dashBoardsnames[i]);
            item.setCategorycode(dashCategories[i]);
            item.setImageId(dashBoardsIcons.getResourceId(i, -1));
            item.setId(dashBoardsColors.getResourceId(i, -1));
            arrls.add(item);
        }
        // The TypedArrays are released once their resource ids have been copied into the items.
        dashBoardsIcons.recycle();
        dashBoardsColors.recycle();
        mAdapter = new DashBoardAdapter(mContext, arrls);
        rvDashboardMenu.setAdapter(mAdapter);
        searchDist();
        Intent intent = getIntent();
        // The live popup appears only for a launch flagged isFromLogin, and never after a
        // pull-to-refresh has happened.
        if (intent.getBooleanExtra("isFromLogin", false) && !isRefreshed) {
            livePopup();
        }
    }

    private void searchDist() {
        // A new list is filled on each call, so the district names are reloaded on every refresh.
        arrl = new ArrayList<>();
        Util.progressDialog(mContext);
        String url = getString(R.string.BASE_URL) + "vendordistrict";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("Data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject district = array.getJSONObject(i);
                        // Expects a "Data" array of objects, each with a "district" string. A
                        // missing key throws, which the catch below turns into a log line plus a
                        // dismissed dialog.
                        arrl.add(district.getString("district"));
                    }
                    adapter = new ListViewAdapter(mContext, arrl);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Util.dismissProgressDialog();

                    // The watcher is attached only after a successful load, so typing before then
                    // does not filter. Each successful call adds one more watcher to the same
                    // field.
                    searchView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any text change shows the list and filters it. The clear icon
                            // appears only while the field holds text.
                            if (searchView.getText().length() > 0) {
                                imvClrSearch.setVisibility(View.VISIBLE);
                            } else {
                                imvClrSearch.setVisibility(View.GONE);
                            }
                            list.setExpanded(true);
                            list.setVisibility(View.VISIBLE);
                            scrollSearch.setVisibility(View.VISIBLE);
                            adapter.filter(searchView.getText().toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("TAG_STATELIST", e.toString());
                    Util.dismissProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.dismissProgressDialog();
                error.printStackTrace();
                if (error instanceof NoConnectionError) {
                    Util.showDialog(mContext, "Network Error", "Please Check your Internet Connection");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Unlike the slider call, the form field value is read from a string resource.
                params.put("passwd", getString(R.string.password));
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstnce().addToRequestQueue(stringRequest, "string_req");
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press; only a closed drawer lets the activity handle
        // it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The scan action opens the scanner, but the click still reaches the superclass.
            case R.id.action_scan:
                callQRScanner();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down while an EditText has focus, a touch outside the field's visible
        // rectangle clears focus and hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    Log.d("focus", "touchevent");
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touch still reaches the view underneath after the
        // keyboard closes.
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Already on the home screen
        } else if (id == R.id.nav_cashback_commission) {
            // The four policy and cashback entries open WebActivity with a link taken from string
            // resources and a fixed title.
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("link", getString(R.string.cashback_commission))
                    .putExtra("title", "CASHBACK COMMISSION"));
        } else if (id == R.id.nav_cashback_reward) {
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("link", getString(R.string.cashback_reward))
                    .putExtra("title", "CASHBACK REWARD"));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("link", getString(R.string.privacy_policy))
                    .putExtra("title", "Privacy Policies"));
        } else if (id == R.id.nav_disclaimer) {
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("link", getString(R.string.disclaimer_policy))
                    .putExtra("title", "Disclaimer Policies"));
        } else if (id == R.id.nav_QrCode) {
            callQRScanner();
        } else if (id == R.id.nav_orderList) {
            startActivity(new Intent(mContext, OrderList.class));
        } else if (id == R.id.nav_noti) {
            startActivity(new Intent(mContext, NotificatioActivity.class));

        } else if (id == R.id.nav_account) {
            startActivity(new Intent(mContext, MyAccount.class));
        } else if (id == R.id.nav_enquiry) {
            startActivity(new Intent(mContext, UserEnquiry.class));
        } else if (id == R.id.nav_change_pass) {
            startActivity(new Intent(mContext, ChangePass.class));
        } else if (id == R.id.nav_oyo) {
            // Three entries share the same placeholder screen.
            startActivity(new Intent(mContext, ComingSoon.class));
        } else if (id == R.id.nav_bus) {
            startActivity(new Intent(mContext, ComingSoon.class));
        } else if (id == R.id.nav_flights) {
            startActivity(new Intent(mContext, ComingSoon.class));

        } else if (id == R.id.nav_bank) {
            startActivity(new Intent(mContext, UpdateBankDetails.class));
        } else if (id == R.id.nav_profile) {
            startActivity(new Intent(mContext, Profile.class).putExtra("type", "view")
                    .putExtra("title", "Profile"));
        } else if (id == R.id.nav_issuedneft_salesman) {
            // Both salesman reports open SalesReport, told apart by the integer "type" extra: 1 or
            // 2.
            startActivity(new Intent(mContext, SalesReport.class).putExtra("type", 1)
                    .putExtra("title", "ISSUED NEFT SALESMAN"));
        } else if (id == R.id.nav_sales_commissiondue) {
            startActivity(new Intent(mContext, SalesReport.class).putExtra("type", 2)
                    .putExtra("title", "SALES COMMISSION DUE"));
        } else if (id == R.id.nav_logout) {
            // Logout goes through a confirmation dialog; only its Ok button actually logs out.
            showDialogForFinish("Are you sure?\nyou want to logout...");
        }

        // Runs for every item, home included; returning true marks the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void showDialogForFinish(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.app_ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Used for an expired session. It has no Close button and cannot be cancelled, so the only way
     * out is Ok, which logs out.
     */
    public void showDialogForFinish1(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.app_ic_launcher);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void logout() {
        // Resets the login flags and stored registration strings for both the customer and the
        // V-suffixed keys, then wipes the rest of the preferences.
        shared.setPrefrenceBoolean("isLogin", false);
        shared.setPrefrenceBoolean("isLoginV", false);
        shared.setPrefrenceString("REG", "");
        shared.setPrefrenceString("REGV", "");
        shared.clear();
        // CLEAR_TOP together with finish() removes this screen so back cannot return to it after
        // logout.
        startActivity(new Intent(mContext, IntroActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void callQRScanner() {
        // Limits scanning to QR formats on camera 0, with a 650 by 750 scan rectangle and no
        // result display delay. The result arrives in onActivityResult.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        intentIntegrator.setResultDisplayDuration(0);
        intentIntegrator.setPrompt("");
        intentIntegrator.setWide();
        intentIntegrator.setScanningRectangle(650, 750);
        intentIntegrator.setCameraId(0);
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the dot count read back in onCreate.
        outState.putInt("dotscount", dotscount);
    }

    @Override
    protected void onDestroy() {
        // Without this, the timer thread keeps posting slider updates to the handler after the
        // activity is gone.
        swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRefresh() {
        // Re-enters the chain at setSlider, skipping the token and login calls. The slider
        // callbacks stop the spinner because of this flag.
        isRefreshed = true;
        setSlider();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset to inactive before the selected one is lit. This assumes the dots
        // array holds at least position + 1 entries.
        for (int i = 0; i < dotscount; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
        }
        dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        // Keeps the timer in step with manual swipes. After a swipe to page 1, currentPage becomes
        // 2, so the next tick moves on to page 2 instead of jumping back.
        currentPage = position + 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMenuItemClick(int key, String value) {
        // Handles a district picked from the list. setText fires onTextChanged, which shows the
        // list again, so the hide calls must come after it.
        searchView.setText(value);
        list.setVisibility(View.GONE);
        scrollSearch.setVisibility(View.GONE);
        imvClrSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuItemClick(int key, Object value) {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMenuItemClick(String value, String category, int categoryId) {
        // A district must be chosen first. Otherwise a snackbar shows and performClick runs the
        // searchView branch of onClick, which opens the list.
        if (searchView.getText().length() == 0) {
            callSnackBarMsg("Please select your current location.");
            searchView.performClick();
        } else if (categoryId == 0) {
            startActivity(new Intent(mContext, AllCategories.class)
                    .putExtra("category", "All Categoties")
                    .putExtra("district", searchView.getText().toString()));
        } else if (categoryId == 10101) {
            startActivity(new Intent(mContext, MapsActivityV.class).putExtra("key", MapsActivityV.KEY_CUSTOMER_VIEW));
        } else {
            categoryName = category;
            getStores(categoryId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imvClose:
                // imvClose exists only inside the live popup, so this branch runs only after
                // livePopup has created liveDialogue.
                liveDialogue.dismiss();
                break;
            case R.id.imvClrSearch:
                // Clearing the text fires onTextChanged, which makes the list visible again; the
                // lines after it hide the list and the clear icon once more.
                searchView.setText("");
                imvClrSearch.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                scrollSearch.setVisibility(View.GONE);
                break;
            // A tap on the outer container collapses the district list without touching the typed
            // text.
            case R.id.llContainer:
                imvClrSearch.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                scrollSearch.setVisibility(View.GONE);
                break;
            case R.id.searchView:
                // Focus is re-enabled here because the snackbar action and this click are the
                // paths that request it.
                searchView.setFocusable(true);
                searchView.setFocusableInTouchMode(true);
                list.setExpanded(true);
                list.setVisibility(View.VISIBLE);
                scrollSearch.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void WResponse(String response, String flag) {
        switch (flag) {
            // A "Success" msg means Data[0] is mapped onto Registration with Gson, stored through
            // AppController and assigned to reg before the slider loads.
            case "checklogin":
                JSONObject jsonObject1;
                try {
                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("msg");
                    if (msg.equalsIgnoreCase("Success")) {
                        JSONArray dataArr = jsonObject1.getJSONArray("Data");
                        jsonObject1 = dataArr.getJSONObject(0);
                        Gson gson = new Gson();
                        reg = gson.fromJson(jsonObject1.toString(), Registration.class);
                        AppController.setReg(reg, mContext);
                        Util.dismissProgressDialog();
                        // A customer with no account number is sent to enter bank details, but
                        // only when the launching intent set "reg" to true. The slider still loads
                        // afterwards.
                        if (reg.getAccountno() == null || "".equals(reg.getAccountno())) {
                            if (getIntent().getBooleanExtra("reg", false)) {
                                startActivity(new Intent(mContext, UpdateBankDetails.class));
                            }
                        }
                        setSlider();
                    } else if (msg.equalsIgnoreCase("Invalid User Name")) {
                        showDialogForFinish1("Your session has been expired...");
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            case "updateregid":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String mesg = jsonObject.getString("msg");
                    if (mesg.equalsIgnoreCase("Success")) {
                        // Login is re-checked only after the push token has been stored, so a
                        // failed token update stops the startup chain here.
                        login();
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
            case "vendorlist":
                try {
                    JSONObject object = new JSONObject(response);
                    String mesg = object.getString("msg");
                    if (mesg.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        // The TypeToken keeps the element type that erasure would drop, so Gson
                        // builds StoreListData objects instead of generic maps.
                        Type listType = new TypeToken<ArrayList<StoreListData>>() {
                        }.getType();
                        arrayStores = new Gson().fromJson(jsonArray.toString(), listType);
                        // An empty list and a non-"Success" msg both give the same snackbar.
                        if (arrayStores.size() < 1) {
                            callSnackBarMsg("No stores available in selected category");
                        } else {
                            // The list goes in as a Serializable extra, so every element must be
                            // serializable when the intent is sent.
                            startActivity(new Intent(mContext, StoreListing.class)
                                    .putExtra("arrayStores", arrayStores)
                                    .putExtra("category", categoryName));
                        }
                    } else {
                        callSnackBarMsg("No stores available in selected category");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                } finally {
                    Util.dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void onMenuItemClick(String mobile, String id, String vendorId, String wallettype) {
    }

    /**
     * Receives errors from all three flagged requests alike. It shows a dialog based on the Volley
     * error subclass; an error matching none of the branches gets only the stack trace and the
     * dismissed progress dialog.
     */
    @Override
    public void ErrorResponse(VolleyError error, String flag) {
        error.printStackTrace();
        Util.dismissProgressDialog();
        if (error instanceof NetworkError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!", "NetworkError");
        } else if (error instanceof ServerError) {
            Util.showDialog(mContext, "The server could not be found. \nPlease try again after some time!!", "ServerError!");
        } else if (error instanceof AuthFailureError) {
            Util.showDialog(mContext, "Authentication failed! Please try again after some time!!", "AuthFailureError!");
        } else if (error instanceof ParseError) {
            Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
        } else if (error instanceof NoConnectionError) {
            Util.showDialog(mContext, "Cannot connect to Internet... \nPlease check your connection!", "NoConnectionError!");
        } else if (error instanceof TimeoutError) {
            Util.showDialog(mContext, "Connection TimeOut! Please check your internet connection.", "TimeoutError!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("result", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Returns null for request codes that belong to other activities. getContents is null when
        // the scan is cancelled, and either case does nothing.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            String scanContent = result.getContents().toString();
            try {
                // The raw scanned text goes to PaymentForm unparsed, under the "scanContent"
                // extra.
                Intent intent1 = new Intent(Dashboard.this, PaymentForm.class);
                intent1.putExtra("scanContent", scanContent);
                startActivity(intent1);
            } catch (ActivityNotFoundException anfe) {
                Toast.makeText(this, "No application can handle this request."
                        + " Please install a web browser", Toast.LENGTH_LONG).show();
                anfe.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the name, code and photo from reg each time the screen returns, so the header
        // matches whatever reg holds at that point.
        txtDrawerName.setText(reg.getFirstname() + " " + reg.getLastname());
        txtDrawerId.setText(reg.getCustomercode() + "");
        Picasso.with(mContext).load(getString(R.string.URL_path) + reg.getPhoto()).placeholder(R.mipmap.ic_user_icon_active).into(imageView);
    }

    private void regid() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // Sends the Firebase token under the customer's msrno. The reply comes back to WResponse
        // as "updateregid".
        map.put("customerid", reg.getMsrno() + "");
        map.put("regid", FirebaseInstanceId.getInstance().getToken());
        Webrequest("updateregid", map, new ServerResponse(mContext));
    }

    private void login() {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // The stored customer code is sent as the "emailid" field, together with the stored
        // password.
        map.put("emailid", reg.getCustomercode());
        map.put("password", reg.getPassword());
        Webrequest("checklogin", map, new ServerResponse(mContext));
    }

    private void getStores(int category) {
        Util.progressDialog(mContext);
        HashMap<String, String> map = new HashMap<>();
        // The district is taken from the search field at call time. onMenuItemClick has already
        // checked that it is not empty.
        map.put("categoryid", category + "");
        map.put("district", searchView.getText().toString());
        Webrequest("vendorlist", map, new ServerResponse(mContext));
    }

    private void callSnackBarMsg(String msg) {
        // txtSnack is made visible to serve as the snackbar anchor.
        txtSnack.setVisibility(View.VISIBLE);
        Snackbar snackbar = Snackbar.make(txtSnack, msg, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the snackbar's action view: the click hides it and returns focus to
                        // the search field so a district can be entered.
                        v.setVisibility(View.GONE);
                        searchView.setFocusable(true);
                        searchView.setFocusableInTouchMode(true);
                        searchView.requestFocus();
                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        // Looks up the snackbar's own text view by the design library id to recolor the message.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();

    }

    private void livePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The popup cannot be cancelled, so it closes only through imvClose, which the imvClose
        // branch of onClick handles.
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.popup_live, null);
        builder.setView(view);
        imvClose = (ImageView) view.findViewById(R.id.imvClose);
        imvClose.setOnClickListener(this);
        liveDialogue = builder.create();
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        liveDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        liveDialogue.getWindow().setGravity(Gravity.CENTER);
        liveDialogue.show();
    }
}
