/*
 * A LinearLayoutManager whose smooth scrolls run at an adjustable pace. Each
 * smoothScrollToPosition builds a new LinearSmoothScroller that reads scrollSpeed, so a change
 * made through the two setters takes effect on the next scroll.
 */
package com.renvania.base.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置 RecyclerView 平滑滚动速度
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    // 速度越大 ，滚动越慢
    private float scrollSpeed = 0.03f;
    private Context context;
    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel, so larger values scroll slower; e.g. at density
                // 3 the initial 0.03 gives 0.01 ms per pixel.
                return scrollSpeed / displayMetrics.density;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

    public void setSpeedSlow() {
    // Scaled by density so the division in calculateSpeedPerPixel cancels it: the pace becomes 0.3
    // ms per pixel on any screen, ten times slower than the pace set by setDefaultScroll.
    scrollSpeed=context.getResources().getDisplayMetrics().density*0.3f;
    }

    public void setDefaultScroll() {
        // Gives 0.03 ms per pixel at any density, e.g. 0.09 / 3 on a density-3 screen.
        scrollSpeed=context.getResources().getDisplayMetrics().density*0.03f;
    }

}
