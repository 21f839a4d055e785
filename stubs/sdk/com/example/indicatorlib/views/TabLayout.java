// Part of the small working replacement of com.example.indicatorlib (not published): a tab strip with
// the NavigationTabStrip API. Titles share the width; the active one is drawn in the active colour
// and a strip (line or point) slides under or over it. A tap selects that page of the pager.
package com.example.indicatorlib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TabLayout extends View {

    public enum StripType { LINE, POINT }

    public enum StripGravity { BOTTOM, TOP }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stripSize = 3 * getResources().getDisplayMetrics().density;
    private String[] titles = new String[0];
    private ViewPager viewPager;
    private int stripColor = Color.RED;
    private int activeColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private StripType stripType = StripType.LINE;
    private StripGravity stripGravity = StripGravity.BOTTOM;
    private int animationDuration = 350;
    private int index;
    private float stripPosition;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        index = viewPager.getCurrentItem();
        stripPosition = index;
        invalidate();
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        invalidate();
    }

    public void setStripColor(int stripColor) {
        this.stripColor = stripColor;
        invalidate();
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        invalidate();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }

    public void setStripType(StripType stripType) {
        this.stripType = stripType;
        invalidate();
    }

    public void setStripGravity(StripGravity stripGravity) {
        this.stripGravity = stripGravity;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    private void select(int position) {
        index = position;
        ValueAnimator animator = ValueAnimator.ofFloat(stripPosition, position).setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            stripPosition = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && viewPager != null && titles.length > 0) {
            viewPager.setCurrentItem(Math.min((int) (event.getX() * titles.length / getWidth()), titles.length - 1));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) return;
        float cell = getWidth() / (float) titles.length;
        float textY = (getHeight() - paint.descent() - paint.ascent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], cell * i + cell / 2, textY, paint);
        }
        paint.setColor(stripColor);
        float center = cell * stripPosition + cell / 2;
        float y = stripGravity == StripGravity.BOTTOM ? getHeight() - stripSize : stripSize;
        if (stripType == StripType.POINT) {
            canvas.drawCircle(center, y, stripSize, paint);
        } else {
            canvas.drawRect(center - cell / 4, y - stripSize / 2, center + cell / 4, y + stripSize / 2, paint);
        }
    }
}
