package com.renvania.base.helper;

import android.content.Context;

/**
 * dp to px. Callers reach it as INSTANCE, instance and Companion.
 */
public final class DensityUtil {

    public static final DensityUtil INSTANCE = new DensityUtil();
    public static final DensityUtil instance = INSTANCE;
    public static final DensityUtil Companion = INSTANCE;

    public int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dpToPx(Context context, int dp) {
        return dp(context, dp);
    }

    public int dp2px(Context context, float dp) {
        return dp(context, dp);
    }
}
