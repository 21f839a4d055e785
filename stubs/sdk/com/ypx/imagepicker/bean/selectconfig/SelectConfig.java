// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.bean.selectconfig;

import java.util.HashSet;
import java.util.Set;

/** What may be picked: how many, images and / or videos, the longest video. */
public class SelectConfig {
    private int maxCount = 9;
    private boolean showImage = true;
    private boolean showVideo;
    private long maxVideoDuration = 60_000L;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public long getMaxVideoDuration() {
        return maxVideoDuration;
    }

    /** The mime type prefixes listed: "image/" and / or "video/". */
    public Set<String> getMimeTypes() {
        Set<String> types = new HashSet<>();
        if (showImage) types.add("image/");
        if (showVideo) types.add("video/");
        return types;
    }
}
