/*
 * Binds one row per category: a title and a nested RecyclerView. The nested list's layout manager
 * is fixed when the holder is created, while a fresh child adapter is built on every bind. Taps in
 * the nested lists reach the outer listener. In mode 0 they first pass through onItemSelected,
 * which rewrites selection across all categories, refreshes the seat adapters recorded so far and
 * then forwards the item. The listener must be set before a tap.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.DressItemBean;
import com.renvania.base.bean.ShopMallItemBean;
import com.renvania.base.helper.DensityUtil;
import com.renvania.base.widget.GridSpacingItemDecoration;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists categories, each with its own nested item list. Mode picks the child adapter and layout: 0
 * DressSeatAdapter grid with selection, 1 DressItemAdapter list, 2 DressCarAdapter grid. Any
 * other mode leaves the nested list empty.
 */
public class DressCategoryAdapter extends RecyclerView.Adapter<DressCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private List<ShopMallItemBean> categories = new ArrayList<>();
    private OnDressClickListener listener;
    /**
     * Holds the seat adapters created in mode 0 so that onItemSelected can refresh them. Each
     * mode-0 bind adds one.
     */
    private List<DressSeatAdapter> adapters = new ArrayList<>();
    /**
     * Fixed at construction and also passed to every holder, so the layout manager and the child
     * adapter type always agree.
     */
    private int mode = 0;

    public DressCategoryAdapter(Context context, int mode)
    {
        this.context = context;
        this.mode = mode;
    }

    public void setListener(OnDressClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the entries into the owned list. notifyDataSetChanged rebinds every row, and each
     * rebind builds a new child adapter.
     */
    public void setCategories(List<ShopMallItemBean> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_shop_mall, parent, false);
        return new CategoryViewHolder(view,this.mode);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.titleText.setText(categories.get(position).getName());
        // Only mode 0 routes child taps through onItemSelected. Modes 1 and 2 give the outer
        // listener to the child directly.
        if (mode == 0) {
            DressSeatAdapter adapter = new DressSeatAdapter(context);
            adapter.setListener(this::onItemSelected);
            holder.itemList.setAdapter(adapter);
            adapter.setItems(categories.get(position).getList());
            adapters.add(adapter);
        }
        if (mode == 1) {

            DressItemAdapter adapter = new DressItemAdapter(context);
            adapter.setListener(listener);
            holder.itemList.setAdapter(adapter);
            adapter.setItems(categories.get(position).getList());

        }
        if (mode == 2) {

            DressCarAdapter adapter = new DressCarAdapter(context);
            adapter.setOnItemClickListener(listener);
            holder.itemList.setAdapter(adapter);
            adapter.setItems(categories.get(position).getList());

        }
    }

    /**
     * Matches by reference (!=), so the item must be the same object held in the category lists.
     * For example, with two categories of three items each and a tap on the second item of the
     * first, all six items are updated and only that one becomes selected.
     */
    private void onItemSelected(DressItemBean item) {
        // Only the clicked item stays selected across all categories
        for (int i = 0; i < categories.size(); i++) {
            // getList() must not be null for any category, or this loop throws.
            for (int j = 0; j < categories.get(i).getList().size(); j++) {
                if (categories.get(i).getList().get(j) != item) {
                    categories.get(i).getList().get(j).setSelected(false);
                } else {
                    categories.get(i).getList().get(j).setSelected(true);
                }
            }
        }

        for (DressSeatAdapter adapter : adapters) {
            // Notifies with a payload instead of a full change, so an adapter that handles
            // payloads, as DressCarAdapter does, can refresh only selection.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "select");
        }

        // The listener runs last, after the selection state and the refresh notifications are in
        // place, so it sees the final state. It must not be null.
        listener.onClick(item);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RecyclerView itemList;

        /**
         * The mode is read once per holder. Modes 0 and 2 both get a two-column grid with a 10dp
         * spacing converted to pixels, while mode 1 gets a vertical list with no decoration.
         */
        public CategoryViewHolder(View itemView,int mode) {
            super(itemView);
            titleText = itemView.findViewById(com.renvania.gift.R.id.tv_title);
            itemList = itemView.findViewById(R.id.rv_list);
            if (mode == 0) {
                itemList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                itemList.addItemDecoration(new GridSpacingItemDecoration(
                        2,
                        DensityUtil.instance.dp2px(itemView.getContext(), 10.0F),
                        false
                ));
            }

            if (mode ==1 ) {
                itemList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            }

            if(mode == 2)
            {
                itemList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
                itemList.addItemDecoration(new GridSpacingItemDecoration(
                        2,
                        DensityUtil.instance.dp2px(itemView.getContext(), 10.0F),
                        false
                ));
            }
        }
    }
}
