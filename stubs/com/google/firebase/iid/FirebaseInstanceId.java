/*
 * Stand-in for the push service's instance id. There is no push service here, so the token is an id
 * of this installation: a random UUID made on first use and kept in the app's own preferences file
 * "instance_id" (apart from the app's main file, which logging out clears). The app sends it as
 * "regid", and Volley refuses a null value, so getToken never returns null. It holds only the
 * members the app calls.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.hippocorporation.AppController;

import java.util.UUID;

/**
 * Gives this installation's token. The context is the application's (AppController).
 */
public class FirebaseInstanceId {

    static final String PREFS = "instance_id";
    static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    /** Made while no application existed to store it in; stored as soon as one does. */
    private String unstoredToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The token, the same on every call and across restarts: read from the preferences each time,
     * and made there on first use. Before the application exists (AppController not yet created)
     * it is kept in memory, and stored by the first call after.
     */
    public synchronized String getToken() {
        Context context = AppController.getInstnce();
        if (context == null) {
            if (unstoredToken == null) {
                unstoredToken = UUID.randomUUID().toString();
            }
            return unstoredToken;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null || token.isEmpty()) {
            token = unstoredToken != null ? unstoredToken : UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        unstoredToken = null;
        return token;
    }
}
