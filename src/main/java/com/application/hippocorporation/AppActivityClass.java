/*
 * Base activity for customer screens. onCreate sets the action bar title, reads the intent extras,
 * loads the cached Registration and prepares a non-cancelable progress dialog for subclasses to
 * show. Subclasses send server calls through the Webrequest overloads: each records the HTTP
 * method in a field, the private builder reads that field, adds the "passwd" parameter and queues
 * the request on the application's Volley queue under a tag. Helpers read a device id and the SIM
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
import com.application.hippocorporation.model.customer.Registration;
import com.application.hippocorporation.network.ServerResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class AppActivityClass extends AppCompatActivity implements View.OnClickListener, WebResponse
{
    /**
     * Customer registration taken from AppController's cache in onCreate; null when none could be
     * read.
     */
    public Registration reg;
    protected Context mContext;
    protected PrefrencesShared shared;
    /**
     * HTTP method for the next request; each public Webrequest overload sets it just before the
     * private builder reads it.
     */
    private int WEB_SERVICE_Method;
    protected ActionBar action;
    protected String tit;
    protected String method;
    protected ProgressDialog prg;
    /**
     * Upper-case SIM country code, filled by getIMEINumber or lazily by getCountryCode.
     */
    protected String VcountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=this;

        // getSupportActionBar returns null when the theme has no action bar; the resulting
        // exception is caught so creation goes on, and setToolbars can install a toolbar later.
        try
        {
            this.action=getSupportActionBar();
            action.setDisplayHomeAsUpEnabled(true);
            setTitle(getTitle());
            // The ITEM1 extra, when present, replaces the activity's default title.
            tit=getIntent().getStringExtra(getString(R.string.ITEM1));
            if(tit!=null)
                setTitle(tit);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // ITEM2 extra; stays null when the launching intent did not carry it.
        method=getIntent().getStringExtra(getString(R.string.ITEM2));
        shared=new PrefrencesShared(this);
        reg=AppController.getReg(mContext);
        // Built but not shown here; subclasses show it around requests and close it with
        // dismisProgress.
        prg=new ProgressDialog(this);
        prg.setTitle(R.string.PROGESS_TITLE);
        prg.setMessage(getString(R.string.PROGESS_MSG));
        prg.setIndeterminate(true);
        prg.setCancelable(false);

    }

    /**
     * For layouts that supply their own Toolbar: installs it as the action bar, then repeats the
     * title and up-arrow setup from onCreate.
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
        // The up arrow acts as back; the item is still passed to super, whose result is returned.
        if(item.getItemId()== android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs action to be non-null, that is, an action bar from the theme or from setToolbars.
     */
    protected void setTitleR(String title)
    {
        this.action.setTitle(title);
    }


    /**
     * Relative path form: for "login" the request is a POST to BASE_URL + "login", and "login" is
     * both the response tag and the queue tag, so cancelPendingRequests("login") can cancel it.
     */
    protected void Webrequest(String method,HashMap map,ServerResponse response)
    {
        String URl=getString(R.string.BASE_URL)+method;
        response.setTAG(method);
        this.WEB_SERVICE_Method=Request.Method.POST;
        Webrequest(URl,map,response,method);
    }

    /**
     * Full URL used as given, sent by POST under the caller's tag.
     */
    protected void Webrequest(String url,String Tag,HashMap map,ServerResponse response)
    {
        response.setTAG(Tag);
        this.WEB_SERVICE_Method=Request.Method.POST;
        Webrequest(url,map,response,Tag);
    }

    /**
     * Full URL with a caller-chosen Volley method such as Request.Method.GET.
     */
    protected void Webrequest(String url,String Tag,HashMap map,ServerResponse response,int method)
    {
        response.setTAG(Tag);
        this.WEB_SERVICE_Method=method;
        Webrequest(url,map,response,Tag);
    }

    /**
     * Relative path with a caller-chosen method; the path doubles as the tag.
     */
    protected void Webrequest(String url,int method,HashMap map,ServerResponse response)
    {
        String URl=getString(R.string.BASE_URL)+url;
        response.setTAG(url);
        this.WEB_SERVICE_Method=method;
        Webrequest(URl,map,response,url);
    }


    /**
     * WEB_SERVICE_Method is read when the request is constructed, so a later overload call cannot
     * change a request already built. The same ServerResponse receives both the success and the
     * error callbacks.
     */
    private void Webrequest(String URL, final HashMap map, final ServerResponse Reponse, final String TAG)
    {
        StringRequest request=new StringRequest(WEB_SERVICE_Method, URL, Reponse, Reponse)
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError
            {
                // Volley uses these params as the body of POST and PUT requests. A non-null map is
                // the caller's own map, which gains the "passwd" entry; a null map is replaced by
                // a fresh one holding just that entry.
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
     * Returns the telephony device id when it can be read, else the ANDROID_ID setting, and stores
     * the SIM country code as a side effect. Any exception is printed, and whatever deviceId holds
     * at that point is returned.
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
            // Falls back for a null or empty id, as on Android 10 and later or without
            // READ_PHONE_STATE.
            if(deviceId==null || deviceId.length()==0)

                deviceId=Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);

            // Runs after the id is chosen, so an exception here is caught and still leaves the id
            // already set.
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
     * Computes the code once and caches it; a SIM ISO of "in" gives "IN". On failure the exception
     * is printed and the field, possibly null, is returned.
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
     * Plain message with an OK button only.
     */
    public static void displayDialog(Context context,String message,String title)
    {
        displayDialog(context,message,title,false,false,null);
    }

    /**
     * cancel true adds a Cancel button that just closes the dialog.
     */
    public static void displayDialog(Context context,String message,String title,boolean cancel)
    {
        displayDialog(context,message,title,cancel,false,null);
    }
    /**
     * The boolean comes first so this signature differs from the cancel overload; finish true
     * makes OK finish the activity.
     */
    public static void displayDialog(boolean finish,Context context,String message,String title)
    {
        displayDialog(context,message,title,false,finish,null);
    }

    /**
     * OK starts i1 and leaves the activity running.
     */
    public static void displayDialog(Context context,String message,String title,Intent i1)
    {
        displayDialog(context,message,title,false,false,i1);
    }


    /**
     * isDestroyed needs API 17, hence the annotation; a destroyed activity is skipped so no
     * dismiss is sent to a window that is gone.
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
     * context must be an Activity, since it is cast both when finishing and before showing. A null
     * title becomes "Message".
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

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // With single set, i1 (if any) is started before the activity finishes, so the new
                // screen takes this one's place.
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
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
        // The dialog is shown only while the activity is not finishing, so no window is attached
        // to an activity that is going away.
        if(context!=null)
        if(!((Activity)context).isFinishing())
        {
            dialog.show();
        }

    }

}
