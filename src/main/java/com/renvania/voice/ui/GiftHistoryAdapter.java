/*
 * Displays gift history rows in a RecyclerView. The adapter keeps its own list of DataBean
 * entries, which setItems replaces and appendItems extends. Each bind builds the row text plus an
 * inline img tag for the gift icon and renders it as HTML, so HtmlImageGetter can load the icon
 * into the content TextView. The type given at construction selects one of two branches for
 * filling the price and text.
 */
package com.renvania.voice.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftHistoryBean;
import com.renvania.base.helper.HtmlImageGetter;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 礼物日志适配器
 */
public class GiftHistoryAdapter extends RecyclerView.Adapter<GiftHistoryAdapter.GiftHistoryHolder> {

    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to them do not reach
     * the rows until the next setItems or appendItems.
     */
    private List<GiftHistoryBean.ListBean.DataBean> items = new ArrayList<>();

    private Context context;

    private int type;

    public GiftHistoryAdapter(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    /**
     * Replaces every row and redraws the whole list.
     */
    public void setItems(List<GiftHistoryBean.ListBean.DataBean> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Adds to the end but still signals a full data change, so every visible row is rebound.
     */
    public void appendItems(List<GiftHistoryBean.ListBean.DataBean> items) {

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GiftHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftHistoryHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Every row uses the same layout; viewType is not consulted.
     */
    @NonNull
    public GiftHistoryHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftHistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_history, parent, false));
    }

    public void bindHolder(@NonNull GiftHistoryHolder holder, int position) {

        String text = "";
        if (type == 0) {
            holder.priceText.setText("" + items.get(position).getPrice() + "");
            holder.priceText.setTextColor(Color.parseColor(""));
            text = "" + items.get(position).getNickname() + "" + items.get(position).getName() + "" + items.get(position).getNum();
        } else {

            holder.priceText.setText("" + items.get(position).getPrice() + "");
            holder.priceText.setTextColor(Color.parseColor(""));
            text = "" + items.get(position).getNickname() + "" + items.get(position).getName() + "" + items.get(position).getNum();
        }
        holder.timeText.setText(items.get(position).getCreate_time());
        // Three spaces separate the text from an img tag whose src is the gift's icon;
        // Html.fromHtml turns that tag into an image span through the getter.
        StringBuilder content = new StringBuilder(text)
                .append("   <img src='" + items.get(position).getIcon() + "'>");

        // A new getter is created on each bind, tied to this row's content TextView.
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(
                holder.itemView.getContext(), holder.contentText, 17);
        SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(
                content.toString(), htmlImageGetter, null));
        holder.contentText.setText(spannable);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the four views of one row, found once when the row is inflated; their ids come from
     * three different R classes.
     */
    class GiftHistoryHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        ImageView giftIcon;

        TextView priceText;

        TextView timeText;

        public GiftHistoryHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(com.renvania.imkit.R.id.content_tv);
            giftIcon = itemView.findViewById(R.id.iv_gift_icon);
            priceText = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
        }
    }
}
