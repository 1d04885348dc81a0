/*
 * Wraps one SharedPreferences file for typed reads and writes of booleans, strings, ints and
 * bitmaps. The constructor opens the file and keeps a single Editor that every setter reuses; most
 * setters commit at once, while removeKey uses apply. Bitmaps are stored as Base64 text of a PNG
 * encoding and decoded back on read.
 */
package com.application.hippocorporation.model.customer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.application.hippocorporation.R;

import java.io.ByteArrayOutputStream;

public class PrefrencesShared {
    private SharedPreferences share;
    private SharedPreferences.Editor editor;
    private Context context;

    public PrefrencesShared(Context context) {
        this.context = context;
        // The file name comes from the app_name string resource, so every instance in the app
        // shares the same stored values.
        share = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = share.edit();
    }

    public void setPrefrenceBoolean(String key, boolean status) {
        editor.putBoolean(key, status);
        editor.commit();
    }

    public boolean getPrefrenceBoolean(String key) {
        // Missing keys read as false here, "" for strings and 0 for ints, so only containKey tells
        // an absent value from a stored default.
        return share.getBoolean(key, false);
    }

    public void setPrefrenceString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getPrefrenceString(String key) {
        return share.getString(key, "");
    }

    public void setPrefrenceInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getPrefrenceInt(String key) {
        return share.getInt(key, 0);
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public void setPrefrenceImage(String key, Bitmap bitmap) {
        editor.putString(key, encodeTobase64(bitmap));
        editor.commit();
    }

    public Bitmap getPrefrenceImage(String key, Bitmap bitmap) {
        String imageEncoded = share.getString(key, "0");
        Bitmap bmImage = null;
        // A stored string of exactly "0" counts as no image, like a missing key, and the passed
        // bitmap is returned instead.
        if (!imageEncoded.equals("0")) {
            bmImage = decodeBase64(imageEncoded);
        } else
            bmImage = bitmap;
        return bmImage;
    }

    private static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        // Yields null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public boolean containKey(String key){
        return share.contains(key);
    }
    public void removeKey(String key){
        editor.remove(key);
        // apply writes to disk in the background, but reads made right after already see the
        // removal.
        editor.apply();
    }
}
