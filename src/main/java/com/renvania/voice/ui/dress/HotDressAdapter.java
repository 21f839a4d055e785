/*
 * Shows the hot dress items as cards. Each card has a name, a day count or type icon, a badge from
 * the label URL, a preview picture and a type label. setItems replaces the list and addItems
 * appends to it, and both refresh. Badges come from the label for both kind 1 and kind 3. Pictures
 * whose URL contains "svga" are handled apart from the rest. A tap copies the bean into a
 * DressItemDetail and posts it.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.DressUpAllBean;
import com.renvania.base.helper.ImageLoader;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressItemDetail;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists hot dress items. Tapping a row builds a DressItemDetail from that item and passes it to
 * EventBus.
 */
public class HotDressAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * This is the caller's own list, not a copy. addItems adds into it.
     */
    List<DressUpAllBean.HotBean> items;

    public HotDressAdapter(Context context) {
        this.context = context;

    }

    public void setItems(List<DressUpAllBean.HotBean> items) {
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
    public HotViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_hot_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotViewHolder) holder, position);
    }

    public void bindHolder(@NonNull HotViewHolder holder, int position) {

        bindItem(holder, position);
    }

    private void bindItem(HotViewHolder holder, int position) {

        holder.nameText.setText(items.get(position).getName());

        // Kind 0 shows the time row with a day count, so a time of 3 shows "3天". Every other kind
        // shows levelTypeImg.
        if (items.get(position).getKind() == 0) {
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.levelTypeImg.setVisibility(View.GONE);
            holder.timeText.setText(items.get(position).getTime() + "天");

        } else {
            holder.timeLayout.setVisibility(View.GONE);
            holder.levelTypeImg.setVisibility(View.VISIBLE);
        }


        // An empty label hides both badges. Kind 1 loads the label into limitImg and kind 3 into
        // levelImg, hiding the other badge; any other kind hides both.
        if (items.get(position).getLabel().length() == 0) {
            holder.levelImg.setVisibility(View.GONE);
            holder.limitImg.setVisibility(View.GONE);
        } else if (items.get(position).getKind() == 1) {
            holder.limitImg.setVisibility(View.VISIBLE);
            holder.levelImg.setVisibility(View.GONE);
            // This loads the label directly with Glide into whichever badge is visible.
            Glide.with(context).load(items.get(position).getLabel()).into(holder.limitImg);
        } else if (items.get(position).getKind() == 3) {
            holder.levelImg.setVisibility(View.VISIBLE);
            holder.limitImg.setVisibility(View.GONE);
            Glide.with(context).load(items.get(position).getLabel()).into(holder.levelImg);
        } else {
            holder.levelImg.setVisibility(View.GONE);
            holder.limitImg.setVisibility(View.GONE);
        }

        // img must not be null, because contains is called on it below.
        String img = items.get(position).getImg();
        // Logs both picture URLs at debug level under one tag, with null printed as "null".
        Log.d("upItemBeans", img + "");
        Log.d("upItemBeans", items.get(position).getSeat_img() + "");
        // Images containing "svga" are not loaded directly. A type 2 item shows its seat_img, and
        // other such items show no picture.
        if (img.contains("svga")) {
            if (items.get(position).getType() == 2) {
                // 座驾
                ImageLoader.loader.loadImage(context, items.get(position).getSeat_img(), holder.itemImg);
            } else {
                // Clearing cancels any pending load and removes a picture left on the view by a
                // recycled holder.
                Glide.with(context).clear(holder.itemImg);
            }
        } else {
            ImageLoader.loader.loadImage(context, items.get(position).getImg(), holder.itemImg);
        }

        // The type label is set last. It uses the item's own type, since this adapter never
        // overrides it.
        setTypeLabel(items.get(position).getType(), holder);

        // The click is wrapped in enter and exit instrumentation calls around sendDressEvent, so
        // it uses an anonymous class rather than a lambda.
        holder.newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                sendDressEvent(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // With no list set yet, the list is empty.
        return items == null ? 0 : items.size();
    }

    public class HotViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, timeText, subNameText;
        private ImageView limitImg, levelImg, itemImg, levelTypeImg;
        private RelativeLayout timeLayout, newLayout;

        public HotViewHolder(@NonNull View itemView) {
            super(itemView);
            timeLayout = itemView.findViewById(R.id.dress_item_item_timeRelative);
            newLayout = itemView.findViewById(R.id.dress_new_relative);
            timeText = itemView.findViewById(R.id.dress_item_item_timeText);
            limitImg = itemView.findViewById(R.id.dress_item_item_limit);
            levelImg = itemView.findViewById(R.id.dress_item_item_level);
            itemImg = itemView.findViewById(R.id.dress_item_item_img);
            nameText = itemView.findViewById(R.id.dress_item_item_name);
            subNameText = itemView.findViewById(R.id.dress_item_item_subName);
            levelTypeImg = itemView.findViewById(R.id.dress_item_item_levelImg);
        }
    }

    /**
     * Types 0 to 4 map to fixed label strings. Any other type leaves subNameText as it was.
     */
    private void setTypeLabel(int type, HotViewHolder viewHolder) {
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
     * Copies the bean field by field. The numeric time becomes a string, so 15 becomes "15". The
     * result is posted on the default EventBus, and any subscriber for DressItemDetail handles it.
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
