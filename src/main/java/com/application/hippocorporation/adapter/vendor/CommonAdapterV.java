/*
 * Drives a report table in a RecyclerView where row 0 is a header and each later row shows one
 * list element, inflating the same layout resource for every row. HolderV binds each data row
 * according to type: 1 for sales, 2 for messages, 3 for wallet entries. The getSum overloads total
 * the sales or wallet columns into the public sum fields and write two-decimal text into the views
 * they are given.
 */
package com.application.hippocorporation.adapter.vendor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.hippocorporation.holder.HolderV;
import com.application.hippocorporation.model.vendor.MessageDataV;
import com.application.hippocorporation.model.vendor.SaleDataV;
import com.application.hippocorporation.model.vendor.WalletData;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonAdapterV extends RecyclerView.Adapter<HolderV> {
    private Context con;
    /**
     * type chooses which HolderV setter binds data rows; any value other than 1, 2 or 3 leaves
     * data rows unbound.
     */
    private int res,type;
    private ArrayList arrls;
    private String[] header;
    public  double sum_of_amount,sum_of_tamount,sum_of_cgst,sum_of_sgst,sum_of_netamount;

    public CommonAdapterV(Context con, int res,ArrayList arrls,String header[],int type){
        this.con=con;
        this.res=res;
        this.type=type;
        this.arrls=arrls;
        this.header=header;
    }

    @Override
    public HolderV onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(con).inflate(res,parent,false);
        return new HolderV(con,v,header,type);
    }

    @Override
    public void onBindViewHolder(HolderV holder, int position) {
        // Data rows are shifted by one to make room for the header, so adapter position 3 binds
        // list index 2; the adapter position itself is also passed to the holder.
        if (position>0){
            if(type==1)holder.setVendorSalesReport((SaleDataV) arrls.get(position-1),position);
            else if(type==2)holder.setMessageData((MessageDataV) arrls.get(position-1),position);
            else if(type==3)holder.setWalletReport((WalletData) arrls.get(position-1),position);
        }else holder.setHeaders();
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row.
        return arrls.size()+1;
    }

    public void getSum(TextView tot_amount,TextView tot_tamount,TextView tot_cgst, TextView tot_sgst, TextView tot_netamount) {
        // All totals are reset first so that repeated calls do not add onto earlier results. Every
        // element must be a SaleDataV, or the cast throws.
        sum_of_netamount=sum_of_sgst=sum_of_cgst=sum_of_tamount=sum_of_amount=0;
        for(int i=0;i<arrls.size();i++) {
            SaleDataV ls = (SaleDataV) arrls.get(i);
            sum_of_amount += ls.getAmount();
            sum_of_tamount += ls.getCommission();
            sum_of_cgst += ls.getVendorcgst();
            sum_of_sgst += ls.getVendorsgst();
            sum_of_netamount += ls.getNetpayable();
        }
        tot_amount.setText(""+ decimalConverter(sum_of_amount));
        tot_tamount.setText(""+ decimalConverter(sum_of_tamount));
        tot_cgst.setText(""+ decimalConverter(sum_of_cgst));
        tot_sgst.setText(""+ decimalConverter(sum_of_sgst));
        tot_netamount.setText(""+ decimalConverter(sum_of_netamount));
    }

    public void getSum(TextView tot_cr,TextView tot_dr,TextView tot_balance) {
        // Credits add up in sum_of_amount and debits in sum_of_tamount. The balance is credits
        // minus debits: 100 credited and 40.5 debited shows 59.50.
        sum_of_cgst=sum_of_tamount=sum_of_amount=0;
        for(int i=0;i<arrls.size();i++) {
            WalletData ls = (WalletData) arrls.get(i);
            sum_of_amount += ls.getCr();
            sum_of_tamount += ls.getDr();
        }
        tot_cr.setText(""+ decimalConverter(sum_of_amount));
        tot_dr.setText(""+ decimalConverter(sum_of_tamount));
        tot_balance.setText(""+ decimalConverter(sum_of_amount-sum_of_tamount));
    }

    public String decimalConverter(double data) {
        // The 0.00 pattern always gives two decimals and at least one integer digit: 3 becomes
        // 3.00 and 0.5 becomes 0.50.
        DecimalFormat df=new DecimalFormat("0.00");
        String amt=df.format(data);
        return amt;
    }


}
