package com.application.hippocorporation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.activity.customer.Dashboard;
import com.application.hippocorporation.activity.customer.Login;
import com.application.hippocorporation.activity.vendor.DashboardV;
import com.application.hippocorporation.activity.vendor.LoginV;
import com.application.hippocorporation.model.customer.PrefrencesShared;

/**
 * Launcher and the screen both logouts return to. A signed-in customer ("isLogin" with a stored
 * registration) goes on to Dashboard, a signed-in vendor ("isLoginV" with a stored vendor
 * registration) to DashboardV; otherwise the user picks Customer (Login) or Vendor (LoginV).
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private PrefrencesShared shared;
    private Button btnCustomer, btnVendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        shared = new PrefrencesShared(mContext);

        // Both flags are written by the logins and cleared by the logouts. The registration is
        // checked too, since both dashboards dereference it at once.
        if (shared.getPrefrenceBoolean("isLogin") && AppController.getReg(mContext) != null) {
            startActivity(new Intent(mContext, Dashboard.class));
            finish();
            return;
        }
        if (shared.getPrefrenceBoolean("isLoginV") && AppController.getRegV(mContext) != null) {
            startActivity(new Intent(mContext, DashboardV.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_intro);
        btnCustomer = (Button) findViewById(R.id.btnCustomer);
        btnVendor = (Button) findViewById(R.id.btnVendor);
        btnCustomer.setOnClickListener(this);
        btnVendor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCustomer:
                startActivity(new Intent(mContext, Login.class));
                break;
            case R.id.btnVendor:
                startActivity(new Intent(mContext, LoginV.class));
                break;
        }
    }
}
