/*
 * Shows dashboard menu tiles in a RecyclerView, each with a name, an icon and a tinted background.
 * Taps are forwarded to the hosting context, which must implement MenuItemClickListener.
 */
package com.application.hippocorporation.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.MenuItemClickListener;
import com.application.hippocorporation.model.GridDataDashBoard;

import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {
    private Context context;
    private List<GridDataDashBoard> dashBoardMenuData;


    private MenuItemClickListener mMenuItemClikListener = null;

    public DashBoardAdapter(Context context, List<GridDataDashBoard> dashBoardMenuData) {
        this.context = context;
        this.dashBoardMenuData = dashBoardMenuData;
        // The context must implement MenuItemClickListener; otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.mMenuItemClikListener = (MenuItemClickListener) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * setBackgroundTintList exists from API 21. The annotation records that requirement but adds
     * no runtime check.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(MyViewHolder holder, int position) {

        GridDataDashBoard dashBoardHeader = dashBoardMenuData.get(position);

        holder.tvMenuName.setText(dashBoardHeader.getName());
        holder.ivMenuIcon.setImageResource(dashBoardHeader.getImageId());
        // The item's id doubles as a colour resource id. It is resolved here into a single-colour
        // tint, and the click handler sends the same id as text.
        holder.rlBackground.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(dashBoardHeader.getId())));
    }


    @Override
    public int getItemCount() {
        return dashBoardMenuData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMenuName;

        private ImageView ivMenuIcon;
        private LinearLayout mLayout;
        private RelativeLayout rlBackground;

        public MyViewHolder(View view) {
            super(view);

            tvMenuName = (TextView) view.findViewById(R.id.tv_title);
            ivMenuIcon = (ImageView) view.findViewById(R.id.iv_dashboard);
            mLayout = (LinearLayout) view.findViewById(R.id.ll_background);
            rlBackground = view.findViewById(R.id.rlBackground);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMenuItemClikListener != null) {
                        // Reports the tapped tile's id as a string, then its name and its category
                        // code, all read from the row at the holder's current adapter position.
                        mMenuItemClikListener.onMenuItemClick(dashBoardMenuData.get(MyViewHolder.this.getAdapterPosition()).getId() + "", dashBoardMenuData.get(MyViewHolder.this.getAdapterPosition()).getName(), dashBoardMenuData.get(MyViewHolder.this.getAdapterPosition()).getCategorycode());
                    }
                }
            });
        }
    }
}
