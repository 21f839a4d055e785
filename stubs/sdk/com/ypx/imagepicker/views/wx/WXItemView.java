// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views.wx;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerItemView;

/** The default grid cell. */
public class WXItemView extends PickerItemView {
    public WXItemView(Context context) {
        super(context);
    }
}
