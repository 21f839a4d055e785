/*
 * Shows the avatars of the top three ranked entries in three image slots. Every constructor
 * inflates the same layout into this frame and stores the three image views and the context; each
 * load method then fills one slot, falling back to a placeholder drawable when no URL is given.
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
import com.renvania.base.helper.ImageLoader;

public class YPHomeRankTopThreeView extends FrameLayout {
    private ImageView rankOneView;
    private ImageView rankTwoView;
    private ImageView rankThreeView;

    private Context context;

    public YPHomeRankTopThreeView(@NonNull Context context) {
        super(context);
        this.initViews(context);
    }

    public YPHomeRankTopThreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public YPHomeRankTopThreeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    /**
     * Called from all three constructors so the fields are set however the view is created; the
     * load methods depend on these fields and the stored context.
     */
    private void initViews(Context context) {
        this.context = context;
        // With attachToRoot true, inflate adds the layout's views under this frame and returns
        // this frame, so the lookups below search those children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_home_rank_top_three, this, true);
        rankOneView = rootView.findViewById(R.id.iv_rank_1);
        rankTwoView = rootView.findViewById(R.id.iv_rank_2);
        rankThreeView = rootView.findViewById(R.id.iv_rank_3);
    }

    public void loadFirstAvatar(String avatarUrl) {
        // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder
        // instead of a URL load.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.instance.load(context, R.drawable.common_avter_placeholder, rankOneView);
        } else {
            ImageLoader.instance.load(context, avatarUrl, rankOneView);
        }
    }

    public void loadSecondAvatar(String avatarUrl) {
        // Same rule as the first slot: null or "" shows the placeholder.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.instance.load(context, R.drawable.common_avter_placeholder, rankTwoView);
        } else {
            ImageLoader.instance.load(context, avatarUrl, rankTwoView);
        }
    }

    public void loadThirdAvatar(String avatarUrl) {
        // Same rule as the first slot: null or "" shows the placeholder.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.instance.load(context, R.drawable.common_avter_placeholder, rankThreeView);
        } else {
            ImageLoader.instance.load(context, avatarUrl, rankThreeView);
        }
    }
}
