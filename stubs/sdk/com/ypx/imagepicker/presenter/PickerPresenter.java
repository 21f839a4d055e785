// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.data.CameraExecutor;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressScene;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

/** The app's part of the picker: image loading, look, tips and the points where it may step in (true = handled). */
public interface PickerPresenter {
    void displayImage(View view, ImageItem item, int maxWidth, boolean isThumbnail);

    PickerUiConfig getUiConfig(Context context);

    void showTip(Context context, String msg);

    void showOverMaxCountTip(Context context, int maxCount);

    DialogInterface showProgressDialog(Activity activity, ProgressScene scene);

    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selected);

    boolean interceptCameraClick(Activity activity, CameraExecutor executor);

    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selected, SelectConfig config);

    boolean interceptItemClick(Activity activity, ImageItem item, ArrayList<ImageItem> all, ArrayList<ImageItem> selected,
                               SelectConfig config, PickerItemAdapter adapter, boolean isClickCheckBox,
                               OnImagePickCompleteListener listener);
}
