/*
 * Application subclass that holds process-wide state. onCreate records the instance returned by
 * getInstnce, fills the static Registration and VendorReg caches and loads two Roboto typefaces
 * from assets. Registrations round-trip through PrefrencesShared as Gson JSON under "REG" and
 * "REGV", with the static fields as in-memory caches. One lazily built Volley queue serves
 * addToRequestQueue and cancelPendingRequests, while getRequestQueue(Context) builds separate
 * single-thread queues.
 */
package com.application.hippocorporation;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.application.hippocorporation.model.customer.PrefrencesShared;
import com.application.hippocorporation.model.customer.Registration;
import com.application.hippocorporation.model.vendor.VendorReg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;

public class AppController extends Application
{
    private String TAG=AppController.class.getSimpleName();
    /**
     * Set in onCreate; getInstnce returns null until the application has been created.
     */
    private static AppController minstance;
    protected Context mContext;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageloader;
    private static Registration reg;
    private static VendorReg vReg;

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.mContext=this;
        minstance=this;
        // Loads both caches early so that activities find them filled.
        this.reg=getReg(this);
        vReg=getRegV(this);

        // Fonts come from the assets "fonts/" folder; the getters return null until this runs.
        AppController.fontRobotoRegular = Typeface.createFromAsset(getAssets(), FONTS_FOLDER_NAME +"roboto_regular.ttf");
        AppController.fontRobotoMedium = Typeface.createFromAsset(getAssets(), FONTS_FOLDER_NAME +"roboto_medium.ttf");
    }

    /**
     * A single network thread, so a queue from prepareSerialRequestQueue handles its requests one
     * after another.
     */
    private static int MAX_SERIAL_THREAD_POOL_SIZE = 1;
    private static final int MAX_CACHE_SIZE = 2*1024*1024; // 2MB

    public static Registration getReg(Context c)
    {
        // Storage is read only while the cache is null. Text that does not parse as a JSON object
        // is printed and null is returned, and the next call tries again.
        if(reg==null)
        {
            try
            {
                PrefrencesShared shared=new PrefrencesShared(c);
                String reg=shared.getPrefrenceString("REG");
                Gson gson=new Gson();
                JSONObject object=new JSONObject(reg);
                Type registrationType=new TypeToken<Registration>(){}.getType();
                AppController.reg= gson.fromJson(object.toString(),Registration.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return reg;
    }

    /**
     * Writes the JSON, then the cache, so later getReg calls return this object without reading
     * storage.
     */
    public static void setReg(Registration reg,Context c)
    {
        Gson gson=new Gson();
        String regJson=gson.toJson(reg);
        PrefrencesShared shared=new PrefrencesShared(c);
        shared.setPrefrenceString("REG",regJson);
        AppController.reg=reg;
    }


    /**
     * Same lazy load as getReg, using the "REGV" key.
     */
    public static VendorReg getRegV(Context c)
    {
        if(vReg==null)
        {
            try
            {
                PrefrencesShared shared=new PrefrencesShared(c);
                String reg=shared.getPrefrenceString("REGV");
                Gson gson=new Gson();
                JSONObject object=new JSONObject(reg);
                Type vendorRegType=new TypeToken<VendorReg>(){}.getType();
                vReg= gson.fromJson(object.toString(),VendorReg.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return vReg;
    }

    public static void setRegV(VendorReg reg, Context c)
    {
        Gson gson=new Gson();
        String regJson=gson.toJson(reg);
        PrefrencesShared shared=new PrefrencesShared(c);
        shared.setPrefrenceString("REGV",regJson);
        AppController.vReg=reg;
    }


    private static final String FONTS_FOLDER_NAME = "fonts/";

    private static Typeface fontRobotoRegular;
    private static Typeface fontRobotoMedium;

    public static Typeface getFontRobotoRegular() {
        return fontRobotoRegular;
    }

    public static Typeface getFontRobotoMedium() {
        return fontRobotoMedium;
    }

    public static synchronized  AppController getInstnce()
    {

        return minstance;
    }

    /**
     * Built once on the application context, so it outlives any activity.
     */
    public RequestQueue getRequestQueue()
    {
        if(mRequestQueue==null)
        {
            mRequestQueue= Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req,String tag)
    {
        // An initial timeout of 0 and zero retries mean a failed request is not sent again. An
        // empty or null tag falls back to "AppController".
        req.setRetryPolicy(new DefaultRetryPolicy(0,0, 1.0f));
        req.setTag(TextUtils.isEmpty(tag)?TAG:tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req)
    {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag)
    {
        // Does nothing when nothing was ever queued, because the queue is still null.
        if(mRequestQueue!=null)
        {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Each call builds a new queue with a 2 MB disk cache in the app cache directory; Volley runs
     * its requests only after the caller starts it.
     */
    private static RequestQueue prepareSerialRequestQueue(Context ctx) {
        Cache cache = new DiskBasedCache(ctx.getCacheDir(), MAX_CACHE_SIZE);
        Network network = new BasicNetwork(new HurlStack());
        return new RequestQueue(cache, network,MAX_SERIAL_THREAD_POOL_SIZE);
    }

    /**
     * Not the shared queue: each call returns a fresh one.
     */
    public static RequestQueue getRequestQueue(Context context) {
        return prepareSerialRequestQueue(context);
    }
}
