// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/** Type only: this picker shows no folder list, preview or crop screen. */
public abstract class PreviewControllerView extends FrameLayout {
    public PreviewControllerView(Context context) {
        super(context);
    }
}
