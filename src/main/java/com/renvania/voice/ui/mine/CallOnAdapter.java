/*
 * Shows a list of users, each with avatar, nickname, ID, gender, wealth and charm levels, an
 * official badge and a formatted time, and opens that user's homepage when a row is tapped. The
 * adapter keeps its own list: setData replaces its contents and addData appends to them, and both
 * redraw the whole list. The Context given to the constructor is used to inflate rows, load
 * avatars and start the homepage activity.
 */
package com.renvania.voice.ui.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvania.base.bean.CallOnBean;
import com.renvania.base.helper.DateUtils;
import com.renvania.base.helper.ImageLoader;
import com.renvania.base.widget.LevelView;
import com.renvania.base.widget.SexView;
import com.renvania.voice.R;
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity;

import java.util.ArrayList;
import java.util.List;

public class CallOnAdapter extends RecyclerView.Adapter<CallOnAdapter.CallOnViewHolder> {

    /**
     * Owned by the adapter. setData and addData copy the caller's elements into it, so later
     * changes to the caller's list do not show here.
     */
    private List<CallOnBean> callOnList = new ArrayList<>();

    private Context context;

    public CallOnAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before copying, so passing an empty list empties the screen. notifyDataSetChanged
     * rebinds every visible row.
     */
    public void setData(List<CallOnBean> dataList) {
        callOnList.clear();
        callOnList.addAll(dataList);
        notifyDataSetChanged();

    }

    /**
     * Appends after the existing rows, as needed for loading the next page. Earlier items keep
     * their positions.
     */
    public void addData(List<CallOnBean> dataList) {
        callOnList.addAll(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CallOnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_on_user, parent, false);
        return new CallOnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CallOnViewHolder holder, final int position) {
        // Only official_type 1 shows the badge. Both branches set visibility because holders are
        // recycled, so a badge left over from an earlier row must be hidden.
        if (callOnList.get(position).getOfficial_type() == 1) {
            holder.officialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.officialIcon.setVisibility(View.GONE);
        }
        holder.timeText.setText(DateUtils.formatTime(callOnList.get(position).getCreate_time()));
        holder.nameText.setText(callOnList.get(position).getNickname());
        // For user_id 1024 this shows "ID:1024".
        holder.idText.setText("ID:" + callOnList.get(position).getUser_id());
        // The grade comes from a nested level object on the bean. Charm level is read the same way
        // below.
        holder.wealthLevelView.setWealthLevel(callOnList.get(position).getWealth_level().getGrade());
        holder.sexView.setSeleted(callOnList.get(position).getGender());
        ImageLoader.INSTANCE.loadAvatar(context, callOnList.get(position).getFace(), holder.avatarImage);
        holder.charmLevelView.setCharmLevel(callOnList.get(position).getCharm_level().getGrade());
        // The lambda captures the position at bind time. Every change to the list goes through
        // notifyDataSetChanged, which rebinds the visible rows, so the captured position matches
        // the current list.
        holder.itemView.setOnClickListener(view -> {
            openUserHomepage(position, view);
        });

    }

    private void openUserHomepage(int position, View view) {
        // Concatenating with "" turns the numeric user id into the String that createIntent takes.
        context.startActivity(UserHomepageActivity.createIntent(context, callOnList.get(position).getUser_id() + ""));
    }

    @Override
    public int getItemCount() {
        return callOnList.size();
    }

    /**
     * Looks up each child view once per inflated row. The ids come from the R classes of several
     * modules, which resolve against the merged resources of the app.
     */
    static class CallOnViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;
        TextView idText;
        TextView nameText;
        TextView statusText;
        SexView sexView;
        LevelView wealthLevelView;
        private TextView timeText;
        LevelView charmLevelView;
        private ImageView officialIcon;

        public CallOnViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(com.renvania.room.R.id.iv_avter);
            idText = itemView.findViewById(com.renvania.gift.R.id.tv_id);
            nameText = itemView.findViewById(com.renvania.gift.R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
            sexView = itemView.findViewById(R.id.tv_sex);
            wealthLevelView = itemView.findViewById(com.renvania.base.R.id.iv_gongxian);
            timeText = itemView.findViewById(com.renvania.base.R.id.tv_time);
            charmLevelView = itemView.findViewById(com.renvania.base.R.id.iv_meili);
            officialIcon = itemView.findViewById(com.pugxqyy.voice.R.id.official_tv);
        }
    }
}
