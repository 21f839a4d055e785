// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views;

import android.content.Context;

import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

/** Makes the picker's views; the app overrides any of them. Null = no such view. */
public class PickerUiProvider {
    public PickerControllerView createTopView(Context context) {
        return new PickerControllerView(context);
    }

    public PickerControllerView createBottomView(Context context) {
        return null;
    }

    public PickerItemView createItemView(Context context) {
        return new WXItemView(context);
    }

    public PickerFolderItemView createFolderItemView(Context context) {
        return null;
    }

    public PreviewControllerView createPreviewControllerView(Context context) {
        return null;
    }

    public SingleCropControllerView createSingleCropControllerView(Context context) {
        return null;
    }
}
