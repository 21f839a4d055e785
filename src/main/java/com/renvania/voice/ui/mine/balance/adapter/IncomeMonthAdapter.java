/*
 * Shows one row per month with its total, plus a collapsible nested XRecyclerView that lists that
 * month's income entries. Each holder owns an IncomeDetailAdapter, which onBindViewHolder fills
 * with the month's list. A tap calls toggleExpand, which flips the list between shown and hidden.
 * The expand icon's selected flag holds the state: selected means collapsed. Every bind resets a
 * row to collapsed.
 */
package com.renvania.voice.ui.mine.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.IncomeHistoryBean;
import com.renvania.base.widget.xrecyclerview.XRecyclerView;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class IncomeMonthAdapter extends RecyclerView.Adapter<IncomeMonthAdapter.IncomeMonthViewHolder> {

    /**
     * Replaced by reference in setData. The empty initial list gives a count of 0 until then.
     */
    private List<IncomeHistoryBean.ListBeanX> incomeList = new ArrayList<>();

    private Context context;

    public IncomeMonthAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<IncomeHistoryBean.ListBeanX> list) {
        this.incomeList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IncomeMonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_balance, parent, false);
        return new IncomeMonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IncomeMonthViewHolder holder, int position) {
        holder.monthText.setText(incomeList.get(position).getMonth());
        // A cash value of "120" shows as "120元".
        holder.totalText.setText(incomeList.get(position).getCash() + "元");
        // Resets the row to collapsed on every bind, so a recycled holder does not keep another
        // month's expanded state. Any setData call, through notifyDataSetChanged, collapses every
        // visible row.
        holder.expandIcon.setSelected(true);
        holder.expandIcon.setBackgroundResource(R.drawable.user_profit_retract);
        holder.profitList.setVisibility(View.GONE);
        // setAdapter registers the nested list as an observer. hasObservers is therefore true on
        // later binds, so each holder attaches its adapter, layout manager and header only once
        // and afterwards just swaps data.
        if (!holder.detailAdapter.hasObservers()) {
            holder.profitList.setAdapter(holder.detailAdapter);
            holder.profitList.setLayoutManager(new LinearLayoutManager(context));
            // Inflating with a null root drops the layout's own width and height. The next line
            // therefore sets MATCH_PARENT by WRAP_CONTENT explicitly.
            View headerView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.user_head_item_balance_open, null);
            headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder.profitList.addHeaderView(headerView);
        }
        // Runs on every bind, so a reused holder shows the entries of the month it is now bound
        // to.
        holder.detailAdapter.setData(incomeList.get(position).getList());
        // The nested list shows a fixed set of entries, so its pull-to-refresh and load-more are
        // turned off.
        holder.profitList.setPullRefreshEnabled(false);
        holder.profitList.setLoadingMoreEnabled(false);
        holder.itemView.setOnClickListener(view -> toggleExpand(holder, view));
    }

    /**
     * Reads the icon's selected flag as the collapsed state. If it is set, the method clears it,
     * switches to the open drawable and shows the list; otherwise it does the reverse.
     */
    private static void toggleExpand(@NonNull IncomeMonthViewHolder holder, View view) {
        if (holder.expandIcon.isSelected()) {
            holder.expandIcon.setSelected(false);
            holder.expandIcon.setBackgroundResource(R.drawable.user_profit_open);
            holder.profitList.setVisibility(View.VISIBLE);
        } else {
            holder.expandIcon.setSelected(true);
            holder.expandIcon.setBackgroundResource(R.drawable.user_profit_retract);
            holder.profitList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return incomeList.size();
    }

    static class IncomeMonthViewHolder extends RecyclerView.ViewHolder {

        private TextView monthText;

        private TextView totalText;

        private ImageView expandIcon;

        private XRecyclerView profitList;

        private IncomeDetailAdapter detailAdapter;

        public IncomeMonthViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            totalText = itemView.findViewById(R.id.tv_total);
            expandIcon = itemView.findViewById(R.id.iv_open);
            profitList = itemView.findViewById(R.id.rv_profit_info);
            // Created once per holder, so the nested adapter is reused together with the row that
            // owns it.
            detailAdapter = new IncomeDetailAdapter();
        }
    }
}
