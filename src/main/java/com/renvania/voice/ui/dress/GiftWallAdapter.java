/*
 * Lists gifts as rows of icon, name and count. Whether the list shows every gift or caps it at
 * five rows depends on showAll, chosen at construction. setGifts replaces the contents and
 * appendGifts adds to the end; both redraw every row.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.GiftBean;
import com.renvania.base.helper.ImageLoader;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftViewHolder> {

    private List<GiftBean.DataBean> gifts = new ArrayList<>();
    private Context context;
    /**
     * Boxed, but always assigned from the primitive constructor argument, so it is never null when
     * getItemCount unboxes it.
     */
    private Boolean showAll;
    public GiftWallAdapter(Context context, boolean showAll) {
        this.context = context;
        this.showAll = showAll;
    }

    public void setGifts(List<GiftBean.DataBean> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    /**
     * gifts must not be null. With showAll false and five or more gifts already held, appended
     * gifts are stored but no new rows appear.
     */
    public void appendGifts(List<GiftBean.DataBean> gifts) {
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_gift_wall, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        GiftBean.DataBean dataBean = gifts.get(position);
        ImageLoader.instance.load(context, dataBean.getIcon(), holder.iconImage);
        holder.nameText.setText(dataBean.getName());
        // For example, a number of 3 shows "x 3".
        holder.numText.setText("x " + dataBean.getNumber());
    }

    @Override
    public int getItemCount() {
        // Unless showing all, at most 5 gifts are listed
        if (showAll || gifts.size() <= 5) {
            return gifts.size();
        } else {
            return 5;
        }
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconImage;
        private TextView numText;
        private TextView nameText;

        GiftViewHolder(View itemView) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.gift_iv);
            numText = itemView.findViewById(com.pugxqyy.voice.R.id.num_tv);
            nameText = itemView.findViewById(R.id.gift_name_tv);

        }
    }
}
