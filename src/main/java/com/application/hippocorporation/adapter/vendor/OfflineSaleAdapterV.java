/*
 * Shows pending offline sales as cards, one per OfflineSaleData record, with the customer,
 * amounts, pay mode and an invoice image, and lets the vendor approve or reject each sale. Both
 * buttons call dispatchApproved, which opens a progress dialog and posts the sale id, the action
 * and the text from the row's reason box to the vendor sale-approval endpoint through the app's
 * shared Volley queue. The adapter keeps the caller's list by reference, so removeProduct,
 * AddProduct and getSelectedProduct all work on that same list. The server's reply is shown only
 * as a toast, and the list is not changed after an approve or reject.
 */
package com.application.hippocorporation.adapter.vendor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public class OfflineSaleAdapterV extends RecyclerView.Adapter<OfflineSaleAdapterV.Holder> {

    private Context mCon;
    /**
     * Layout resource id, inflated once for every row that onCreateViewHolder creates.
     */
    private int res;
    /**
     * The caller's own list, not a copy, so rows added or removed here are also seen by whoever
     * passed it in.
     */
    private ArrayList<OfflineSaleData> ls;
    private String[] courierName;
    private int[] courierId;
    private LayoutInflater inflater;

    public OfflineSaleAdapterV(Context mCon, int res, ArrayList<OfflineSaleData> ls) {
        this.mCon = mCon;
        this.res = res;
        this.ls = ls;
        // The inflater is built once from the context, so each new row reuses it.
        inflater = LayoutInflater.from(mCon);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Passing parent with attachToRoot false applies the row XML's layout params and leaves it
        // to RecyclerView to attach the view.
        View view = inflater.inflate(res, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        int selectedPayModeId = -1;
        final OfflineSaleData IData = ls.get(position);
        // Concatenating with "" turns numbers into text and a null value into the literal text
        // "null".
        holder.name.setText("" + IData.getFirstname());
        holder.code.setText(IData.getCustomercode());
        holder.date.setText(IData.getDateon());
        holder.desc.setText("" + IData.getDescription());
        holder.remark.setText("" + IData.getRemarks());
        holder.amount.setText("" + IData.getAmount());
        holder.paymode.setText("" + IData.getPaymode());
        holder.commission.setText("" + IData.getNetpayable());
        // Holders are recycled, so the reason box is cleared on every bind; otherwise text typed
        // for one sale would show on, and be sent with, another sale's row.
        holder.reject_text.setText("");


        // The image URL is the URL_path string resource followed by the record's invoice path, and
        // the no_img placeholder shows until Picasso finishes loading.
        Picasso.with(mCon).load(mCon.getString(R.string.URL_path)+IData.getInvoiceurl()).placeholder(R.mipmap.no_img).into(holder.invoice);

        holder.reject.setText("REJECT");
        holder.reject.setTextColor(mCon.getResources().getColor(R.color.colorPrimary));
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reject needs a non-empty reason: with an empty box the field gets focus and an
                // error hint, and no request is sent.
                if(holder.reject_text.getText().length()==0){
                    holder.reject_text.requestFocus();
                    holder.reject_text.setError("enter recall time.");
                    return;
                }else{


                    // The id is sent as a string, and "reject" is passed as the action type.
                    dispatchApproved(holder.reject_text.getText().toString(),"reject", ""+IData.getId());

                }

            }
        });
        holder.approve.setText("APPROVE");
        holder.approve.setTextColor(mCon.getResources().getColor(R.color.green));
        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Approve skips the empty check and sends whatever the reason box holds, which may
                // be empty text.
                dispatchApproved(holder.reject_text.getText().toString(),"approve", ""+IData.getId());

            }
        });

    }

    @Override
    public int getItemCount() {
        // Each list item is one row; this adapter has no header row.
        return ls.size();
    }

    /**
     * Returns the live backing list, so changes made by the caller affect what this adapter shows.
     */
    public ArrayList<OfflineSaleData> getSelectedProduct() {
        return ls;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void removeProduct(int position) {
        ls.remove(position);
        notifyDataSetChanged();
    }

    public void AddProduct(OfflineSaleData data) {
        ls.add(data);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, when the row is created, so binding does not search the view
     * tree again; the casts expect the layout to use these view types for these ids.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView name, code,date, desc,remark,amount,paymode,commission,reject,approve;
        EditText reject_text;
        ImageView invoice;
        public Holder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.name);
            code = (TextView)itemView.findViewById(R.id.code);
            date = (TextView)itemView.findViewById(R.id.date);
            desc = (TextView)itemView.findViewById(R.id.desc);
            remark = (TextView)itemView.findViewById(R.id.remark);
            amount  = (TextView)itemView.findViewById(R.id.amount);
            paymode = (TextView)itemView.findViewById(R.id.paymode);
            commission =  (TextView)itemView.findViewById(R.id.commission);
            reject  =  (TextView)itemView.findViewById(R.id.reject);
            approve = (TextView)itemView.findViewById(R.id.approve);
            reject_text = (EditText)itemView.findViewById(R.id.reject_text);
            invoice = (ImageView)itemView.findViewById(R.id.invoice);
        }
    }



    /**
     * The progress dialog is opened before the request is queued, and both the success and error
     * listeners close it, so each request must reach one of them before the dialog goes away.
     */
    private void dispatchApproved(final String rejectreason, final String type, final String id) {
        Util.progressDialog(mCon);
        // The endpoint is the BASE_URL_VENDOR string resource followed by "vendorsaleapprove".
        String url = mCon.getString(R.string.BASE_URL_VENDOR) + "vendorsaleapprove";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Util.dismissProgressDialog();
                try {
                    // The reply is expected to be a JSON object with a "Data" string; if it is not
                    // valid JSON or lacks that key, the stack trace is printed and no toast
                    // appears.
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(mCon, jsonObject.getString("Data"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.dismissProgressDialog();
                error.printStackTrace();
                // Only a missing connection gets a dialog; timeouts, server errors and other
                // Volley errors are just printed.
                if (error instanceof NoConnectionError)
                    Util.showDialog(mCon, "Network Error", "Please Check your Internet Connection");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it sends the request and form-encodes this map as
                // the POST body, so the values are the final copies captured when dispatchApproved
                // was called.
                Map<String, String> params = new HashMap<>();
                params.put("passwd", mCon.getString(R.string.password));
                params.put("salesid", id);
                params.put("type", type);
                params.put("rejectreason", rejectreason);
                return params;
            }

        };
        // A 0 ms initial timeout, with Volley's HurlStack, reaches HttpURLConnection, where 0
        // means no time limit, so the call waits for the server rather than timing out and
        // retrying.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstnce().addToRequestQueue(stringRequest, "string_dispatch");
    }


}
