/*
 * A MagicIndicator for two fixed tabs that tracks a ViewPager. It stays empty until setViewPager
 * runs. That call hooks the indicator to the pager's page events and sets a CommonNavigator whose
 * adapter creates a scaling title for each string in titles plus one rounded bar. Taps on a title
 * change the page, and page scrolling slides the bar.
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

public class TMNewsIndicator extends MagicIndicator {
    /**
     * Defines how many tabs there are and their order; title i opens pager page i, so the pager
     * should have as many pages as this array has entries.
     */
    private String[] titles=new String[]{"消息","头条"};

    private String indicatorColor="#FD7F8F";
    private String clipColor="#FD7F8F";
    private String textColor="#FFFFFF";

    private Context context;

    public TMNewsIndicator(Context context) {
        super(context);
        this.context=context;
    }

    public TMNewsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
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

    public void setViewPager(ViewPager viewPager) {
        // Relays the pager's scroll and selection callbacks to this indicator, which passes them
        // on to the navigator installed below.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView=new ScaleTransitionPagerTitleView(context);
                titleView.setPadding(DensityUtil.instance.dp(context,20),0,DensityUtil.instance.dp(context,20),0);
                titleView.setText(titles[index]);
                titleView.setTextSize(18);
                // Both colours are the same dark grey, so the current tab stands out only by
                // scale, with the others drawn at 0.8 of full size.
                titleView.setMinScale(0.8f);
                titleView.setNormalColor(Color.parseColor("#222222"));
                titleView.setSelectedColor(Color.parseColor("#222222"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instrumentation calls wrap the click for the monitoring agent, and
                        // setCurrentItem between them switches the page.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Uses the captured final index, so each title opens the page at its own
                        // position.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                float dp= DensityUtil.instance.dp(context,11);
                indicator.setLineHeight(dp);
                indicator.setLineWidth(DensityUtil.instance.dp(context,30));
                // A radius of half the 11dp height turns both ends of the bar into semicircles.
                indicator.setRoundRadius(dp/2);
                // Exact mode draws the bar at the set 30dp width whatever the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#A196FF"));
                return indicator;
            }
        });
        setNavigator(commonNavigator);
    }
}
