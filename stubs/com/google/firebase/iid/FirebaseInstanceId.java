/*
 * Stand-in for the push service's instance id. There is no push service here, so the token is an id
 * of this installation: a random UUID made on first use and kept in a preferences file of its own
 * (logging out clears the app's main file). The app sends it as "regid", and Volley refuses a null
 * value, so getToken never returns null. It holds only the members the app calls.
 */
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.application.hippocorporation.AppController;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The token, the same on every call and across restarts. */
    public synchronized String getToken() {
        SharedPreferences prefs = AppController.getInstnce().getSharedPreferences("instance_id", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
