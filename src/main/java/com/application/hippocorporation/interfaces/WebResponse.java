/*
 * Callback pair receiving either a raw string result or a Volley error, each with a tag.
 */
package com.application.hippocorporation.interfaces;

import com.android.volley.VolleyError;

public interface WebResponse {
    void WResponse(String response, String tag);
    void ErrorResponse(VolleyError error, String tag);

}
