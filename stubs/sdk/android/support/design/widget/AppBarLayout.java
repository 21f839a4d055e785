// Stand-in for the old support design library's AppBarLayout: SmartRefreshLayout's kernel (built on
// the support library, for apps that jetify it) names it when it looks for an app bar in its
// content; no jetifier runs here and the app has no such bar.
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
