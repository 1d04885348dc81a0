/*
 * Lists OfflineSaleData entries in a RecyclerView using a row layout chosen by the caller. Each
 * row shows the customer, dates, description, remarks, amount, pay mode, vendor remark and an
 * invoice image. The list passed in serves directly as the backing store: getSelectedProduct hands
 * it back, while removeProduct and AddProduct change it and refresh the whole view. A private
 * helper posts an enquiry status update to the vendor server through the app's Volley queue and
 * shows the server's reply in a toast.
 */
package com.application.hippocorporation.adapter.vendor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.model.vendor.OfflineSaleData;
import com.application.hippocorporation.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompOfflineSaleAdapterV extends RecyclerView.Adapter<CompOfflineSaleAdapterV.Holder> {
    private Context mCon;
    private int res;
    private ArrayList<OfflineSaleData> ls;
    private LayoutInflater inflater;
    private int[] courierId;
    private String[] courierName;

    public CompOfflineSaleAdapterV(Context mCon, int res, ArrayList<OfflineSaleData> ls) {
        this.mCon = mCon;
        this.res = res;
        this.ls = ls;
        // The inflater is created once from the constructor context and reused for every row.
        inflater = LayoutInflater.from(mCon);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(res, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final int[] checkedItem = {-1};
        OfflineSaleData data = ls.get(position);
        holder.name.setText("" + data.getFirstname());
        holder.code.setText(data.getCustomercode());
        holder.date.setText(data.getDateon());
        holder.desc.setText("" + data.getDescription());
        holder.remark.setText("" + data.getRemarks());
        holder.amount.setText("" + data.getAmount());
        holder.paymode.setText("" + data.getPaymode());
        holder.approved_date.setText("" + data.getApproveddt());
        holder.vendor_remark.setText("" + data.getVendorremark());
        // The invoice image comes from the URL_path resource followed by the item's invoice url,
        // with no_img shown until Picasso finishes loading.
        Picasso.with(mCon).load(mCon.getString(R.string.URL_path)+ data.getInvoiceurl())
                .placeholder(R.mipmap.no_img).into(holder.invoice);
    }


    @Override
    public int getItemCount() {
        return ls.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, code, date, desc, remark, amount, paymode, approved_date, vendor_remark;
        ImageView invoice;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            code = itemView.findViewById(R.id.code);
            date = itemView.findViewById(R.id.date);
            desc = itemView.findViewById(R.id.desc);
            remark = itemView.findViewById(R.id.remark);
            amount = itemView.findViewById(R.id.amount);
            paymode = itemView.findViewById(R.id.paymode);
            approved_date = itemView.findViewById(R.id.approved_date);
            vendor_remark = itemView.findViewById(R.id.vendor_remark);
            invoice = itemView.findViewById(R.id.invoice);

        }
    }

    public ArrayList<OfflineSaleData> getSelectedProduct() {
        // Returns the adapter's own list rather than a copy, so changes made through it reach the
        // adapter once it is next notified.
        return ls;
    }

    public void removeProduct(int pos) {
        // pos must be a valid index or ArrayList throws IndexOutOfBoundsException. The full
        // refresh is needed because every later row moves up by one.
        ls.remove(pos);
        notifyDataSetChanged();
    }

    public void AddProduct(OfflineSaleData data) {
        // New entries go at the end of the list.
        ls.add(data);
        notifyDataSetChanged();
    }

    private void dispatchApproved(final String rdate, final String amt, final String epin, final String type, final String intime, final String id, final String gCode) {
        // A progress dialog is shown before the request and dismissed in both the success and the
        // error callback.
        Util.progressDialog(mCon);
        String data_url = mCon.getString(R.string.BASE_URL_VENDOR) + "enquiryupdate";

        StringRequest sr = new StringRequest(Request.Method.POST, data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Util.dismissProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The reply must be a JSON object with a Data string; if it is not, the parse
                    // exception is only printed and no toast appears.
                    Toast.makeText(mCon, obj.getString("Data"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.dismissProgressDialog();
                error.printStackTrace();
                // Only a missing connection gets a dialog; other Volley errors are only printed.
                if (error instanceof NoConnectionError) {
                    Util.showDialog(mCon, "Network Error", "Please Check your Internet Connection");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the form-encoded POST body, together with the password
                // string resource.
                Map<String, String> data = new HashMap<>();
                data.put("passwd", mCon.getString(R.string.password));
                data.put("Nextdt", rdate);
                data.put("timeon", intime);
                data.put("EStatus", type);
                data.put("godowncode", gCode);
                data.put("amount", amt);
                data.put("Id", id);

                return data;
            }
        };
        // The initial timeout is set to zero, with the default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is tagged string_dispatch in the shared queue held by AppController.
        AppController.getInstnce().addToRequestQueue(sr, "string_dispatch");
    }

}
