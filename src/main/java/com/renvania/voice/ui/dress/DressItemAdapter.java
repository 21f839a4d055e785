/*
 * Shows a list of dress items with name, image, time and price, and passes a tapped item to
 * OnDressClickListener. setItems copies the given beans into the adapter's own list and redraws
 * everything. A full bind fills every field. A bind with a payload only changes the root layout's
 * selected state, so selection can change without reloading images. Each item view's click hands
 * the bean at its bound position to the listener.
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

public class DressItemAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter. setItems refills it in place, so later changes to the caller's list
     * are not seen.
     */
    private List<DressItemBean> items = new ArrayList<>();
    private OnDressClickListener listener;
    public void setListener(OnDressClickListener listener) {
        this.listener = listener;
    }


    public DressItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears, then copies, so the old contents are dropped even when beans is empty.
     */
    public void setItems(List<DressItemBean> beans) {
        items.clear();
        items.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item's XML layout params use the
        // parent's type.
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_item_dress_jctx, parent, false);
        return new DressItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payload, the base class forwards to the two-argument bind for a full redraw.
        // With any payload, only the selected state is set from the bean.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // a payload update only refreshes the selection state
            ((DressItemViewHolder) holder).rootLayout.setSelected(items.get(position).isSelected());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DressItemViewHolder) holder).nameText.setText(items.get(position).getName());
        // The image is loaded only when a URL is present. An empty one leaves the ImageView
        // untouched.
        if (!TextUtils.isEmpty(items.get(position).getImg())) {
            ImageLoader.instance.loadImage(context, items.get(position).getImg(), ((DressItemViewHolder) holder).imageView);
        }
        // An empty time makes the text INVISIBLE rather than GONE, so items with and without a
        // time keep the same height.
        if (!TextUtils.isEmpty(items.get(position).getTime())) {
            ((DressItemViewHolder) holder).timeText.setVisibility(View.VISIBLE);
            ((DressItemViewHolder) holder).timeText.setText(items.get(position).getTime() + "");
        } else {
            ((DressItemViewHolder) holder).timeText.setVisibility(View.INVISIBLE);
        }
        // Only a positive price is shown. A price of 0 hides the text but keeps its space.
        if (items.get(position).getPrice() > 0) {
            ((DressItemViewHolder) holder).priceText.setVisibility(View.VISIBLE);
            ((DressItemViewHolder) holder).priceText.setText(items.get(position).getPrice() + "");
        } else {
            ((DressItemViewHolder) holder).priceText.setVisibility(View.INVISIBLE);
        }

        ((DressItemViewHolder) holder).itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    private void onItemClick(int position, View view) {
        // Calls the listener with no null check, so setListener must be called before any item can
        // be tapped.
        listener.onClick(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the item's child views once, so binds don't repeat findViewById.
     */
    static class DressItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout rootLayout;
        ImageView imageView;
        private TextView priceText;
        private TextView timeText;
        public DressItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.ll_root);
            priceText = itemView.findViewById(R.id.tv_price);
            timeText = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.iv_jctx);
        }
    }

}
