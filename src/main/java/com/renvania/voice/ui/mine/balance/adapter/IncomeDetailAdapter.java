/*
 * Shows income detail rows with time, cash, a "+"-prefixed money amount and a percent.
 * IncomeMonthAdapter creates one of these for each month row and feeds it that month's entries
 * through setData. setData keeps the given list by reference.
 */
package com.renvania.voice.ui.mine.balance.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.IncomeHistoryBean;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailAdapter extends RecyclerView.Adapter<IncomeDetailAdapter.IncomeDetailViewHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before setData is called. After that it is the
     * caller's list, not a copy.
     */
    private List<IncomeHistoryBean.ListBeanX.ListBean> detailList = new ArrayList<>();

    /**
     * Replaces the reference instead of copying it. Later edits to the passed list show up on the
     * next rebind.
     */
    public void setData(List<IncomeHistoryBean.ListBeanX.ListBean> list){
        this.detailList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IncomeDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // There is no stored Context, so the parent's context is used for inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_balance_open, parent, false);
        return new IncomeDetailViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull IncomeDetailViewHolder holder, int position) {

        holder.timeText.setText(detailList.get(position).getTime());
        holder.cashText.setText(detailList.get(position).getCash());
        // A money value of 15 shows as "+15". Time, cash and percent are shown without a prefix.
        holder.moneyText.setText("+" + detailList.get(position).getMoney());
        holder.percentText.setText(detailList.get(position).getPercent());


    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    /**
     * Holds the four TextViews of one detail row.
     */
    static class IncomeDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;

        private TextView cashText;

        private TextView percentText;

        private TextView moneyText;

        IncomeDetailViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            cashText = itemView.findViewById(R.id.tv_profit);
            percentText = itemView.findViewById(R.id.tv_percent);
            moneyText = itemView.findViewById(com.renvania.room.R.id.tv_money);
        }
    }

}
