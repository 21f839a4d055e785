/*
 * Provides two ways to bind a ViewPager to a tab strip with no line indicator. Both ways route the
 * pager's page events to this indicator and attach a CommonNavigator in adjust mode. bindViewPager
 * uses the caller's titles and ScaleTransitionPagerTitleView. setViewPager uses the three built-in
 * titles and ClipPagerTitleView. Both read their text colors from the two color fields.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 排行榜指示器
 */
public class YPRankIndicator extends MagicIndicator {

    /**
     * Both binding methods need it to create a CommonNavigator outside the adapter callbacks.
     */
    private Context context;

    /**
     * Used only by setViewPager; in bindViewPager the parameter of the same name shadows this
     * field.
     */
    private String[] titles = {"守护榜", "贡献榜", "魅力榜"};

    /**
     * Read by both binders, as the selected color by bindViewPager and as the clip color by
     * setViewPager; there is no setter, so the value is fixed.
     */
    private String selectedColor = "#222222";

    private String normalColor = "#222222";

    public YPRankIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public YPRankIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * 与ViewPager绑定
     *
     * @param viewPager
     */
    public void bindViewPager(ViewPager viewPager, String[] titles) {
        // Forwards pager events to this indicator; binding twice, through either method, leaves
        // more than one listener on the pager.
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The parameter array's length is the tab count, and title i switches to page i.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setSelectedColor(Color.parseColor(selectedColor));
                titleView.setNormalColor(Color.parseColor(normalColor));
                titleView.setTextSize(18);
                titleView.setMinScale(0.8f);

                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A null indicator means the navigator draws no line, so only the title views show
                // the selection.
                return null;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        // Adjust mode divides the width evenly among the titles with no scrolling; three titles
        // each get a third. It must precede setNavigator, which picks the layout.
        commonNavigator.setAdjustMode(true);

        setNavigator(commonNavigator);
    }

    public void setViewPager(ViewPager viewPager) {
        ViewPagerHelper.bind(this, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Reads the field, so this strip always shows three tabs.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextSize(18);
                // ClipPagerTitleView draws the text in the text color and paints the clip color
                // over the part covered as the pager scrolls.
                titleView.setClipColor(Color.parseColor(selectedColor));
                titleView.setTextColor(Color.parseColor(normalColor));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        // Same even split as bindViewPager; with the three fixed titles, each takes one third of
        // the width.
        commonNavigator.setAdjustMode(true);

        setNavigator(commonNavigator);
    }
}
