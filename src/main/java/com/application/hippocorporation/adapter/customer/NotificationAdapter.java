/*
 * Shows a numbered list of NotificationData items in a RecyclerView, filling each row with the
 * title, date and notification text from the list given at construction. A row tap goes to the
 * hosting context, which must implement MenuItemClickListener. The tap passes the tapped position
 * and that item's date string.
 */
package com.application.hippocorporation.adapter.customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.customer.NotificationData;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private List<NotificationData> newsList;
    private Context context;
    private MenuItemClickListener mMenuItemClikListener = null;

    public NotificationAdapter(Context context,List<NotificationData> newsList) {
        this.context = context;
        this.newsList = newsList;
        // The context is cast directly to MenuItemClickListener, so building this adapter from a
        // context that does not implement it throws ClassCastException here.
        mMenuItemClikListener = (MenuItemClickListener) context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvTime,tvDetail,tvSno;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvTime = view.findViewById(R.id.tvTime);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvSno= view.findViewById(R.id.tvSno);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMenuItemClikListener != null) {
                        // getAdapterPosition is read when the row is tapped, not captured at bind
                        // time, so the position and date match the row's current place in the
                        // list.
                        mMenuItemClikListener.onMenuItemClick(getAdapterPosition(),newsList.get(getAdapterPosition()).getDateon());
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NotificationData news = newsList.get(position);
        holder.tvTitle.setText(news.getTitle());
        holder.tvTime.setText(news.getDateon());
        holder.tvDetail.setText(news.getNotifications());
        // Numbering is one-based: position 0 shows "1. " and position 4 shows "5. ".
        holder.tvSno.setText((position+1)+". ");
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
}
