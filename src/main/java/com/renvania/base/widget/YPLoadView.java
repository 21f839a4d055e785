/*
 * Loading widget that inflates its layout into itself and starts loading an SVGA animation into
 * that layout's image view as soon as it is built, whichever constructor is used.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.R;
import com.renvania.base.helper.ImageLoader;

public class YPLoadView extends LinearLayout {

    private SVGAImageView animView;

    public YPLoadView(Context context) {
        super(context);
        initView();
    }

    public YPLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public YPLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's views to this LinearLayout, so
        // findViewById below finds content_iv among them.
        View.inflate(getContext(), R.layout.common_loading_dialog, this);
        animView = findViewById(R.id.content_iv);
        // Runs during construction, so the animation load starts before the view is attached to a
        // window.
        ImageLoader.instance.load(getContext(), animView, "common_loading_anim.svga",0, true, null);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
