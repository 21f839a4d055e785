// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.PickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerItemView;

import java.util.ArrayList;

/** The grid of a folder's media; a tap goes to the listener. */
public class PickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(ImageItem item, int position);
    }

    private final ArrayList<ImageItem> items;
    private final ArrayList<ImageItem> selected;
    private final PickerPresenter presenter;
    private final PickerUiConfig uiConfig;
    private final OnItemClickListener listener;

    public PickerItemAdapter(ArrayList<ImageItem> items, ArrayList<ImageItem> selected, PickerPresenter presenter,
                             PickerUiConfig uiConfig, OnItemClickListener listener) {
        this.items = items;
        this.selected = selected;
        this.presenter = presenter;
        this.uiConfig = uiConfig;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PickerItemView view = uiConfig.getControllerViewFactory().createItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageItem item = items.get(position);
        ((PickerItemView) holder.itemView).bind(item, presenter, holder.itemView.getResources().getDisplayMetrics().widthPixels / 4,
                selected.indexOf(item));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
