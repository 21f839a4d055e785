/*
 * Shows dress items as grid cells: each cell loads the seat image, name, an optional day count and
 * an optional diamond price, and hands a tapped item to an OnDressClickListener. setItems replaces
 * the adapter's own list and redraws every row. A bind that carries payloads only updates the
 * selected state of the cell's root layout and skips the full redraw.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.DressItemBean;
import com.renvania.base.helper.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class DressCarAdapter extends RecyclerView.Adapter<DressCarAdapter.ItemViewHolder> {
    private Context context;
    /**
     * The adapter owns this list. setItems copies the given element references into it, so later
     * structural changes to the caller's list are not seen here.
     */
    private List<DressItemBean> items = new ArrayList<>();
    private OnDressClickListener listener;

    public DressCarAdapter(Context context)
    {
        this.context = context;
    }

    public void setOnItemClickListener(OnDressClickListener listener) {
        this.listener = listener;
    }

    /**
     * items must not be null, because ArrayList.addAll throws on null. An empty list clears every
     * row.
     */
    public void setItems(List<DressItemBean> items)
    {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_dress_zj, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, RecyclerView's default routes to the two-argument bind below, which
        // redraws the whole cell.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Payload update: only refresh the selection state
            holder.rootLayout.setSelected(items.get(position).isSelected());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ImageLoader.instance.load(context, items.get(position).getSeat_img(), holder.iconImage);
        holder.nameText.setText(items.get(position).getName());
        // An empty or null time hides the text but keeps its space (INVISIBLE). For example, time
        // "7" shows "7天".
        if(!TextUtils.isEmpty(items.get(position).getTime()))
        {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(items.get(position).getTime() + "天");
        }
        else {
            holder.timeText.setVisibility(View.INVISIBLE);
        }

        // A price of zero or less removes the text from layout (GONE). For example, price 30 shows
        // "30钻石".
        if (items.get(position).getPrice() > 0) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(items.get(position).getPrice() + "钻石");
        } else {
            holder.priceText.setVisibility(View.GONE);
        }
        // The position is captured at bind time. The listener must be set before any tap, or
        // onItemClick throws a NullPointerException.
        holder.itemView.setOnClickListener(v -> onItemClick(position,v));
    }

    /**
     * Looks the item up by the bound position and passes the bean itself to the listener.
     */
    private void onItemClick(int position, View v) {
        listener.onClick(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        private TextView priceText;
        private TextView timeText;
        ImageView iconImage;
        LinearLayout rootLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The ids come from the R classes of several modules, but every lookup runs against
            // this one inflated cell.
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            rootLayout = itemView.findViewById(com.pugxqyy.voice.R.id.ll_root);
            priceText = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            iconImage = itemView.findViewById(R.id.iv_svga_static);
        }
    }
}
