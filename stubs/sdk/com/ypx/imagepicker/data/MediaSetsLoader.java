// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageFolder;

import java.util.ArrayList;

public class MediaSetsLoader {
    public interface OnMediaSetsLoadedListener {
        void onMediaSetsLoaded(ArrayList<ImageFolder> folders);
    }
}
