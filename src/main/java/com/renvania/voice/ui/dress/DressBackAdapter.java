/*
 * Shows the user's owned dress items in a RecyclerView and reports taps back through a listener.
 * Items come in through setItems, which swaps the list and redraws everything. Each bind picks the
 * image field from the adapter's type and shows or hides an overlay from the item's dress status.
 * A tap on an item's newRelative area goes through onItemClick, which wraps the bean and the type
 * in a DressBackResult for the listener.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.ShoppingView;
import com.renvania.base.bean.DressBackBean;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressBackResult;

import java.util.ArrayList;
import java.util.List;

public class DressBackAdapter extends RecyclerView.Adapter {
    interface OnItemClickListener {
        void onItemClick(DressBackResult result, int index);
    }

    /**
     * Replaced as a whole by setItems, not copied, so the caller's list is the one shown; it may
     * become null, which getItemCount treats as empty.
     */
    private List<DressBackBean> items = new ArrayList<>();
    /**
     * Fixed at construction. It picks which image field is bound and is passed to the listener as
     * text inside each result.
     */
    private int type;
    private OnItemClickListener listener;
    private Context context;
    public class DressBackViewHolder extends RecyclerView.ViewHolder {
        private ShoppingView shoppingView;
        private TextView nameText , subNameText;
        private RelativeLayout relativeLayout, newRelative;
        public DressBackViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.dress_Relative);
            newRelative = itemView.findViewById(R.id.dress_new_relative);
            shoppingView = itemView.findViewById(R.id.dress_item_item_img_type);
            nameText = itemView.findViewById(R.id.dress_item_item_name);
            subNameText = itemView.findViewById(R.id.dress_item_item_subName);
        }
    }

    public DressBackAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public void setItems(List<DressBackBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<DressBackBean> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DressBackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_item_back, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {

        // A dress_status of 0 hides relativeLayout for this item; any other value shows it. Both
        // branches are needed because recycled holders keep the previous item's visibility.
        if (items.get(index).getDress_status() == 0) {
            ((DressBackViewHolder) holder).relativeLayout.setVisibility(View.GONE);
        } else {
            ((DressBackViewHolder) holder).relativeLayout.setVisibility(View.VISIBLE);
        }
        ((DressBackViewHolder) holder).nameText.setText(items.get(index).getName());
        ((DressBackViewHolder) holder).subNameText.setText("" + items.get(index).getTime());

        // Type 2 binds getSeat_img; every other type binds getImg.
        if (type == 2) {
            ((DressBackViewHolder) holder).shoppingView.showImage(items.get(index).getSeat_img());
        } else {
            ((DressBackViewHolder) holder).shoppingView.showImage(items.get(index).getImg());
        }
        ((DressBackViewHolder) holder).newRelative.setOnClickListener(view -> {
            // Only the newRelative area reacts to taps, not the whole item view.
            onItemClick(index, view);
        });

    }

    private void onItemClick(int index, View view) {
        if (listener != null) {
            // The type is sent as a string, so type 2 arrives as "2". With no listener set, taps
            // are ignored.
            listener.onItemClick(new DressBackResult(items.get(index), type + ""), index);
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero items, so setItems(null) leaves an empty grid instead of
        // failing here.
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
