package com.application.hippocorporation.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.application.hippocorporation.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the multipart uploads (UploadAPIs): getRetrofitClient on the customer
 * BASE_URL, getRetrofitClientVendor on BASE_URL_VENDOR, both reading replies with Gson. Replies
 * are delivered on the main thread, as Retrofit does on a device.
 */
public class NetworkClient {

    public static Retrofit getRetrofitClient(Context context) {
        return client(context.getString(R.string.BASE_URL));
    }

    public static Retrofit getRetrofitClientVendor(Context context) {
        return client(context.getString(R.string.BASE_URL_VENDOR));
    }

    private static Retrofit client(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
