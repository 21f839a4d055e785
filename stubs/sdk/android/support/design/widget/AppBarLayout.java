// Stand-in for the design support library's AppBarLayout: the SmartRefreshLayout kernel (built against
// the support library and not jetified here) names it when it looks for a collapsing app bar around
// its content. No screen here has one.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
