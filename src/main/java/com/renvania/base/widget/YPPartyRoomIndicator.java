/*
 * Builds a scrolling tab strip for a ViewPager from a caller-supplied list of titles.
 * bindViewPager routes the pager's page events to this indicator and attaches a CommonNavigator.
 * The navigator's adapter makes a HomeRoomTitleView per title and one rounded line indicator.
 * Clicking a title switches the pager, and the bound listener then moves the indicator. The stored
 * color strings are not read while building; all colors come from literals in the adapter.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.renvania.base.helper.DensityUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class YPPartyRoomIndicator extends MagicIndicator {

    /**
     * Needed by bindViewPager to create the CommonNavigator, which is built outside any adapter
     * callback.
     */
    private Context context;

    private String indicatorColor = "#FFFFFF";//主题色

    private String clipColor = "#FD7F8F";    //被挡住文字的颜色

    private String textColor = "#FFFFFF";          //文字颜色

    public YPPartyRoomIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPPartyRoomIndicator(Context context, AttributeSet attrs) {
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
    public void bindViewPager(ViewPager viewPager, List<String> titles) {
        // Registers a page-change listener that forwards pager events here; calling bindViewPager
        // twice leaves two listeners on the pager.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count is read from the caller's list each time it is asked for, so the list
                // and the pager's page count are expected to stay in step.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                HomeRoomTitleView simplePagerTitleView = new HomeRoomTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setMinScale(0.8f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#222222"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#9A8FF7"));
                // The instrumentation enter and exit calls bracket the page switch, so
                // setCurrentItem runs inside the recorded click.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = DensityUtil.instance.dp(context, 4.0F);
                indicator.setLineHeight(lineHeight);
                // With MODE_EXACTLY the line is a fixed 35dp wide and centered under the title,
                // whatever the title's width.
                indicator.setLineWidth(DensityUtil.instance.dp(context, 35.0F));
                // A radius of half the height rounds the ends fully; 4dp high gives a 2dp radius.
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#FF7A85"));
                return indicator;
            }
        };


        commonNavigator.setAdapter(navigatorAdapter);
        // Adjust mode off keeps titles at their natural widths in a scrollable row. It must be set
        // before setNavigator, because attaching picks the layout.
        commonNavigator.setAdjustMode(false);
        // Stops a layout pass from re-applying the current selection and scroll position to the
        // titles.
        commonNavigator.setReselectWhenLayout(false);
        setNavigator(commonNavigator);
    }
}
