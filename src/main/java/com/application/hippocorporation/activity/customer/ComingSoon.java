/*
 * Sets the coming-soon layout and does nothing else.
 */
package com.application.hippocorporation.activity.customer;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.R;

/**
 * This activity for showing coming soon
 */

public class ComingSoon extends AppActivityClass {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);
    }

    /**
     * No request is sent and no view gets a listener, so the response, error and click callbacks
     * that the base class requires are left empty.
     */
    @Override
    public void WResponse(String result, String tag) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }

    @Override
    public void onClick(View v) {

    }
}
