// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageFolder;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class MediaItemsLoader {
    public interface OnPreloadedListener {
        void onPreloaded(ArrayList<ImageItem> items);
    }

    public interface OnLoadedListener {
        void onLoaded(ArrayList<ImageItem> items, ImageFolder allFolder);
    }
}
