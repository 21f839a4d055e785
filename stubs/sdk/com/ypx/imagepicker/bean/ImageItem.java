// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.Serializable;

/** One picked or listed medium: its file path (or content uri), mime type and time. */
public class ImageItem implements Serializable {
    public String path;
    public String mimeType;
    public long time;

    public ImageItem(String path, String mimeType, long time) {
        this.path = path;
        this.mimeType = mimeType;
        this.time = time;
    }

    public Uri getUri() {
        return path != null && path.startsWith("content://") ? Uri.parse(path) : null;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
