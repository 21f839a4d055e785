// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.widget.FrameLayout;

/** Type only: this picker shows no folder list, preview or crop screen. */
public abstract class SingleCropControllerView extends FrameLayout {
    public SingleCropControllerView(Context context) {
        super(context);
    }
}
