/*
 * Base activity for vendor screens. onCreate sets up the action bar title from the intent, loads
 * the cached VendorReg and builds a non-cancelable progress dialog for subclasses. Server calls go
 * through the Webrequest overloads, which set the HTTP method field before the private builder
 * reads it, prefix relative paths with BASE_URL_VENDOR, add the "passwd" parameter and queue the
 * request on the application's Volley queue under a tag. Helpers return a device id and SIM
 * country code, and static displayDialog overloads show an OK dialog that can start an intent or
 * finish the activity.
 */
package com.application.hippocorporation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.application.hippocorporation.interfaces.WebResponse;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.vendor.VendorReg;
import com.application.hippocorporation.network.ServerResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class AppActivityClassVendor extends AppCompatActivity implements View.OnClickListener, WebResponse
{
    /**
     * Vendor registration from AppController.getRegV; null when none could be read.
     */
    public VendorReg vReg;
    protected Context mContext;
    protected PrefrencesShared shared;
    /**
     * HTTP method for the next request; set by each public Webrequest overload just before the
     * private builder reads it.
     */
    private int WEB_SERVICE_Method;
    protected ActionBar action;
    protected String tit;
    protected String method;
    protected ProgressDialog prg;
    /**
     * Upper-case SIM country code shared by getIMEINumber and getCountryCode.
     */
    protected String VcountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=this;

        // With no theme action bar, action is null and the exception is caught, leaving
        // setToolbars to install one.
        try
        {
            this.action=getSupportActionBar();
            action.setDisplayHomeAsUpEnabled(true);
            setTitle(getTitle());
            // The ITEM1 extra, when present, overrides the default title.
            tit=getIntent().getStringExtra(getString(R.string.ITEM1));
            if(tit!=null)
                setTitle(tit);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // ITEM2 extra; null when the launching intent lacks it.
        method=getIntent().getStringExtra(getString(R.string.ITEM2));
        shared=new PrefrencesShared(this);
        vReg=AppController.getRegV(mContext);
        // Created here but shown by subclasses; dismisProgress closes it.
        prg=new ProgressDialog(this);
        prg.setTitle(R.string.PROGESS_TITLE);
        prg.setMessage(getString(R.string.PROGESS_MSG));
        prg.setIndeterminate(true);
        prg.setCancelable(false);

    }

    /**
     * Installs a layout's own Toolbar as the action bar and reapplies the up arrow and the title.
     */
    public void setToolbars(Toolbar toolbar)
    {
        setSupportActionBar(toolbar);
        this.action=getSupportActionBar();
        action.setDisplayHomeAsUpEnabled(true);
        setTitle(getTitle());
        tit=getIntent().getStringExtra(getString(R.string.ITEM1));
        if(tit!=null)
            setTitle(tit);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home acts as back, and the item still reaches super, whose result is returned.
        if(item.getItemId()== android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Throws if no action bar was set, since action is used without a check.
     */
    protected void setTitleR(String title)
    {
        this.action.setTitle(title);
    }


    /**
     * For the path "orders" this posts to BASE_URL_VENDOR + "orders" and tags both the response
     * and the queued request "orders".
     */
    protected void Webrequest(String method,HashMap map,ServerResponse response)
    {
        String URl=getString(R.string.BASE_URL_VENDOR)+method;
        response.setTAG(method);
        this.WEB_SERVICE_Method=Request.Method.POST;
        Webrequest(URl,map,response,method);
    }

    /**
     * URL taken as is, sent by POST under the given tag.
     */
    protected void Webrequest(String url,String Tag,HashMap map,ServerResponse response)
    {
        response.setTAG(Tag);
        this.WEB_SERVICE_Method=Request.Method.POST;
        Webrequest(url,map,response,Tag);
    }

    /**
     * URL taken as is, with the Volley method chosen by the caller.
     */
    protected void Webrequest(String url,String Tag,HashMap map,ServerResponse response,int method)
    {
        response.setTAG(Tag);
        this.WEB_SERVICE_Method=method;
        Webrequest(url,map,response,Tag);
    }

    /**
     * Path appended to BASE_URL_VENDOR with the chosen method; the path also serves as the tag.
     */
    protected void Webrequest(String url,int method,HashMap map,ServerResponse response)
    {
        String URl=getString(R.string.BASE_URL_VENDOR)+url;
        response.setTAG(url);
        this.WEB_SERVICE_Method=method;
        Webrequest(URl,map,response,url);
    }


    /**
     * The method is captured when the StringRequest is built, so a later overload call does not
     * touch it. One ServerResponse acts as both the success and the error listener.
     */
    private void Webrequest(String URL, final HashMap map, final ServerResponse Reponse, final String TAG)
    {
        StringRequest request=new StringRequest(WEB_SERVICE_Method, URL, Reponse, Reponse)
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError
            {
                // Volley reads these params for POST and PUT bodies. The caller's map, when given,
                // is changed in place to carry "passwd"; with a null map a new one holds only that
                // key.
                if(map!=null)
                {
                    map.put("passwd",getString(R.string.password));
                    return map;
                }
                HashMap params=new HashMap();
                params.put("passwd",getString(R.string.password));
                return params;
            }
        };

        AppController.getInstnce().addToRequestQueue(request,TAG);
    }


    /**
     * Tries the telephony device id, then ANDROID_ID, and saves the SIM country code on the way.
     * Exceptions are printed, and the id reached so far is returned.
     */
    protected String getIMEINumber()
    {
        String deviceId= null;
        try
        {
            TelephonyManager tel=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            deviceId=null;
            // Android 10 and later refuse the device id to ordinary apps, as does a missing right.
            if(tel!=null && Build.VERSION.SDK_INT<Build.VERSION_CODES.Q
                    && ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE")==PackageManager.PERMISSION_GRANTED)
            {
                deviceId= tel.getDeviceId();
            }
            // A null or empty id, as on Android 10 and later or without READ_PHONE_STATE, switches
            // to ANDROID_ID.
            if(deviceId==null || deviceId.length()==0)

                deviceId=Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);

            // Comes after the id is chosen, so a failure here leaves that id intact.
            VcountryCode= tel.getSimCountryIso();
            VcountryCode=VcountryCode.toUpperCase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Reads the SIM country once and caches it, e.g. "de" becomes "DE". If reading fails, the
     * exception is printed and the current field, possibly null, is returned.
     */
    public String getCountryCode()
    {
        try
        {
            if(VcountryCode==null)
            {
                TelephonyManager tel=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                VcountryCode= tel.getSimCountryIso();
                VcountryCode=VcountryCode.toUpperCase();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return VcountryCode;
    }



    /**
     * Message with a single OK button.
     */
    public static void displayDialog(Context context,String message,String title)
    {
        displayDialog(context,message,title,false,false,null);
    }

    /**
     * cancel true adds a Cancel button that only closes the dialog.
     */
    public static void displayDialog(Context context,String message,String title,boolean cancel)
    {
        displayDialog(context,message,title,cancel,false,null);
    }
    /**
     * Putting the boolean first keeps this signature apart from the cancel overload; finish true
     * makes OK close the activity.
     */
    public static void displayDialog(boolean finish,Context context,String message,String title)
    {
        displayDialog(context,message,title,false,finish,null);
    }

    /**
     * OK launches i1 while this activity stays open.
     */
    public static void displayDialog(Context context,String message,String title,Intent i1)
    {
        displayDialog(context,message,title,false,false,i1);
    }


    /**
     * isDestroyed is API 17, hence the annotation; the check keeps dismiss away from a destroyed
     * activity's window.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void dismisProgress()
    {
        if(prg!=null)
        {
            if(!isDestroyed())
            {
                prg.dismiss();
            }
        }
    }


    /**
     * The context is cast to Activity on finish and before show, so it must be one. A null title
     * falls back to "Message".
     */
    public static void displayDialog(final Context c , String message, String tit, final boolean promptCancel, final boolean single, final Intent i1)
    {

        final Context context=c;
        final AlertDialog.Builder dialog=new AlertDialog.Builder(context);
        if(tit!=null)
            dialog.setTitle(tit);
        else
            dialog.setTitle("Message");
        dialog.setIcon(R.mipmap.app_ic_launcher);
        dialog.setMessage(message);

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // With single set, i1 is started first and then this activity finishes.
                if(single)
                {
                    if(i1!=null)
                        context.startActivity(i1);
                    ((Activity)context).finish();
                }
                else
                {
                    if(i1!=null)
                        context.startActivity(i1);
                }
            }
        });

        if(promptCancel)
        {
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
        // Shown only when the activity is not finishing, so no window is attached to an activity
        // being torn down.
        if(context!=null)
            if(!((Activity)context).isFinishing())
            {
                dialog.show();
            }

    }

}
