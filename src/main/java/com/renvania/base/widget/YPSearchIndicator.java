/*
 * Builds a scrolling three-tab strip over a ViewPager from fixed titles. setViewPager forwards the
 * pager's page events to this indicator and attaches a CommonNavigator. The navigator's adapter
 * makes one title view per title, in gray when unselected and dark when selected, plus one rounded
 * line indicator. The color setters only store strings that the binding code does not read.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.helper.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 搜索指示器
 */
public class YPSearchIndicator extends MagicIndicator {

    /**
     * setViewPager needs it to build the CommonNavigator outside any adapter callback.
     */
    private Context context;

    private String indicatorColor = "#FFFFFF";//主题色

    private String clipColor = "#FD7F8F";    //被挡住文字的颜色

    private String textColor = "#FFFFFF";          //文字颜色

    /**
     * Title i switches to page i, so the pager is expected to have these three pages in this
     * order.
     */
    private String[] titles = {"全部", "用户", "聊天室"};

    public YPSearchIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPSearchIndicator(Context context, AttributeSet attrs) {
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
    public void setViewPager(ViewPager viewPager) {
        // Adds a page-change listener that feeds pager events to this indicator; a second call
        // adds a second listener.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // The padding uses SizeUtils.dp2px, which takes no Context, while the line below
                // converts dp through DensityUtil with the given context.
                titleView.setPadding(SizeUtils.dp2px(15.0F), 0, SizeUtils.dp2px(15.0F), 0);
                titleView.setText(titles[index]);
                titleView.setTextSize(15);
                titleView.setMinScale(0.85f);
                titleView.setNormalColor(Color.parseColor("#898989"));
                titleView.setSelectedColor(Color.parseColor("#222222"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The instrumentation calls bracket the page switch, and the bound
                        // listener then moves the indicator to the new title.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = DensityUtil.instance.dp(context, 3.0F);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.instance.dp(context, 21.0F));
                // The radius is half the 3dp line height, 1.5dp, so both ends of the 21dp line are
                // round.
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#9A8FF7"));
                return indicator;
            }
        };


        // Adjust mode is not set, so the navigator keeps its default layout. The adapter must be
        // set before setNavigator, because attaching builds the views from it.
        commonNavigator.setAdapter(navigatorAdapter);
        setNavigator(commonNavigator);
    }

}
