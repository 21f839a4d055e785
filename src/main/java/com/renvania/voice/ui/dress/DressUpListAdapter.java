/*
 * Lists dress groups, one row per group, with a bold title above a nested three-column grid of
 * that group's items. The type given to the constructor is stamped on every item through
 * DressNewAdapter.setItemsWithType. Because of that, all groups in one list share the same type
 * label and picture rule.
 */
package com.renvania.voice.ui.dress;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.event.DressUpListBean;
import com.renvania.voice.R;

import java.util.ArrayList;

public class DressUpListAdapter extends RecyclerView.Adapter {


    Activity activity;
    ArrayList<DressUpListBean> items;
    String title;
    int type;


    public DressUpListAdapter(Activity activity, String title, int type) {
        this.activity = activity;
        this.title = title;
        this.type = type;
    }

    /**
     * Does not call notifyDataSetChanged. The caller must refresh the list after setting it,
     * unless the list is set before the first layout.
     */
    public void setItems(ArrayList<DressUpListBean> items) {
        this.items = items;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public ListViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dress_up_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((ListViewHolder) holder, position);
    }


    public void bindHolder(@NonNull ListViewHolder holder, int position) {

        holder.titleText.setText(items.get(position).getName());
        // Fake bold draws the title heavier with its current typeface.
        holder.titleText.getPaint().setFakeBoldText(true);

        // A new nested adapter and layout manager are built on every bind, so a recycled row drops
        // the previous group's grid.
        DressNewAdapter adapter = new DressNewAdapter(holder.itemView.getContext());
        holder.listRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        holder.listRecycler.setAdapter(adapter);

        // This sets the stamped type on the group's beans in place.
        adapter.setItemsWithType(items.get(position).getList(), type);

    }

    @Override
    public int getItemCount() {
        // With no groups set yet, the list is empty.
        return items == null ? 0 : items.size();
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private RecyclerView listRecycler;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.up_text);
            listRecycler = itemView.findViewById(R.id.up_recycle);
        }
    }
}
