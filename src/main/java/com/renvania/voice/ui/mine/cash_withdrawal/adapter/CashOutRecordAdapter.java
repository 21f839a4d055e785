/*
 * Shows cash-out records with amount, record id, time, payout method and a status label. setData
 * replaces the adapter's own list and addData appends a further page, and each call redraws the
 * whole list. A numeric status code is turned into a text label when a row is bound.
 */
package com.renvania.voice.ui.mine.cash_withdrawal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.CashOutRecordBean;
import com.renvania.voice.R;

import java.util.ArrayList;
import java.util.List;

public class CashOutRecordAdapter extends RecyclerView.Adapter<CashOutRecordAdapter.CashOutViewHolder> {

    /**
     * Owned by the adapter. Callers' elements are copied in, so their lists can change without
     * affecting what is shown.
     */
    private List<CashOutRecordBean.ListBean> recordList = new ArrayList<>();

    /**
     * Clears before copying, so an empty list empties the screen.
     */
    public void setData(List<CashOutRecordBean.ListBean> list){
        this.recordList.clear();
        this.recordList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows for paged loading.
     */
    public void addData(List<CashOutRecordBean.ListBean> list){
        this.recordList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CashOutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_record, parent, false);
        return new CashOutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CashOutViewHolder holder, int position) {

        holder.moneyText.setText(recordList.get(position).getMoney());
        holder.orderNumberText.setText(recordList.get(position).getId());
        holder.timeText.setText(recordList.get(position).getCashout_time());
        holder.typeText.setText(recordList.get(position).getWay());
        // Codes 0 to 3 map to pending review, payment in progress, rejected and success. Any other
        // code sets no text, so the label keeps whatever the recycled view last showed.
        switch (recordList.get(position).getStatus()) {
            case 0:
                holder.stateText.setText("待审核");
                break;
            case 1:
                holder.stateText.setText("正在打款");
                break;
            case 2:
                holder.stateText.setText("已驳回");
                break;
            case 3:
                holder.stateText.setText("提现成功");
                break;
        }

    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class CashOutViewHolder extends RecyclerView.ViewHolder{

        private TextView timeText;

        private TextView moneyText;

        private TextView orderNumberText;

        private TextView stateText;

        private TextView typeText;

        public CashOutViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            moneyText = itemView.findViewById(com.renvania.room.R.id.tv_money);
            orderNumberText = itemView.findViewById(R.id.tv_order_number);
            stateText = itemView.findViewById(R.id.tv_state);
            typeText = itemView.findViewById(R.id.tv_type);
        }
    }
}
