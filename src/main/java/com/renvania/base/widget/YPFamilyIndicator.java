/*
 * Binds caller-supplied titles to a ViewPager as a tab strip with a rounded line indicator under
 * the current tab. bindTabs links the pager's scroll callbacks to this indicator, then builds a
 * CommonNavigator whose adapter creates one title view per title and one LinePagerIndicator;
 * tapping a title selects that page. The title and indicator colors used here are fixed literals.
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

public class YPFamilyIndicator extends MagicIndicator {
    /**
     * Kept from the constructor because bindTabs needs a Context to create the navigator.
     */
    private Context context;
    private String indicatorColor = "#FFFFFF";
    private String clipColor = "#FEAF7D";
    private String textColor = "#FFFFFF";

    public YPFamilyIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPFamilyIndicator(Context context, AttributeSet attrs) {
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
     * titles needs one entry per pager page, in page order; an empty array yields no tabs and a
     * null one fails as soon as getCount reads its length.
     */
    public void bindTabs(ViewPager viewPager, final String[] titles) {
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
                titleView.setTextSize(15);
                titleView.setMinScale(0.8f);
                // 30dp of left and right padding is converted to pixels for the screen density,
                // which sets each tab's width and spacing in the scrolling strip.
                titleView.setPadding(DensityUtil.instance.dp(context, 30f), 0, DensityUtil.instance.dp(context, 30f), 0);
                titleView.setNormalColor(Color.parseColor("#222222"));
                // Normal and selected colors are the same, so text color does not change on
                // selection and the line indicator is what marks the current tab.
                titleView.setSelectedColor(Color.parseColor("#222222"));
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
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
                // MODE_EXACTLY draws the line at the fixed 30dp width set above rather than at the
                // title's width.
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
