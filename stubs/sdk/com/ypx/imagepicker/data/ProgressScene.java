// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.data;

/** What a progress dialog waits for. */
public enum ProgressScene {
    crop, loadMediaItem
}
