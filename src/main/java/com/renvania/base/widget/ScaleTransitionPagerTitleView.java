/*
 * A tab title whose size and text colour follow how far its page is selected. onSelectionChanged
 * receives that fraction, and the setters supply the smallest scale and the two colours to blend
 * between.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title that grows from minScale to full size and blends from the normal to the selected
 * colour as its page is selected.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private float minScale = 0.75f;
    /**
     * Both colours start at 0, which is fully transparent, until setNormalColor and
     * setSelectedColor are called.
     */
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelectionChanged(float selectedPercent) {
        // Scales linearly from minScale at 0 to full size at 1. With 0.75, a half-selected tab
        // scales to 0.875.
        float scale = minScale + (1 - minScale) * selectedPercent;
        setScaleX(scale);
        setScaleY(scale);
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, selectedPercent));
    }
}
