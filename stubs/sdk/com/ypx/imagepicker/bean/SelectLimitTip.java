// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.bean;

import android.content.Context;

import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.presenter.PickerPresenter;

/** Why an item cannot be selected: 1 = the selection is full, 2 = a video. */
public class SelectLimitTip {
    public static final int OVER_MAX_COUNT = 1;
    public static final int VIDEO = 2;

    public static String getMessage(Context context, int code, PickerPresenter presenter, SelectConfig config) {
        if (code == OVER_MAX_COUNT) return "最多只能选择" + config.getMaxCount() + "个";
        return code == VIDEO ? "不能选择视频" : "";
    }
}
