/*
 * Binds caller-supplied titles to a ViewPager as a scrolling tab strip whose text colors the
 * caller also supplies, with a rounded line indicator under the current tab. bindTabs links the
 * pager's scroll callbacks to this indicator, then builds a CommonNavigator whose adapter creates
 * one title view per title and one LinePagerIndicator. Tapping a title moves the pager to the page
 * at the same position.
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

public class YPGiftHistoryIndicator extends MagicIndicator {
    /**
     * Kept from the constructor because bindTabs needs a Context to create the navigator.
     */
    private Context context;

    private String indicatorColor = "#FFFFFF";
    private String clipColor = "#FEAF7D";
    private String textColor = "#FFFFFF";

    public YPGiftHistoryIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPGiftHistoryIndicator(Context context, AttributeSet attrs) {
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
     * normalColor and selectedColor are parsed by Color.parseColor each time a title view is
     * built, so they must be "#RRGGBB" or "#AARRGGBB" strings; any other form throws
     * IllegalArgumentException at that point rather than here. titles needs one entry per page in
     * page order, and an empty array yields no tabs.
     */
    public void bindTabs(ViewPager viewPager, final String[] titles, String normalColor, String selectedColor) {
        // Forwards the pager's scroll and selection callbacks to this indicator so the titles and
        // line follow swipes.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextSize(18);
                titleView.setMinScale(0.8f);
                // 20dp of left and right padding is converted to pixels for the screen density and
                // sets the tab width and spacing.
                titleView.setPadding(DensityUtil.instance.dp(context, 20f), 0, DensityUtil.instance.dp(context, 20f), 0);
                titleView.setNormalColor(Color.parseColor(normalColor));
                titleView.setSelectedColor(Color.parseColor(selectedColor));
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title's position equals the page position because titles and pages
                        // share one order.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // 5 * 2f + 1 is 11dp, converted to pixels for the bar height.
                float lineHeight = DensityUtil.instance.dp(context, 5 * 2f + 1);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.instance.dp(context, 30f));
                // Half the height, 5.5dp for an 11dp bar, rounds each end into a full semicircle
                // and gives a pill shape.
                indicator.setRoundRadius(lineHeight / 2);
                // MODE_EXACTLY draws the line at the fixed 30dp width rather than at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#A196FF"));

                return indicator;
            }
        });
        // With adjust mode off the tabs keep their own widths and the strip scrolls sideways
        // instead of splitting the width evenly.
        commonNavigator.setAdjustMode(false);
        setNavigator(commonNavigator);
    }
}
