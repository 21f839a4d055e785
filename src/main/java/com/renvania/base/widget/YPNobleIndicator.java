/*
 * Builds a scrolling tab strip over a ViewPager from a fixed list of seven titles. setViewPager
 * does all the work. It subscribes this indicator to the pager's page changes, then attaches a
 * CommonNavigator whose adapter makes one title view per title and one rounded line indicator. The
 * color setters only store strings, and the colors used while building are literals inside the
 * adapter.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renvania.base.helper.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 贵族指示器
 */
public class YPNobleIndicator extends MagicIndicator {

    /**
     * Kept from the constructor because setViewPager creates the navigator outside any adapter
     * callback and has no other Context.
     */
    private Context context;

    private String indicatorColor = "#FD7F8F";//主题色

    private String clipColor = "#FD7F8F";    //被挡住文字的颜色

    private String textColor = "#FFFFFF";          //文字颜色

    /**
     * Title i selects page i, so the order must match the pager's pages; the array length is the
     * tab count.
     */
    private String[] titles = {"勇士", "侠客", "领主", "勋爵", "亲王", "帝皇", "超皇"};

    public YPNobleIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPNobleIndicator(Context context, AttributeSet attrs) {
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
        // Forwards the pager's scroll and selection events to this indicator; each call adds
        // another listener on top of any earlier one.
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
                // 15dp of left and right padding, converted to pixels for this context, sets the
                // gap between neighboring titles.
                titleView.setPadding(DensityUtil.instance.dp(context, 15.0F), 0, DensityUtil.instance.dp(context, 15.0F), 0);
                titleView.setText(titles[index]);
                titleView.setTextSize(15);
                titleView.setMinScale(1f);
                // Normal and selected colors are the same literal, so the text color does not mark
                // the selected title.
                titleView.setNormalColor(Color.parseColor("#F7D7A4"));
                titleView.setSelectedColor(Color.parseColor("#F7D7A4"));
                titleView.setOnClickListener(v -> selectPage(viewPager, index, v));
                return titleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                float height = DensityUtil.instance.dp(context, 4.0F);
                linePagerIndicator.setLineHeight(height);
                linePagerIndicator.setLineWidth(DensityUtil.instance.dp(context, 20.0F));
                // Half the line height as corner radius gives fully round ends: 4dp high yields a
                // 2dp radius.
                linePagerIndicator.setRoundRadius(height / 2);
                // MODE_EXACTLY keeps the line at the fixed 20dp width, centered under the title,
                // instead of matching the title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(Color.parseColor("#F7D7A4"));
                return linePagerIndicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        // Attaching builds the title and indicator views from the navigator's current adapter, so
        // setAdapter has to come first.
        setNavigator(commonNavigator);
    }

    /**
     * Only the index captured when the title was built decides the page; the clicked view is
     * ignored.
     */
    private static void selectPage(ViewPager viewPager, int index, View v) {
        viewPager.setCurrentItem(index);
    }
}
