/*
 * Shows one row per level entry in a RecyclerView, drawing each row's icon as a wealth level or a
 * charm level depending on the constructor flag. setLevels replaces the internal list with the
 * given items and refreshes every row.
 */
package com.renvania.voice.ui.mine.level;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.LevelBean;
import com.renvania.base.widget.LevelView;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {

    /**
     * The adapter keeps its own list, and setLevels copies items into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<LevelBean> levels = new ArrayList<>();
    private Context context;
    private boolean wealth;

    public LevelAdapter(Context context, boolean wealth) {
        this.context = context;
        this.wealth = wealth;
    }

    /**
     * A null argument makes addAll throw, after the old items have already been cleared.
     */
    public void setLevels(List<LevelBean> levels) {
        this.levels.clear();
        this.levels.addAll(levels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_level_ml, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (wealth) {
            // The level comes from the row position, not from the bean: row 0 shows 1, row 1 shows
            // 11 and row 2 shows 21, a step of ten per row.
            holder.levelView.setWealthLevel(position * 10 + 1);
        } else {
            holder.levelView.setCharmLevel(position * 10 + 1);
        }
        // Only the name is taken from the bean.
        holder.nameView.setText(levels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LevelView levelView;
        TextView nameView;
        private TextView expView;

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids come from other modules' R classes, so the inflated layout must contain
            // them, or findViewById returns null.
            levelView = itemView.findViewById(com.renvania.imkit.R.id.iv_icon);
            nameView = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            expView = itemView.findViewById(R.id.tv_exp);
        }
    }
}
