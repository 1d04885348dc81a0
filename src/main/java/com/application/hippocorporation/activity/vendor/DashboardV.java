/*
 * Runs the vendor's home screen: a navigation drawer whose header shows the stored vendor's
 * company name and code, and a three-column grid of menu tiles built from resource arrays. At
 * startup it sends the device's Firebase token to the server under the tag "updateregid". When
 * that succeeds, it sends the stored email and password under "checklogin". That response replaces
 * vReg, or ends the session if the server rejects the user. Drawer items and grid tiles both open
 * a single-choice dialog whose chosen index is kept in Selection and then mapped to a screen by
 * SendToActivity.
 */
package com.application.hippocorporation.activity.vendor;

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
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.IntroActivity;
import com.application.hippocorporation.activity.WebActivity;
import com.application.hippocorporation.activity.customer.PaymentForm;
import com.application.hippocorporation.activity.customer.UpdateBankDetails;
import com.application.hippocorporation.adapter.DashBoardAdapter;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.GridDataDashBoard;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.vendor.VendorReg;
import com.application.hippocorporation.network.ServerResponse;
import com.application.hippocorporation.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DashboardV extends AppActivityClassVendor implements NavigationView.OnNavigationItemSelectedListener, MenuItemClickListener {


    private ImageView imageView;
    private TextView txtDrawerId, txtDrawerName, txtSnack;
    private PrefrencesShared shared;
    private Context mContext;
    private String dashBoardsnames[];
    /**
     * Typed arrays read in parallel with dashBoardsnames by index; they are recycled once their
     * resource ids have been copied into the grid items.
     */
    private TypedArray dashBoardsIcons, dashBoardsColors;
    private int dashCategories[];
    /**
     * Grid items handed to DashBoardAdapter, one per entry of the vendor menu title array.
     */
    private ArrayList<GridDataDashBoard> arrls;
    private DashBoardAdapter mAdapter;
    private RecyclerView rvDashboardMenu;
    private Boolean isDetailsVisible = false;

    /**
     * Index chosen in the current option dialog; it is written by the dialog's item listener and
     * read by SendToActivity when OK is pressed.
     */
    private int Selection = 0;

    /**
     * Builds the drawer and its header, then calls initialize, which starts the network chain. The
     * header text comes from vReg in the superclass, so vReg must already be populated when this
     * runs.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_dashboard);
        this.mContext = this;
        shared = new PrefrencesShared(mContext);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncing after the listener is added makes the toolbar icon match the drawer's current
        // open or closed state.
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);

        // The header is inflated by NavigationView, so its views are found through
        // getHeaderView(0) and not through the activity layout.
        imageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView);
        txtDrawerName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtDrawerName);
        txtDrawerId = (TextView) navigationView.getHeaderView(0).findViewById(R.id.txtDrawerId);

        txtDrawerName.setText(vReg.getCompanyname());
        // Concatenating with an empty string turns the vendor code into a String, so the text
        // overload of setText is used whatever type the getter returns.
        txtDrawerId.setText(vReg.getVendorcode() + "");


        initialize();


    }


    /**
     * Fills the dashboard grid from three resource arrays, then registers the push token with
     * regid.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initialize() {
        txtSnack = (TextView) findViewById(R.id.txtSnack);

        rvDashboardMenu = (RecyclerView) findViewById(R.id.rv_dashboard);
        rvDashboardMenu.setVisibility(View.VISIBLE);
        arrls = new ArrayList<>();

        // With three columns, nine titles lay out as three rows.
        rvDashboardMenu.setLayoutManager(new GridLayoutManager(DashboardV.this, 3));
        rvDashboardMenu.setItemAnimator(new DefaultItemAnimator());
        dashBoardsnames = getResources().getStringArray(R.array.dashboard_menu_titles_vendor);
        dashBoardsIcons = getResources().obtainTypedArray(R.array.vendor_menu_icons);
        dashBoardsColors = getResources().obtainTypedArray(R.array.dashboard_menu_colors);

        // The loop is bounded by the title array only. If the icon or colour array is shorter,
        // getResourceId returns the fallback -1 for the missing index.
        for (int i = 0; i < dashBoardsnames.length; i++) {
            GridDataDashBoard item = new GridDataDashBoard();
            item.setName(dashBoardsnames[i]);
            item.setImageId(dashBoardsIcons.getResourceId(i, -1));
            // The colour array's resource id is stored as the item id, so the adapter receives a
            // colour reference in that field.
            item.setId(dashBoardsColors.getResourceId(i, -1));
            arrls.add(item);
        }
        // Recycling is allowed here only because every id has already been copied into an int on
        // the items; the TypedArrays must not be read after this point.
        dashBoardsIcons.recycle();
        dashBoardsColors.recycle();


        mAdapter = new DashBoardAdapter(DashboardV.this, arrls);
        rvDashboardMenu.setAdapter(mAdapter);


        regid();

    }




    /**
     * First step of the startup chain. It shows a progress dialog and posts the vendor id together
     * with the current Firebase token; the "updateregid" case in WResponse then decides whether
     * login follows.
     */
    private void regid() {
        Util.progressDialog(mContext);
        HashMap<String, String> Params = new HashMap<>();
        Params.put("vendorid", "" + vReg.getId());
        // The Firebase getToken call can return null before a token has been generated, so the map
        // may carry a null value.
        Params.put("regid", FirebaseInstanceId.getInstance().getToken());

        Webrequest("updateregid", Params, new ServerResponse(mContext));
    }

    /**
     * Sends the stored credentials to refresh vReg. Its reply is handled under the "checklogin"
     * case in WResponse.
     */
    private void login() {
        Util.progressDialog(mContext);
        HashMap<String, String> Params = new HashMap<>();
        Params.put("emailid", vReg.getEmailid());
        Params.put("password", vReg.getPassword());
        Webrequest("checklogin", Params, new ServerResponse(mContext));


    }

    /**
     * Back closes the drawer first when it is open; only a second press reaches the default
     * handling that finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    // Hides the keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        // Only ACTION_DOWN is checked, so a touch hides the keyboard once when it starts, not on
        // every move. getRawX and getRawY are screen coordinates, which match the global visible
        // rect. For example, a field spanning y 100 to 250 loses focus on a tap at y 600.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (v instanceof EditText) {

                Rect outRect = new Rect();

                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                    Log.d("focus", "touchevent");

                    v.clearFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);


                }

            }

        }

        // The event is still passed on, so the tapped view gets the touch as well as the keyboard
        // being hidden.
        return super.dispatchTouchEvent(event);

    }

    /**
     * Maps drawer entries either to a screen directly or to an option dialog built from a string
     * array. Selection is reset to 0 before each dialog because the dialog opens with index 0
     * checked. nav_home matches but does nothing; the drawer is still closed and true is returned
     * so the item shows as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_home) {
        } else if (id == R.id.nav_product) {

            String items[] = getResources().getStringArray(R.array.product_array);
            Selection = 0;
            showDialogList(items, Fields.PRODUCT);

        } else if (id == R.id.nav_vendor) {

            String items[] = getResources().getStringArray(R.array.vendor_array);
            Selection = 0;
            showDialogList(items, Fields.VENDOR);

        } else if (id == R.id.nav_vendor_loc) {

            startActivity(new Intent(mContext, UpdateLocationV.class));

        } else if (id == R.id.nav_privacy) {
            Intent intent = new Intent(this, WebActivity.class).putExtra("link", getString(R.string.privacy_policy)).putExtra("title", "Privacy Policies");
            startActivity(intent);
        } else if (id == R.id.nav_disclaimer) {
            Intent intent = new Intent(this, WebActivity.class).putExtra("link", getString(R.string.disclaimer_policy)).putExtra("title", "Disclaimer Policies");
            startActivity(intent);
        } else if (id == R.id.nav_offline_sales) {

            String items[] = getResources().getStringArray(R.array.off_sales);
            Selection = 0;
            showDialogList(items, Fields.OFF_SALE);

        } else if (id == R.id.nav_reports) {

            String items[] = getResources().getStringArray(R.array.reports);
            Selection = 0;
            showDialogList(items, Fields.REPORTS);

        } else if (id == R.id.nav_commission_pay) {

            String items[] = getResources().getStringArray(R.array.comm_sec_pay);
            Selection = 0;
            showDialogList(items, Fields.COMM_SEC_PAY);

        } else if (id == R.id.nav_message) {

            String items[] = getResources().getStringArray(R.array.messages);
            Selection = 0;
            showDialogList(items, Fields.MESSAGE);

        } else if (id == R.id.nav_change_pass) {

            startActivity(new Intent(mContext, ChangePassV.class));

        } else if (id == R.id.nav_wrap_agreement) {

            String items[] = getResources().getStringArray(R.array.wrap_agreement);
            Selection = 0;
            showDialogList(items, Fields.WRAP_AGREEMENT);

        } else if (id == R.id.nav_logout) {

            // Logout is not immediate; it waits for the confirmation dialog's Ok button.
            showDialogForFinish("Are you sure?\nyou want to logout...");

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Confirmation dialog with Ok, which logs out, and Close, which only dismisses. It can also be
     * dismissed with back or an outside tap.
     */
    public void showDialogForFinish(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(getString(R.string.app_name));
        alert.setIcon(R.mipmap.app_ic_launcher);
        alert.setMessage(msg);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                dialog.dismiss();

            }
        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Variant used when the server reports an invalid user. It has no Close button and is not
     * cancelable, so the only way out is Ok, which logs out.
     */
    public void showDialogForFinish1(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(getString(R.string.app_name));
        alert.setIcon(R.mipmap.app_ic_launcher);
        alert.setMessage(msg);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
                dialog.dismiss();
            }
        });

        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Writes the login flags and stored registrations to empty or false values, then clears all
     * preferences. It returns to the intro screen and finishes this activity, so back does not
     * reopen the dashboard.
     */
    private void logout() {
        shared.setPrefrenceBoolean("isLogin", false);
        shared.setPrefrenceBoolean("isLoginV", false);
        shared.setPrefrenceString("vReg", "");
        shared.setPrefrenceString("REGV", "");

        shared.clear();

        // CLEAR_TOP removes activities above IntroActivity if it is already in the task.
        startActivity(new Intent(mContext, IntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }


    /**
     * Starts the ZXing scanner restricted to QR formats. The scan result comes back through
     * onActivityResult, where IntentIntegrator parses it.
     */
    private void callQRScanner() {
        IntentIntegrator qrScan = new IntentIntegrator(this);
        qrScan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        qrScan.setResultDisplayDuration(0);
        qrScan.setPrompt("");
        qrScan.setWide();  // Wide scanning rectangle
        qrScan.setScanningRectangle(550, 550);
        qrScan.setCameraId(0);  // Use a specific camera of the device
        qrScan.initiateScan();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles grid tile clicks by comparing the tile title with string resources, ignoring case;
     * this mirrors the drawer handling. A title matching none of them does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMenuItemClick(String name, String title, int id) {

        if (title.equalsIgnoreCase(getResources().getString(R.string.product))) {
            String items[] = getResources().getStringArray(R.array.product_array);
            Selection = 0;
            showDialogList(items, Fields.PRODUCT);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.vendor))) {
            String items[] = getResources().getStringArray(R.array.vendor_array);
            Selection = 0;
            showDialogList(items, Fields.VENDOR);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.off_sale))) {
            String items[] = getResources().getStringArray(R.array.off_sales);
            Selection = 0;
            showDialogList(items, Fields.OFF_SALE);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.reports))) {
            String items[] = getResources().getStringArray(R.array.reports);
            Selection = 0;
            showDialogList(items, Fields.REPORTS);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.comm_sec_pay))) {
            String items[] = getResources().getStringArray(R.array.comm_sec_pay);
            Selection = 0;
            showDialogList(items, Fields.COMM_SEC_PAY);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.message))) {
            String items[] = getResources().getStringArray(R.array.messages);
            Selection = 0;
            showDialogList(items, Fields.MESSAGE);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.wrap_agreement))) {
            String items[] = getResources().getStringArray(R.array.wrap_agreement);
            Selection = 0;
            showDialogList(items, Fields.WRAP_AGREEMENT);
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.cp))) {
            startActivity(new Intent(mContext, ChangePassV.class));
        } else if (title.equalsIgnoreCase(getResources().getString(R.string.logout))) {
            showDialogForFinish("Are you sure?\nyou want to logout...");
        }

    }



    /**
     * Tags which option list a dialog shows, so SendToActivity knows how to read Selection.
     */
    private enum Fields{PRODUCT, VENDOR, OFF_SALE, REPORTS, COMM_SEC_PAY, MESSAGE, WRAP_AGREEMENT}


    /**
     * Shows the items as a single-choice list with index 0 checked. Tapping an item only records
     * its index; the screen is opened only on OK, and Cancel does nothing. Because field is final
     * and captured by the OK listener, each dialog routes with the category it was opened for.
     */
    private void showDialogList(final String items[], final Fields field) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Choose an Option");


        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialogInterface, int pos) {

                // Fires on each tap, so the last item tapped before OK wins.
                Selection =pos;

            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialogInterface, int i) {

                SendToActivity(field);

            }
        });

        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();

        dialog.show();

    }



    /**
     * Translates the category plus the recorded index into an activity start, mostly passing a
     * title string under the ITEM key. Indexes without a case, such as any PRODUCT index or
     * MESSAGE index 2, close the dialog without opening anything.
     */
    private void SendToActivity(Fields field) {

        switch (field) {
            case PRODUCT:

                switch (Selection) {

                    case 0:
                        break;

                }

                break;
            case VENDOR:

                // Example: Vendor dialog, third item tapped (pos 2), OK pressed, so UploadImagesV
                // starts.
                switch (Selection) {

                    case 0:
                        startActivity(new Intent(mContext, UpdateProfileV.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, QrCodeV.class));
                        break;
                    case 2:
                        startActivity(new Intent(mContext, UploadImagesV.class));
                        break;
                    case 3:
                        startActivity(new Intent(mContext, UpdateAboutV.class));
                        break;

                }

                break;

            case OFF_SALE:
                switch (Selection) {

                    case 0:
                        startActivity(new Intent(mContext, OfflineSaleV.class)
                                .putExtra(getString(R.string.ITEM), "Offline Sale"));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, CompOfflineSaleV.class)
                                .putExtra(getString(R.string.ITEM), "Completed Offline Sale"));
                        break;
                }
                break;

            case REPORTS:
                switch (Selection) {

                    case 0:

                        startActivity(new Intent(mContext, SaleListV.class)
                                .putExtra(getString(R.string.ITEM), getString(R.string.sale_commission)));

                        break;

                }
                break;

            case COMM_SEC_PAY:
                // The cases start at 1, so the first item of this list opens nothing; items two to
                // six map to the payment form, the wallet report and three filtered payment
                // reports.
                switch (Selection) {

                    case 1:

                        startActivity(new Intent(mContext, AddPaymentV.class));

                        break;
                    case 2:

                        startActivity(new Intent(mContext, SaleListV.class)
                                .putExtra(getString(R.string.ITEM), getString(R.string.wallet_report)));

                        break;
                    case 3:

                        // Cases 3 to 5 open the same screen and differ only in the report title
                        // passed under ITEM.
                        startActivity(new Intent(mContext, PayReportsV.class)
                                .putExtra(getString(R.string.ITEM), getString(R.string.approve_report)));

                        break;
                    case 4:

                        startActivity(new Intent(mContext, PayReportsV.class)
                                .putExtra(getString(R.string.ITEM), getString(R.string.rejected_report)));

                        break;
                    case 5:

                        startActivity(new Intent(mContext, PayReportsV.class)
                                .putExtra(getString(R.string.ITEM), getString(R.string.pending_report)));

                        break;

                }
                break;
            case MESSAGE:
                switch (Selection) {

                    case 0:
                        startActivity(new Intent(mContext, MessageV.class));
                        break;
                    case 1:
                        startActivity(new Intent(mContext, MessageListV.class));
                        break;

                }
                break;
            case WRAP_AGREEMENT:
                switch (Selection) {

                    case 0:
                        Intent intent = new Intent(this, WebActivity.class).putExtra("link", getString(R.string.agreement)).putExtra("title", "Agreement");
                        startActivity(intent);
                        break;

                }
                break;

        }
    }


    /**
     * The remaining listener overloads are required by MenuItemClickListener and have no action on
     * this screen.
     */
    @Override
    public void onMenuItemClick(int postion, String items) {

    }

    @Override
    public void onMenuItemClick(int position, Object item) {

    }

    @Override
    public void onMenuItemClick(String name, String path, String title, String id) {

    }




    /**
     * Receives clicks from imvClose, which livePopup registers. liveDialogue is only assigned in
     * livePopup, so this branch relies on that popup having been shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvClose:
                liveDialogue.dismiss();
                break;
        }
    }



    /**
     * Handles server replies by the tag given to Webrequest. The finally blocks hide the progress
     * dialog on every path, including parse failures. A missing "msg" key or a non-JSON body
     * throws, which lands in the catch and shows the parse error dialog.
     */
    @Override
    public void WResponse(String Response, String Tag) {
        JSONObject jsonObject = null;
        switch (Tag) {
            case "updateregid":
                try {
                    jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {

                        // A successful token update continues the startup chain by revalidating
                        // the stored credentials.
                        login();

                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;

            case "checklogin":
                try {
                    jsonObject = new JSONObject(Response);
                    if (jsonObject.getString("msg").equalsIgnoreCase("Success")) {

                        // Only the first element of the "Data" array is used. An empty array
                        // throws and is reported as a parse error.
                        JSONObject jobj = jsonObject.getJSONArray("Data").getJSONObject(0);

                        // The new VendorReg replaces the inherited field and is persisted through
                        // AppController. onResume reads this field when it refreshes the drawer
                        // header.
                        vReg = new Gson().fromJson(jobj.toString(), VendorReg.class);
                        AppController.setRegV(vReg, mContext);
                        Util.dismissProgressDialog();

                    } else if (jsonObject.getString("msg").equalsIgnoreCase("Invalid User Name")) {
                        // The only reply that ends the session; any other non-success message
                        // shows a generic dialog and keeps the user logged in.
                        showDialogForFinish1("Your session has been expired...");
                    } else {
                        Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                    Util.showDialog(mContext, "Parsing error! Please try again after some time!!", "ParseError!");
                } finally {
                    Util.dismissProgressDialog();
                }
                break;

        }
    }

    /**
     * Hides the progress dialog first, then picks a message by error subclass. In Volley,
     * NoConnectionError extends NetworkError, so it is caught by the first branch with the
     * NetworkError title. Error types not listed, such as a plain VolleyError, show nothing.
     */
    @Override
    public void ErrorResponse(VolleyError error, String Tag) {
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


    /**
     * parseActivityResult returns null for results that did not come from the scanner. A null
     * content means the scan was cancelled, so only a real QR payload is forwarded to PaymentForm
     * as "scanContent".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("result", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();

            if (contents != null) {
                try {
                    Intent i = new Intent(DashboardV.this, PaymentForm.class);
                    i.putExtra("scanContent", contents);
                    startActivity(i);

                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "No application can handle this request."
                            + " Please install a web browser", Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Refreshes the header each time the screen returns, so changes to vReg, such as those from
     * the checklogin reply, appear in the drawer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txtDrawerName.setText(vReg.getCompanyname());
        txtDrawerId.setText(vReg.getVendorcode() + "");
    }

    /**
     * txtSnack is made visible because it serves as the snackbar's anchor view. The OK action
     * hides the view passed to its listener, which is the clicked action view. The message text is
     * recoloured through the design library's snackbar_text id.
     */
    private void callSnackBarMsg(String msg) {
        txtSnack.setVisibility(View.VISIBLE);
        final Snackbar snackbar = Snackbar.make(txtSnack, msg, Snackbar.LENGTH_LONG)

                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setVisibility(View.GONE);

                    }
                });
        snackbar.setActionTextColor(Color.WHITE);
        View snackBarView = snackbar.getView();
        TextView tvSnack = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        tvSnack.setTextColor(Color.YELLOW);
        snackbar.show();

    }
    /**
     * Kept as a field so onClick can dismiss the popup that livePopup created.
     */
    private AlertDialog liveDialogue;
    private ImageView imvClose;
    /**
     * Shows a non-cancelable popup that can only be closed through imvClose, which routes to
     * onClick. The window background is made transparent so only the inflated layout's own drawing
     * shows, centred on screen.
     */
    private void livePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        View viewFather = getLayoutInflater().inflate(R.layout.popup_live, null);
        builder.setView(viewFather);
        imvClose = (ImageView) viewFather.findViewById(R.id.imvClose);
        imvClose.setOnClickListener(this);

        liveDialogue = builder.create();
        liveDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        liveDialogue.getWindow().setGravity(Gravity.CENTER);
        liveDialogue.show();

    }


}
