/*
 * An ImageView that marks sex through its selected state, with a shared background drawable
 * applied in every constructor.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.renvania.base.R;

/**
 * 性别标识
 */
public class SexView extends ImageView {
    private Context context;
    public SexView(Context context) {
        super(context);
        this.context=context;
        initBackground();
    }

    public SexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initBackground();
    }

    public SexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initBackground();
    }

    private void initBackground() {
        //判断是不是5.0以上版本
        if(Build.VERSION.SDK_INT>20) {
            // Runs only on API 21 and up, where Context.getDrawable exists; older devices keep no
            // background.
            this.setBackground(context.getDrawable(R.drawable.base_bg_sex));
        }
    }

    public void setSeleted(boolean seleted) {
        setSelected(seleted);
    }

    public void setSeleted(int sex) {
        // Only 1 selects the view; any other value, such as 0 or 2, leaves it unselected.
        setSelected(sex==1);
    }
}
