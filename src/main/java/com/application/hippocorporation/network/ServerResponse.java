/*
 * Adapts Volley's success and error listeners to a WebResponse, forwarding each result with the
 * current tag.
 */
package com.application.hippocorporation.network;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.application.hippocorporation.interfaces.WebResponse;

public class ServerResponse implements Response.Listener<String>, Response.ErrorListener {
    private String TAG;
    private Context context;
    private WebResponse resp;

    public ServerResponse(Context context) {
        this.context = context;
        // The context must itself implement WebResponse, or this cast throws ClassCastException at
        // construction.
        resp = (WebResponse) context;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // TAG is null unless setTAG ran first, and its value at callback time is what gets passed.
        resp.ErrorResponse(error, TAG);
    }

    @Override
    public void onResponse(String response) {
        resp.WResponse(response, TAG);
    }
}
