// Part of the small working replacement of MagicIndicator (net.lucode.hackware.magicindicator):
// the mark under the titles (a View laid out over the same area as the row of titles).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPositionDataProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
