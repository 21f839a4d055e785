/*
 * Shows a video's cover image with a close button on top, inflated from one layout in every
 * constructor. loadCover fills the cover, and the close button is either shown with a listener or
 * hidden on demand.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.R;
import com.renvania.base.helper.ImageLoader;

public class TMVideoView extends FrameLayout {

    private Context context;

    private RoundImageView coverView;
    private ImageView closeView;

    public TMVideoView(@NonNull Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public TMVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public TMVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    private void initView() {
        // Children are attached to this view, so the findViewById calls below search its own tree.
        LayoutInflater.from(context).inflate(R.layout.base_layout_video_view,this,true);
        coverView=findViewById(R.id.iv_conver);
        closeView=findViewById(R.id.iv_close);
    }

    public void loadCover(String cover) {
        ImageLoader.INSTANCE.loadImage(context,cover,coverView,R.drawable.base_placeholder_photo_big);
    }

    public void hideCloseButton() {
        // GONE, so the button also gives up its layout space.
        closeView.setVisibility(GONE);
    }

    public void setCloseLisener(OnClickListener close) {
        // Setting a listener also makes the button visible again, undoing hideCloseButton.
        closeView.setVisibility(VISIBLE);
        closeView.setOnClickListener(close);
    }


}
