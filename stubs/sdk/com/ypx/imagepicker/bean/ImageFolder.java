// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.bean;

import java.util.ArrayList;

/** A folder of media; the first folder of a load holds all media (dir null). */
public class ImageFolder {
    public String name;
    public String dir;
    public ArrayList<ImageItem> items;
    public int count;
    public ImageItem cover;
    public String coverPath;

    public static ImageFolder create(String name) {
        ImageFolder folder = new ImageFolder();
        folder.name = name;
        return folder;
    }

    public boolean isAllMedia() {
        return dir == null;
    }
}
