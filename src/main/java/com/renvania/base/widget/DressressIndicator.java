/*
 * Builds a tab strip for a ViewPager from the titles array. setViewPager first binds this
 * indicator to the pager's scrolling, then installs a navigator whose adapter makes one clipped
 * title view per array entry and a single line indicator under them. The titles field is read when
 * the navigator asks for its count and its tabs, so a subclass that replaces it in its constructor
 * gets its own tabs.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.renvania.base.helper.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/** The dress-up backpack's tabs: one per item type, then the shop. A tab selects the page of its index. */
public class DressressIndicator extends MagicIndicator {

    /**
     * Protected so that a subclass can put in its own list. The number and order of the tabs
     * follow this array.
     */
    protected String[] titles = {"头像框", "座位框", "座驾", "麦上光圈", "入场横幅", "商城"};

    public DressressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding forwards the pager's scroll and page changes to this indicator, which moves the
        // line and the clip colour along with them.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView title = new ClipPagerTitleView(context);
                title.setText(titles[index]);
                title.setTextSize(DensityUtil.instance.dp(context, 14));
                title.setTextColor(Color.parseColor("#898989"));
                // Same colour as the line indicator, so the selected tab's text and its underline
                // match.
                title.setClipColor(Color.parseColor("#9A8FF7"));
                title.setPadding(DensityUtil.instance.dp(context, 12), 0, DensityUtil.instance.dp(context, 12), 0);
                // Each tab captures its own index, so a tap jumps the pager straight to that page.
                // The titles must therefore be in the same order as the pager's pages.
                title.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setColors(Color.parseColor("#9A8FF7"));
                return line;
            }
        });
        setNavigator(navigator);
    }
}
