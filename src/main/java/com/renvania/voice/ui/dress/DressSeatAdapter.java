/*
 * Shows seat-frame dress items, each as a MicSeatView preview with name, time and price, and sends
 * a tapped item to OnDressClickListener. setItems copies the beans into the adapter's own list and
 * redraws. A full bind sets every field, including the root layout's selected state. A bind with a
 * payload updates only that state, so changing the selection doesn't reload the seat image.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.MicSeatView;
import com.renvania.base.bean.DressItemBean;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class DressSeatAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Filled only through setItems, which copies into it in place. The caller's list is never
     * kept.
     */
    private List<DressItemBean> items = new ArrayList<>();

    private OnDressClickListener listener;
    public void setListener(OnDressClickListener listener) {
        this.listener = listener;
    }

    public DressSeatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole contents and redraws every item.
     */
    public void setItems(List<DressItemBean> beans) {
        items.clear();
        items.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_item_dress_seat, parent, false);
        return new DressSeatViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload falls through to the full bind. Any non-empty payload only sets the
        // selected state.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // a payload update only refreshes the selection state
            ((DressSeatViewHolder) holder).rootLayout.setSelected(items.get(position).isSelected());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DressSeatViewHolder) holder).nameText.setText(items.get(position).getName());

        // A present image URL goes to the seat view. An empty one shows the icon_dress_no_use
        // drawable, so the preview is never left showing a recycled item's frame. The full bind
        // also sets the selected state from the bean.
        if (!TextUtils.isEmpty(items.get(position).getImg())) {
            ((DressSeatViewHolder) holder).seatView.setImageUrl(items.get(position).getImg());
        } else {
            ((DressSeatViewHolder) holder).seatView.setImageRes(R.drawable.icon_dress_no_use);
        }
        ((DressSeatViewHolder) holder).rootLayout.setSelected(items.get(position).isSelected());

        // A missing time hides the text but keeps its space, so items stay the same height.
        if (!TextUtils.isEmpty(items.get(position).getTime())) {
            ((DressSeatViewHolder) holder).timeText.setVisibility(View.VISIBLE);
            ((DressSeatViewHolder) holder).timeText.setText(items.get(position).getTime() + "");
        } else {
            ((DressSeatViewHolder) holder).timeText.setVisibility(View.INVISIBLE);
        }

        // The whole price container is hidden, not just the text, when the price is 0 or below.
        // For example, a price of 0 hides the container, while 30 shows "30".
        if (items.get(position).getPrice() > 0) {
            ((DressSeatViewHolder) holder).priceLayout.setVisibility(View.VISIBLE);
            ((DressSeatViewHolder) holder).priceText.setText(items.get(position).getPrice() + "");
        } else {
            ((DressSeatViewHolder) holder).priceLayout.setVisibility(View.INVISIBLE);
        }

        ((DressSeatViewHolder) holder).itemView.setOnClickListener(view -> {
            onItemClick(position, view);
        });
    }

    private void onItemClick(int position, View view) {
        // No null check is made, so a listener must be set before items can be tapped.
        listener.onClick(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the seat preview, texts and price container, looked up once per created view.
     */
    static class DressSeatViewHolder extends RecyclerView.ViewHolder {
        MicSeatView seatView;
        TextView nameText;
        LinearLayout rootLayout;
        ImageView faceImage;
        private TextView priceText;
        private TextView timeText;
        FrameLayout priceLayout;
        public DressSeatViewHolder(View itemView) {
            super(itemView);
            priceLayout = itemView.findViewById(R.id.price_fl);
            seatView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.ll_root);
            priceText = itemView.findViewById(R.id.tv_price);
            timeText = itemView.findViewById(R.id.tv_time);
            faceImage = itemView.findViewById(R.id.iv_face);
        }
    }

}
