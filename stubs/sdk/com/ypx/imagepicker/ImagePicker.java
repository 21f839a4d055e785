// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
// Media are listed from the device's DCIM and Pictures folders.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.ypx.imagepicker.activity.MultiImagePickerActivity;
import com.ypx.imagepicker.bean.ImageFolder;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.data.MediaItemsLoader;
import com.ypx.imagepicker.data.MediaSetsLoader;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.PickerPresenter;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImagePicker {
    /** The pick the picker screen serves. */
    public static PickerPresenter presenter;
    public static SelectConfig config;
    public static OnImagePickCompleteListener listener;
    /** Waits for the camera's answer in the picker screen. */
    public static OnImagePickCompleteListener captureListener;

    public static Builder withMulti(PickerPresenter presenter) {
        return new Builder(presenter);
    }

    public static class Builder {
        private final PickerPresenter presenter;
        private final SelectConfig config = new SelectConfig();

        Builder(PickerPresenter presenter) {
            this.presenter = presenter;
        }

        public Builder setMaxCount(int count) {
            config.setMaxCount(count);
            return this;
        }

        /** Opens the picker screen; the listener gets the picked media when the user completes. */
        public void pick(Activity activity, OnImagePickCompleteListener listener) {
            ImagePicker.presenter = presenter;
            ImagePicker.config = config;
            ImagePicker.listener = listener;
            activity.startActivity(new Intent(activity, MultiImagePickerActivity.class));
        }
    }

    public static void takePhoto(Activity activity, String name, boolean saveInGallery, OnImagePickCompleteListener listener) {
        capture(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), listener);
    }

    public static void takeVideo(Activity activity, String name, long maxDuration, boolean saveInGallery,
                                 OnImagePickCompleteListener listener) {
        capture(activity, new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration / 1000), listener);
    }

    private static void capture(Activity activity, Intent intent, OnImagePickCompleteListener listener) {
        captureListener = listener;
        activity.startActivityForResult(intent, MultiImagePickerActivity.REQUEST_CAPTURE);
    }

    /** The folder of all media first, then one folder per directory holding media. */
    public static void loadMediaSets(Activity activity, Set<String> mimeTypes, MediaSetsLoader.OnMediaSetsLoadedListener listener) {
        ArrayList<ImageItem> all = scan(mimeTypes, null);
        Map<String, ImageFolder> byDir = new LinkedHashMap<>();
        ArrayList<ImageFolder> folders = new ArrayList<>();
        folders.add(folder("全部", null, all));
        for (ImageItem item : all) {
            String dir = new File(item.path).getParent();
            if (!byDir.containsKey(dir)) byDir.put(dir, folder(new File(dir).getName(), dir, scan(mimeTypes, dir)));
        }
        folders.addAll(byDir.values());
        listener.onMediaSetsLoaded(folders);
    }

    private static ImageFolder folder(String name, String dir, List<ImageItem> items) {
        ImageFolder folder = ImageFolder.create(name);
        folder.dir = dir;
        folder.count = items.size();
        folder.cover = items.isEmpty() ? null : items.get(0);
        folder.coverPath = folder.cover == null ? null : folder.cover.path;
        return folder;
    }

    public static void loadMediaItems(Activity activity, ImageFolder folder, Set<String> mimeTypes, int preloadSize,
                                      MediaItemsLoader.OnPreloadedListener preloaded, MediaItemsLoader.OnLoadedListener loaded) {
        ArrayList<ImageItem> items = scan(mimeTypes, folder.dir);
        if (items.size() > preloadSize) preloaded.onPreloaded(new ArrayList<>(items.subList(0, preloadSize)));
        ArrayList<ImageItem> all = folder.isAllMedia() ? items : scan(mimeTypes, null);
        loaded.onLoaded(items, folder("全部", null, all));
    }

    /** The media under dir (all media folders when null), newest first. */
    private static ArrayList<ImageItem> scan(Set<String> mimeTypes, String dir) {
        ArrayList<ImageItem> items = new ArrayList<>();
        if (dir != null) {
            walk(new File(dir), mimeTypes, items, false);
        } else {
            walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), mimeTypes, items, true);
            walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mimeTypes, items, true);
        }
        items.sort((a, b) -> Long.compare(b.time, a.time));
        return items;
    }

    private static void walk(File dir, Set<String> mimeTypes, List<ImageItem> items, boolean deep) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (deep) walk(file, mimeTypes, items, true);
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null) continue;
            for (String type : mimeTypes) {
                if (mime.startsWith(type)) {
                    items.add(new ImageItem(file.getAbsolutePath(), mime, file.lastModified()));
                    break;
                }
            }
        }
    }
}
