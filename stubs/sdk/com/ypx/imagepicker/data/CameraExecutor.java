// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

public interface CameraExecutor {
    void openCamera();

    void openVideoCamera();

    void onCaptureResult(ImageItem item);
}
