// Part of the small working replacement of MagicIndicator (net.lucode.hackware.magicindicator):
// a title of the strip (a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** How far this title's page is shown, as the pager scrolls: 1 selected, 0 not. */
    void onSelectionChanged(float selectedPercent);
}
