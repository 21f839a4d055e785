/*
 * Builds a two-tab strip with fixed titles for a ViewPager, with a short rounded line under the
 * current tab. setViewPager links the pager's scroll callbacks to this indicator, then installs a
 * CommonNavigator whose adapter creates one title view per title and one LinePagerIndicator.
 * Tapping a title moves the pager to the page at the same position. Both titles share the width
 * evenly.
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

public class YPMusicIndicator extends MagicIndicator {
    /**
     * Its length is the tab count and index i labels page i, so the pager is expected to have two
     * pages in this order.
     */
    private String[] titles = {"本地音乐", "热门曲库"};
    /**
     * Kept from the constructor because setViewPager needs a Context to create the navigator.
     */
    private Context context;
    private String indicatorColor = "#FFFFFF";
    private String clipColor = "#FD7F8F";
    private String textColor = "#FFFFFF";

    public YPMusicIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPMusicIndicator(Context context, AttributeSet attrs) {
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

    public void setViewPager(ViewPager viewPager) {
        // Forwards the pager's scroll and selection callbacks to this indicator so the line
        // follows swipes.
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
                // Clears the title view's padding, so each title's width comes only from the even
                // split set below.
                titleView.setPadding(0, 0, 0, 0);
                titleView.setText(titles[index]);
                titleView.setTextSize(15);
                titleView.setMinScale(1.f);
                // Normal and selected colors are the same, so text color does not change on
                // selection and the line indicator is what marks the current tab.
                titleView.setNormalColor(Color.parseColor("#323232"));
                titleView.setSelectedColor(Color.parseColor("#323232"));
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
                // A 2dp bar converted to pixels; the radius below is half of it, 1dp, which rounds
                // the ends fully.
                float lineHeight = DensityUtil.instance.dp(context,  2f);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(DensityUtil.instance.dp(context, 10f));
                indicator.setRoundRadius(lineHeight / 2);
                // MODE_EXACTLY keeps the line at the fixed 10dp width set above instead of
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#56E8F2"));

                return indicator;
            }
        });
        // Adjust mode splits the strip's width evenly, so each of the two titles gets half.
        commonNavigator.setAdjustMode(true);
        setNavigator(commonNavigator);
    }
}
