/*
 * Shows the dress items of one group as cards. Each card has a name, either a day count or a type
 * icon, an optional limit or level badge, a preview picture and a type label. setItems and
 * setItemsWithType replace the list and refresh it, and addItems appends to it. bindItem reads
 * every field from the HotBean at its position. A tap on a card goes to sendDressEvent, which
 * copies the bean into a DressItemDetail.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.ShoppingView;
import com.renvania.base.bean.DressUpAllBean;
import com.renvania.base.helper.ImageLoader;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressItemDetail;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Grid of dress items for one group. Tapping an item builds a DressItemDetail from it and passes
 * it to EventBus.
 */
public class DressNewAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * This is the caller's own list, not a copy. setItems keeps it as given, and addItems adds
     * into it.
     */
    List<DressUpAllBean.HotBean> items;

    public DressNewAdapter(Context context) {
        this.context = context;

    }

    public void setItems(List<DressUpAllBean.HotBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Sets the given type on every bean in place before storing the list. The label and the
     * picture choice then follow this type rather than the bean's own. An empty list stamps
     * nothing and shows zero cards. A null list throws in the loop.
     */
    public void setItemsWithType(List<DressUpAllBean.HotBean> items, int type) {
        for (DressUpAllBean.HotBean hotBean : items) {

            hotBean.setType(type);
        }

        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Needs an earlier setItems. While items is still null, addAll throws NullPointerException.
     */
    public void addItems(List<DressUpAllBean.HotBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public NewViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_new_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((NewViewHolder) holder, position);
    }

    public void bindHolder(@NonNull NewViewHolder holder, int position) {

        bindItem(holder, position);
    }

    private void bindItem(NewViewHolder holder, int position) {

        holder.nameText.setText(items.get(position).getName());

        // Kind 0 shows the time row with a day count, so a time of 7 shows "7天". Every other kind
        // shows typeImg.
        if (items.get(position).getKind() == 0) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.typeImg.setVisibility(View.GONE);
            holder.timeText.setText(items.get(position).getTime() + "天");

        } else {
            holder.timeLayout.setVisibility(View.GONE);
            holder.typeImg.setVisibility(View.VISIBLE);
        }


        // Kind 1 shows the limit badge, and kind 3 shows the level badge loaded from the label
        // URL. Any other kind hides both badges. Every branch sets both visibilities, so a
        // recycled card never keeps an old badge.
        if (items.get(position).getKind() == 1) {
            holder.limitImg.setVisibility(View.VISIBLE);
            holder.levelImg.setVisibility(View.GONE);
        } else if (items.get(position).getKind() == 3) {
            holder.levelImg.setVisibility(View.VISIBLE);
            holder.limitImg.setVisibility(View.GONE);
            ImageLoader.loader.loadImage(context, items.get(position).getLabel(), holder.levelImg);
        } else {
            holder.limitImg.setVisibility(View.GONE);
            holder.levelImg.setVisibility(View.GONE);
        }

        // Type 2 items show seat_img and all other types show img. With setItemsWithType, this is
        // the stamped type.
        if (items.get(position).getType() == 2) {
            holder.shoppingView.setImageUrl(items.get(position).getSeat_img());
        } else {
            holder.shoppingView.setImageUrl(items.get(position).getImg());
        }
        // The type label is set after the picture. It uses the same type value.
        setTypeLabel(items.get(position).getType(), holder);

        holder.newLayout.setOnClickListener(view -> onItemClick(position, view));

    }

    private void onItemClick(int position, View view) {
        sendDressEvent(position);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the grid has zero cards.
        return items == null ? 0 : items.size();
    }

    public class NewViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, timeText, subNameText;
        private ImageView limitImg, levelImg, typeImg;
        private ShoppingView shoppingView;
        private RelativeLayout timeLayout, newLayout;

        public NewViewHolder(@NonNull View itemView) {
            super(itemView);
            timeLayout = itemView.findViewById(R.id.dress_item_item_timeRelative);
            newLayout = itemView.findViewById(R.id.dress_new_relative);
            timeText = itemView.findViewById(R.id.dress_item_item_timeText);
            limitImg = itemView.findViewById(R.id.dress_item_item_limit);
            levelImg = itemView.findViewById(R.id.dress_item_item_level);
            shoppingView = itemView.findViewById(R.id.dress_item_item_img_type);
            nameText = itemView.findViewById(R.id.dress_item_item_name);
            subNameText = itemView.findViewById(R.id.dress_item_item_subName);
            typeImg = itemView.findViewById(R.id.dress_item_item_levelImg);
        }
    }

    /**
     * Types 0 to 4 map to fixed label strings. Any other type leaves subNameText as it was.
     */
    private void setTypeLabel(int type, NewViewHolder viewHolder) {
        switch (type) {
            case 0:
                viewHolder.subNameText.setText("座位框");
                break;
            case 1:
                viewHolder.subNameText.setText("入场横幅");
                break;
            case 2:
                viewHolder.subNameText.setText("座驾");
                break;
            case 3:
                viewHolder.subNameText.setText("头像框");
                break;
            case 4:
                viewHolder.subNameText.setText("麦上光圈");
                break;
            default:
                break;
        }
    }

    /**
     * Copies the bean field by field. The numeric time becomes a string, so 30 becomes "30". The
     * result is posted on the default EventBus, and any subscriber there for DressItemDetail
     * handles the tap.
     */
    private void sendDressEvent(int position) {
        DressItemDetail dressItemDetail = new DressItemDetail();
        DressUpAllBean.HotBean hotBean = items.get(position);
        dressItemDetail.setQuantity(hotBean.getConfine());
        dressItemDetail.setNote(hotBean.getCustom_time());
        dressItemDetail.setDescription(hotBean.getDescription());
        dressItemDetail.setId(hotBean.getId());
        dressItemDetail.setIcon(hotBean.getImg());
        dressItemDetail.setKind(hotBean.getKind());
        dressItemDetail.setLabel(hotBean.getLabel());
        dressItemDetail.setName(hotBean.getName());
        dressItemDetail.setNote(hotBean.getNote());
        dressItemDetail.setPrice(hotBean.getPrice());
        dressItemDetail.setSeatImg(hotBean.getSeat_img());

        dressItemDetail.setSort(hotBean.getSort());
        dressItemDetail.setTime(hotBean.getTime() + "");
        dressItemDetail.setType(hotBean.getType());
        dressItemDetail.setNobleName(hotBean.getNoble_name());
        EventBus.getDefault().post(dressItemDetail);
    }

}
