package com.renvania.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The shopping mall's tabs, one per page of items (ShoppingMallActivity). */
public class YPDressIndicator extends DressressIndicator {

    public YPDressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        titles = new String[]{"座位框", "入场横幅", "座驾"};
    }
}
