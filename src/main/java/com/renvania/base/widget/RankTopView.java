/*
 * Shows one top-ranked entry of a leaderboard as a custom FrameLayout. Every constructor stores
 * the context and calls initView, which inflates the layout into this view and looks up its
 * children once. The public setters then fill in the image, name, levels, sex, ID, content and
 * rank badges independently, in any order. The content line stays invisible until setContent is
 * called.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.R;
import com.renvania.base.helper.DensityUtil;
import com.renvania.base.helper.ImageLoader;

/**
 * 排行榜前三样式
 */
public class RankTopView extends FrameLayout {
    private int bigAvatarSize;
    private int smallAvatarSize;
    private Context context;

    private TextView nameView;
    private ImageView avatarView;
    private LevelView levelView;
    private SexView sexView;
    private TextView contentView;
    private ImageView rankAvatarView;
    private ImageView rankNumberView;
    private FrameLayout rankFrame;
    private TextView idView;

    public final static int TYPE_CHARM=0;
    public final static int TYPE_WEALTH=1;

    public RankTopView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public RankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public RankTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        // Pixel sizes for 100dp and 80dp, worked out once from the screen density when the view is
        // built.
        bigAvatarSize = DensityUtil.instance.dp(context,100);
        smallAvatarSize=DensityUtil.instance.dp(context,80);
        // With attachToRoot true, the children are added to this view and the returned view is
        // this view itself, so the lookups below search its own tree.
        View itemView= LayoutInflater.from(context).inflate(R.layout.layout_rank_top,this,true);

        nameView=itemView.findViewById(R.id.tv_name);
        avatarView=itemView.findViewById(R.id.iv_avter);
        levelView=itemView.findViewById(R.id.iv_level);
        sexView=itemView.findViewById(R.id.tv_sex);
        contentView=itemView.findViewById(R.id.tv_content);
        rankAvatarView=itemView.findViewById(R.id.iv_avter_rank);
        rankFrame=itemView.findViewById(R.id.fl_rank_top);
        rankNumberView=itemView.findViewById(R.id.iv_number_rank);
        idView=itemView.findViewById(R.id.tv_id);

        // INVISIBLE rather than GONE, so the row keeps its space while empty; setContent makes it
        // visible.
        contentView.setVisibility(View.INVISIBLE);
    }


    public void setImg(String imageUrl) {
        ImageLoader.INSTANCE.loadImage(context,imageUrl,avatarView);
    }

    public void setContent(String content) {
        contentView.setVisibility(View.VISIBLE);
        // Expects a colon in content and shows only the piece between the first colon and the next
        // one, e.g. "score:1200" shows "1200". Without a colon the split yields a single piece and
        // index 1 does not exist.
        contentView.setText(content.split(":")[1]);
    }

    public void setRankType(int type) {
        // Only type 2 selects the frame. Type 1 takes the first crown icon, and any other value,
        // TYPE_CHARM included, takes the second. The icon is placed at the start side of the
        // content text.
        rankFrame.setSelected(type==2);
        if (type==1) {
            contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_gx_rank_crown,0,0,0);
        } else {
            contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_ml_rank_crown,0,0,0);
        }
    }


    public void setName(String name) {
        nameView.setText(name);
    }

    public void setCharmLevel(int level) {
        levelView.setCharmLevel(level);
    }

    public void setWealthLevel(int level) {
        levelView.setWealthLevel(level);
    }

    public void setSex(int sex) {
        // A sex of 1 marks the view selected; any other value clears it.
        sexView.setSeleted(sex);
    }

    public void setUserId(int Id){
        // Prefixes the number, e.g. 1024 becomes "ID:1024".
        idView.setText("ID:"+Id);
    }

    public void setRankTop(int top) {
        // Only ranks 2 and 3 set the avatar ring and number label; any other value leaves both
        // images as they are.
        if (top==2) {
            rankAvatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.base_icon_rank_top_2));
            rankNumberView.setImageResource(R.drawable.base_icon_rank_top_label_2);
        }
        if (top==3) {
            rankAvatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.base_icon_rank_top_3));
            rankNumberView.setImageResource(R.drawable.base_icon_rank_top_label_3);
        }
    }


}
