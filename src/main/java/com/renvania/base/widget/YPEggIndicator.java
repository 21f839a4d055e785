/*
 * Builds a tab strip of three fixed titles for a ViewPager with the MagicIndicator library.
 * setViewPager links the pager to this indicator, then installs a CommonNavigator whose adapter
 * makes one title view per entry in titles and wires each tap to select the matching page. No
 * indicator object is supplied, so only the title views mark the current tab.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class YPEggIndicator extends MagicIndicator {
    /**
     * Its length is the tab count and index i labels page i, so it should match the pager's page
     * count and order.
     */
    private String[] titles = {"初级泡泡", "中级泡泡", "高级泡泡"};
    private Context context;
    private String selectedColor = "#FFFFFF";
    /**
     * Color.parseColor reads this as #AARRGGBB: alpha 0x66 is 102 of 255, about 40% opaque white,
     * against the fully opaque white of selectedColor.
     */
    private String normalColor = "#66ffffff";

    public YPEggIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPEggIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setViewPager(ViewPager viewPager) {
        // Forwards the pager's scroll and selection callbacks to this indicator so the titles
        // follow swipes.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The adapter calls this once for each index from 0 to getCount() - 1.
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(titles[index]);
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(normalColor));
                scaleTransitionPagerTitleView.setTextSize(12);
                scaleTransitionPagerTitleView.setMinScale(0.85f);
                scaleTransitionPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title's position equals the page position because titles and pages
                        // share one order.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            // Returning null gives the navigator no indicator object to draw.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                //返回哪种指示器
                return null;
            }

        });
        commonNavigator.setAdjustMode(true);//均分
        setNavigator(commonNavigator);

    }


}
