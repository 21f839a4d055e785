package com.renvania.base.widget;

import android.content.Context;

/**
 * Title of the home room tabs.
 */
public class HomeRoomTitleView extends ScaleTransitionPagerTitleView {

    public HomeRoomTitleView(Context context) {
        super(context);
    }
}
