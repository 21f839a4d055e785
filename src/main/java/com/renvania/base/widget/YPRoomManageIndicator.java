/*
 * Builds a scrolling tab strip for a ViewPager, with the titles and text colors supplied by the
 * caller. bindViewPager subscribes this indicator to the pager's page events and attaches a
 * CommonNavigator. The navigator's adapter returns a small title view per array entry and a thin
 * line indicator in a fixed color. The stored color strings and their setters play no part in
 * building the strip.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.helper.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class YPRoomManageIndicator extends MagicIndicator {

    /**
     * bindViewPager needs it to create the CommonNavigator before any adapter callback supplies
     * one.
     */
    private Context context;


    private String indicatorColor = "#FFFFFF";//主题色

    private String clipColor = "#FEAF7D";    //被挡住文字的颜色

    private String textColor = "#FFFFFF";          //文字颜色


    public YPRoomManageIndicator(Context context) {
        super(context);
        this.context = context;
    }


    public YPRoomManageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setIndicatorColor(String indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setClipColor(String clipColor) {
        this.clipColor = clipColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * 与ViewPager绑定
     *
     * @param viewPager
     */
    public void bindViewPager(ViewPager viewPager, String[] titles, String normalColor, String selectedColor) {
        // Each call adds a further page-change listener to the pager, which forwards events to
        // this indicator.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The array length is the tab count, and title i maps to page i, so the order must
                // match the pager.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                // At 13sp with 8dp of side padding, these titles are the most compact among the
                // indicators in this package.
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setPadding(DensityUtil.instance.dp(context, 8.0F), 0, DensityUtil.instance.dp(context, 8.0F), 0);
                // Caller colors are parsed whenever a title view is built, so a malformed color
                // string throws IllegalArgumentException at that point rather than at binding.
                simplePagerTitleView.setNormalColor(Color.parseColor(normalColor));
                simplePagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Changing the page also moves the indicator, through the listener
                        // registered at the top of bindViewPager.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = DensityUtil.instance.dp(context, 3.0F);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.instance.dp(context, 16.0F));
                // The radius is half the 3dp height, 1.5dp, rounding both ends of the 16dp line
                // fully.
                indicator.setRoundRadius(lineHeight / 2);
                // MODE_EXACTLY fixes the line at 16dp, centered under the selected title, whatever
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#56E8F2"));
                return indicator;
            }
        };


        commonNavigator.setAdapter(navigatorAdapter);
        // Titles keep their natural widths in a scrollable row. This is set before setNavigator
        // because attaching picks the layout from the mode.
        commonNavigator.setAdjustMode(false);

        setNavigator(commonNavigator);
    }

}
