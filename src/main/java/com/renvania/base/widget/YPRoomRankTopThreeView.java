/*
 * Shows the avatars of the top three entries of a rank list in three image slots inflated from a
 * layout. Each constructor inflates the layout and looks up the slots, so the slots exist before
 * any load call. setRankList picks faces by position and passes them to the three load methods. A
 * null or empty face loads the placeholder drawable instead of a URL.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.R;
import com.renvania.base.bean.RankBean;
import com.renvania.base.helper.ImageLoader;

import java.util.List;

public class YPRoomRankTopThreeView extends FrameLayout {

    private ImageView rank1View;

    private ImageView rank2View;

    private ImageView rank3View;

    /**
     * Stored so the load methods can pass a Context to the image loader after construction.
     */
    private Context context;

    public YPRoomRankTopThreeView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public YPRoomRankTopThreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YPRoomRankTopThreeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.common_room_rank_top_three, this, true);
        rank1View = view.findViewById(R.id.iv_rank_1);
        rank2View = view.findViewById(R.id.iv_rank_2);
        rank3View = view.findViewById(R.id.iv_rank_3);
    }

    public void setRankList(List<RankBean> list) {
        // An empty list returns early and leaves whatever avatars were loaded before. A null list
        // throws NullPointerException here.
        if (list.isEmpty()) {
            return;
        }
        // Passing "" makes the missing ranks fall back to the placeholder: a list of 1 fills slot
        // one and resets slots two and three.
        if (list.size() == 1) {
            loadFirstAvatar(list.get(0).getFace());
            loadSecondAvatar("");
            loadThirdAvatar("");
        } else if (list.size() == 2) {
            loadFirstAvatar(list.get(0).getFace());
            loadSecondAvatar(list.get(1).getFace());
            loadThirdAvatar("");
        } else if (list.size() >= 3) {
            loadFirstAvatar(list.get(0).getFace());
            loadSecondAvatar(list.get(1).getFace());
            loadThirdAvatar(list.get(2).getFace());
        }
    }

    public void loadFirstAvatar(String url) {
        // TextUtils.isEmpty is true for both null and "", so either value shows the placeholder.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.loader.load(context, R.drawable.common_avter_placeholder, rank1View);
        } else {
            ImageLoader.loader.load(context, url, rank1View);
        }
    }

    public void loadSecondAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.loader.load(context, R.drawable.common_avter_placeholder, rank2View);
        } else {
            ImageLoader.loader.load(context, url, rank2View);
        }
    }

    public void loadThirdAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            ImageLoader.loader.load(context, R.drawable.common_avter_placeholder, rank3View);
        } else {
            ImageLoader.loader.load(context, url, rank3View);
        }
    }


}
