/*
 * Turns dp into whole pixels by screen density, rounded to nearest: 10 dp at density 2.625 gives
 * 26 px.
 */
package com.renvania.base.helper;

import android.content.Context;

/**
 * dp to px.
 */
public final class DensityUtil {

    public static final DensityUtil instance = new DensityUtil();

    public int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2px(Context context, float dp) {
        return dp(context, dp);
    }
}
