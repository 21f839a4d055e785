/*
 * Builds a scrolling tab strip over a ViewPager whose titles and text colors the caller passes in.
 * bindViewPager forwards the pager's page events to this indicator and attaches a CommonNavigator.
 * The navigator's adapter makes one title view per array entry and a thick rounded line indicator
 * in a fixed color. The three stored color strings and their setters are not read by the binding
 * code.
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

public class YPPropertyIndicator extends MagicIndicator {

    /**
     * Used by bindViewPager to create the CommonNavigator outside any adapter callback.
     */
    private Context context;

    private String indicatorColor = "#FFFFFF";//主题色

    private String clipColor = "#FEAF7D";    //被挡住文字的颜色

    private String textColor = "#FFFFFF";          //文字颜色

    public YPPropertyIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPPropertyIndicator(Context context, AttributeSet attrs) {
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
        // Each call adds one more page-change listener to the pager, which forwards its events to
        // this indicator.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The array length is the tab count; title i switches to page i, so the array must
                // follow the pager's page order.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(18);
                // 13dp of left and right padding in pixels sets the spacing between the 18sp
                // titles.
                simplePagerTitleView.setPadding(DensityUtil.instance.dp(context, 13.0F), 0, DensityUtil.instance.dp(context, 13.0F), 0);
                // Caller colors are parsed only when each title view is built, so a malformed
                // string such as one without a leading '#' throws IllegalArgumentException there,
                // not when bindViewPager is called.
                simplePagerTitleView.setNormalColor(Color.parseColor(normalColor));
                simplePagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Switching the page here also moves the indicator, through the listener
                        // registered at the start of bindViewPager.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = DensityUtil.instance.dp(context, 11.0F);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.instance.dp(context, 30.0F));
                // The radius is half the 11dp height, 5.5dp, so both ends of the 30dp line are
                // fully round.
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#A196FF"));
                return indicator;
            }
        };


        commonNavigator.setAdapter(navigatorAdapter);
        // Titles keep their own widths and the row scrolls. This is set before setNavigator
        // because attaching chooses the layout from this mode.
        commonNavigator.setAdjustMode(false);
        setNavigator(commonNavigator);
    }
}
