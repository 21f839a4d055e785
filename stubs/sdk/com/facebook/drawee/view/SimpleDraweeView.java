// Stand-in for Fresco's SimpleDraweeView (Fresco's image pipeline is native code that cannot load
// here): a plain ImageView; the app loads its pictures into it with its own ImageLoader.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
