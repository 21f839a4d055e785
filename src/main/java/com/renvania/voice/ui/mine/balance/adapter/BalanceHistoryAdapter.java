/*
 * Shows balance top-up history rows with the time, the diamonds gained and the gold beans spent. A
 * tapped row is marked selected. The list is held by reference, so the caller owns it and must
 * keep it in step with the adapter.
 */
package com.renvania.voice.ui.mine.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.bean.BalanceHistoryBean;
import com.renvania.voice.R;

import java.util.List;

public class BalanceHistoryAdapter extends RecyclerView.Adapter<BalanceHistoryAdapter.BalanceHistoryViewHolder> {

    /**
     * This is the caller's list, not a copy. Changes made to it appear only after the adapter is
     * notified.
     */
    private List<BalanceHistoryBean> historyList;

    private Context context;

    public BalanceHistoryAdapter(List<BalanceHistoryBean> historyList, Context context) {
        this.historyList = historyList;
        this.context = context;
    }

    @NonNull
    @Override
    public BalanceHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.user_item_balance_history,
                viewGroup, false);
        return new BalanceHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceHistoryViewHolder viewHolder, final int position) {

        viewHolder.timeText.setText(historyList.get(position).getTime());
        viewHolder.diamondText.setText("+" + historyList.get(position).getDiamond()
                + historyList.get(position).getSend() + "钻石");
        // The price gets a leading "-" and a unit suffix, so a price of 30 shows as "-30金豆".
        viewHolder.goldText.setText("-" + historyList.get(position).getPrice() + "金豆");

        // A new listener is set on each bind and replaces the one from the row's previous use. The
        // NBSActionInstrumentation enter and exit calls wrap the body of the handler.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sets the row's selected state so a selector background can reflect the tap.
                // Nothing in this adapter clears it.
                viewHolder.itemView.setSelected(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    /**
     * Caches the three TextViews filled on each bind.
     */
    static class BalanceHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView diamondText;
        TextView goldText;

        public BalanceHistoryViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_createtime);
            diamondText = itemView.findViewById(com.renvania.imkit.R.id.tv_price);
            goldText = itemView.findViewById(R.id.tv_lineno);

        }
    }
}
