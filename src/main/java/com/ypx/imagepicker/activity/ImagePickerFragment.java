/*
 * An abstract base fragment for a media picker. It handles permissions, camera capture, media
 * loading and the top and bottom controller bars, while a subclass supplies the presenter, the
 * configs and the callbacks that show folders and react to selection. Loading starts at
 * loadImages, which checks storage permission and passes the folder list to onMediaLoaded;
 * loadFolderItems then fills a folder's items and calls onFolderSelected. Camera and storage
 * requests use codes 1431 and 1432, and a granted result runs startCapture or loadImages again.
 * selectedImages holds the selection, and updateSelectedImages sends it to both controller views.
 */
package com.ypx.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.R;
import com.ypx.imagepicker.bean.ImageFolder;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.SelectLimitTip;
import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.data.CameraExecutor;
import com.ypx.imagepicker.data.MediaItemsLoader;
import com.ypx.imagepicker.data.MediaSetsLoader;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressScene;
import com.ypx.imagepicker.presenter.PickerPresenter;
import com.ypx.imagepicker.utils.StatusBarUtil;
import com.ypx.imagepicker.utils.ToastUtil;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器Fragment基类,可直接实现或继承扩展
 */
public abstract class ImagePickerFragment extends Fragment implements CameraExecutor {

    /**
     * The current selection. selectSingleImage replaces it, reachMaxCount measures it, and
     * updateSelectedImages passes this same list to the controllers.
     */
    protected ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Both controller fields may be null. Each method that uses them checks first, and
     * adjustLayoutMargins counts a missing bar as zero height.
     */
    protected PickerControllerView topControllerView;
    protected PickerControllerView bottomControllerView;
    /**
     * Filled on the first getHostActivity call made while attached, and reused after that.
     */
    private WeakReference<Activity> activityRef;
    private long lastClickTime = 0L;
    /**
     * Returns false here; a subclass can override it.
     */
    public boolean needShowPreview() {
        return false;
    }

    /////////////////////////////基础方法//////////////////////////////

    /**
     * 直接选中这个Item
     */
    protected void selectSingleImage(ImageItem item) {
        // Clearing first makes this a one-item selection whatever the maximum count is, and the
        // completion callback then runs at once.
        selectedImages.clear();
        selectedImages.add(item);
        onCompleteClick();
    }

    /**
     * 是否已经超过配置的选择数
     */
    private boolean reachMaxCount(){
        // The limit counts items already chosen. With a maximum of 9 and 9 selected, the camera is
        // blocked and the presenter shows the over-limit tip.
        if(selectedImages.size() >= getSelectConfig().getMaxCount()){
            getPresenter().showOverMaxCountTip(getContext(), getSelectConfig().getMaxCount());
            return true;
        }
        return false;
    }

    /////////////////////////////打开系统相机//////////////////////////////
    protected void startCapture() {
        // Video recording is chosen only when videos are shown and images are not; every other mix
        // opens the photo camera.
        if (getSelectConfig().isShowVideo() && !getSelectConfig().isShowImage()) {
            //只显示视频了就启动视频录制
            openVideoCamera();
        } else {
            openCamera();
        }
    }

    @Override
    public void openCamera() {
        // Stops when detached or already at the maximum. Without camera permission it only asks,
        // and a grant under code 1431 calls startCapture to try again.
        if (getActivity() == null || reachMaxCount()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1431);
        } else {
            ImagePicker.takePhoto(getActivity(), null, true, new OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> data) {
                    // Only the first returned item is passed on, and only when the list is
                    // non-null and non-empty.
                    if (data != null && data.size() > 0 && data.get(0) != null) {
                        onCaptureResult(data.get(0));
                    }
                }
            });
        }
    }

    @Override
    public void openVideoCamera() {
        if (getActivity() == null || reachMaxCount()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1431);
        } else {
            // Works like openCamera but records video, capped at the configured maximum duration.
            ImagePicker.takeVideo(getActivity(), null, getSelectConfig().getMaxVideoDuration(), true, new OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(ArrayList<ImageItem> data) {
                    if (data != null && data.size() > 0 && data.get(0) != null) {
                        onCaptureResult(data.get(0));
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. A denial shows a toast and does not ask again.
        if (requestCode == 1431) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            } else {
                ToastUtil.with(getContext()).show(getString(R.string.picker_str_camera_permission));
            }
        } else if (requestCode == 1432) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                ToastUtil.with(getContext()).show(getString(R.string.picker_str_storage_permission));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /////////////////////////////加载所有图片//////////////////////////////
    protected void loadImages() {
        if (getActivity() == null) return;
        // Needs write-storage permission before querying. A grant under code 1432 calls loadImages
        // again, which then reaches the loader.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1432);
        } else {
            ImagePicker.loadMediaSets(getActivity(), getSelectConfig().getMimeTypes(), new MediaSetsLoader.OnMediaSetsLoadedListener() {
                @Override
                public void onMediaSetsLoaded(ArrayList<ImageFolder> folders) {
                    onMediaLoaded(folders);
                }
            });
        }
    }

    /////////////////////////////加载文件夹所有的图片片//////////////////////////////

    /**
     * 选中一个文件夹
     */
    protected void loadFolderItems(@NonNull final ImageFolder folder) {
        // Items already loaded for this folder are reused, so going back to a folder does not
        // reload it.
        if (folder.items != null && folder.items.size() != 0) {
            onFolderSelected(folder);
        } else {
            final DialogInterface dialog;
            // A progress dialog appears only for a folder that is not the all-media one and holds
            // more than 1000 items.
            if (!folder.isAllMedia() && folder.count > 1000) {
                dialog = getPresenter().showProgressDialog(getHostActivity(),
                        ProgressScene.loadMediaItem);
            }else {
                dialog = null;
            }

            final SelectConfig selectConfig = getSelectConfig();

            // The preload and the full-load callbacks both dismiss the dialog, store their list on
            // the folder and call onFolderSelected, so a subclass can see the same folder selected
            // twice.
            ImagePicker.loadMediaItems(getActivity(), folder, selectConfig.getMimeTypes(),40, new MediaItemsLoader.OnPreloadedListener() {
                @Override
                public void onPreloaded(ArrayList<ImageItem> images) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    folder.items = images;
                    onFolderSelected(folder);
                }
            }, new MediaItemsLoader.OnLoadedListener() {
                @Override
                public void onLoaded(final ArrayList<ImageItem> images, final ImageFolder ypBigFolder) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    folder.items = images;
                    onFolderSelected(folder);

                    // The extra folder from the full load is reported only when both images and
                    // videos are shown.
                    if (selectConfig.isShowImage() && selectConfig.isShowVideo()) {
                        onCurrentFolderChanged(ypBigFolder);
                    }
                }
            });
        }
    }


    /////////////////////////////个性化配置//////////////////////////////
    protected abstract void onFolderSelected(@Nullable ImageFolder folder);

    protected abstract void onMediaLoaded(@Nullable List<ImageFolder> folders);

    protected abstract void onSelectionChanged(boolean selected, int imageItemPosition);

    @NonNull
    protected abstract PickerPresenter getPresenter();

    protected abstract void onCurrentFolderChanged(@Nullable ImageFolder folder);

    @NonNull
    protected abstract PickerUiConfig getUiConfig();

    @NonNull
    protected abstract SelectConfig getSelectConfig();

    protected abstract void onCompleteClick();

    protected abstract void toggleFolderList();

    /**
     * The factory creates a top or a bottom bar. The bar is added to parent at full width, given a
     * title and wired for clicks only when it asks to be added. The result is returned but not
     * stored, so filling the controller fields is up to the caller.
     */
    protected PickerControllerView addControllerView(ViewGroup parent, boolean isTop, PickerUiConfig uiConfig) {
        SelectConfig config = getSelectConfig();
        PickerControllerView pickerControllerView;
        if (isTop) {
            pickerControllerView = uiConfig.getControllerViewFactory().createTopView(getHostActivity());
        } else {
            pickerControllerView = uiConfig.getControllerViewFactory().createBottomView(getHostActivity());
        }

        if (pickerControllerView != null) {
            if (pickerControllerView.isAddInParent()) {
                final PickerControllerView controllerView = pickerControllerView;
                parent.addView(pickerControllerView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                // The title follows the media mix: both types give the all title, videos alone
                // give the video title, and anything else gives the image title.
                if (config.isShowVideo() && config.isShowImage()) {
                    pickerControllerView.setTitle(getString(R.string.picker_str_title_all));
                } else if (config.isShowVideo()) {
                    pickerControllerView.setTitle(getString(R.string.picker_str_title_video));
                } else {
                    pickerControllerView.setTitle(getString(R.string.picker_str_title_image));
                }

                // One listener serves all three clickable views and tells them apart by identity.
                // A view that is neither the complete view nor the folder-toggle view, here the
                // preview view, calls onSelectionChanged(false, 0).
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        if (view == controllerView.getCanClickToCompleteView()) {
                            onCompleteClick();
                        } else if (view == controllerView.getCanClickToToggleFolderListView()) {
                            toggleFolderList();
                        } else {
                            onSelectionChanged(false, 0);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };

                if (pickerControllerView.getCanClickToCompleteView() != null) {
                    pickerControllerView.getCanClickToCompleteView().setOnClickListener(onClickListener);
                }

                if (pickerControllerView.getCanClickToToggleFolderListView() != null) {
                    pickerControllerView.getCanClickToToggleFolderListView().setOnClickListener(onClickListener);
                }

                if (pickerControllerView.getCanClickToIntentPreviewView() != null) {
                    pickerControllerView.getCanClickToIntentPreviewView().setOnClickListener(onClickListener);
                }
            }
        }
        return pickerControllerView;
    }

    /**
     * Passes the open or closed state of the folder list to whichever bars exist.
     */
    protected void setControllerVisible(boolean b) {
        if (topControllerView != null) {
            topControllerView.onFolderListToggled(b);
        }
        if (bottomControllerView != null) {
            bottomControllerView.onFolderListToggled(b);
        }
    }

    protected void notifyFolderChanged(ImageFolder folder) {
        if (topControllerView != null) {
            topControllerView.onFolderSelected(folder);
        }
        if (bottomControllerView != null) {
            bottomControllerView.onFolderSelected(folder);
        }
    }

    protected void updateSelectedImages() {
        if (topControllerView != null) {
            topControllerView.onSelectionChanged(selectedImages, getSelectConfig());
        }
        if (bottomControllerView != null) {
            bottomControllerView.onSelectionChanged(selectedImages, getSelectConfig());
        }
    }

    /////////////////////////////公共API//////////////////////////////

    protected void adjustLayoutMargins(RecyclerView rv, View viewTip, boolean isNeedMarginView) {
        // Both casts need the list and the tip view to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) viewTip.getLayoutParams();
        PickerUiConfig basePickerUiConfig = getUiConfig();

        int margin = basePickerUiConfig.getListMargin();
        int titlePosition = basePickerUiConfig.getTitlePosition();

        // 2 表示标题栏在底部
        if (titlePosition == 2) {
            // -1 passed to addRule is RelativeLayout.TRUE. With the title at the bottom, a top bar
            // of 48, a bottom bar of 56 and a list margin of 10, the margin-view case gives the
            // list topMargin 58 and bottomMargin 56, and the tip gets 48 and 56.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            if (!isNeedMarginView) {
                params.bottomMargin = 0;
                params.topMargin = margin;
            } else {
                params.bottomMargin = bottomControllerView == null ? 0 : bottomControllerView.getViewHeight();
                params.topMargin = (topControllerView == null ? 0 : topControllerView.getViewHeight()) + margin;
                //同时tip的margin也进行调整
                tipParams.topMargin = topControllerView == null ? 0 : topControllerView.getViewHeight();
                tipParams.bottomMargin = bottomControllerView == null ? 0 : bottomControllerView.getViewHeight();
            }
        } else {
            // With the title at the top, the same bars give the list topMargin 48 and bottomMargin
            // 66. Without margin views, the list keeps only the list margin, on the side away from
            // the title.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            if (!isNeedMarginView) {
                params.bottomMargin = margin;
                params.topMargin = 0;
            } else {
                params.bottomMargin = margin + (bottomControllerView == null ? 0 : bottomControllerView.getViewHeight());
                params.topMargin = topControllerView == null ? 0 : topControllerView.getViewHeight();

                tipParams.topMargin = topControllerView == null ? 0 : topControllerView.getViewHeight();
                tipParams.bottomMargin = bottomControllerView == null ? 0 : bottomControllerView.getViewHeight();
            }
        }
        // The edited params are set back so both views lay out again with the new margins.
        rv.setLayoutParams(params);
        viewTip.setLayoutParams(tipParams);
    }

    /**
     * 检查是否达到选择上限,需要时给出提示
     */

    protected boolean checkSelectLimit(int checkType, boolean toastWhileVideo) {
        // Type 0 means nothing to report and returns false, and type 2 is also ignored unless
        // toastWhileVideo is set. Every other case returns true and shows the message only when it
        // is non-empty.
        if (checkType == 0) return false;
        if (!toastWhileVideo && checkType == 2) return false;
        String tip = SelectLimitTip.getMessage(getActivity(), checkType, getPresenter(), getSelectConfig());
        if (tip.length() > 0) {
            getPresenter().showTip(getHostActivity(), tip);
        }

        return true;
    }

    /////////////////////////////公共内部方法//////////////////////////////

    protected void addItemToFolder(@NonNull List<ImageFolder> folders, @NonNull List<ImageItem> images, @NonNull ImageItem item) {
        //添加到全部媒体
        images.add(0, item);
        // The item has already been put at index 0 of images. With no folders yet, a new folder
        // named for the item's media type is created with that item as its cover.
        if (folders.size() == 0) {//这个文件夹没有数据new一个
            ImageFolder folder = ImageFolder.create(
                    item.isVideo() ?
                            getActivity().getString(R.string.picker_str_folder_item_video)
                            : getActivity().getString(R.string.picker_str_folder_item_image));
            folder.cover = item;
            folder.coverPath = item.path;
            // The cast needs images to be an ArrayList. The folder then holds that same list, so
            // later inserts into images also appear in the folder.
            folder.items = (ArrayList<ImageItem>) images;

            folder.count = folder.items.size();
            folders.add(folder);
        } else {// 更新第一个文件夹
            // Only the first folder is updated; it takes the list, the new item as its cover and
            // the list size as its count.
            folders.get(0).items = (ArrayList<ImageItem>) images;
            folders.get(0).cover = item;
            folders.get(0).coverPath = item.path;
            folders.get(0).count = images.size();
        }
    }

    /**
     * Returns null when detached. Otherwise it returns the activity seen on the first attached
     * call, held weakly.
     */
    protected Activity getHostActivity() {
        if (getActivity() != null) {
            if (activityRef == null) {
                activityRef = new WeakReference<>(getActivity());
            }
            return activityRef.get();
        } else {
            return null;
        }
    }

    protected void showTip(String tip) {
        getPresenter().showTip(getHostActivity(), tip);
    }

    public final int dp2px(float dpValue) {
        if (getActivity() == null || getContext() == null) {
            return 0;
        }
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, plus 0.5 gives 14.25, which
        // truncates to 14. Returns 0 when not attached.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    /**
     * Returns true when called again within 300 ms of the previous call. The time is updated on
     * every call, so a steady run of quick taps keeps returning true. The first call sees
     * lastClickTime 0 and returns false.
     */
    protected boolean isDoubleClick() {
        //防止连点多次
        boolean doubleClick = System.currentTimeMillis() - lastClickTime > 300;
        lastClickTime = System.currentTimeMillis();
        return !doubleClick;
    }


    protected void openGallery() {
        if (getActivity() == null) {
            return;
        }
        // Only sets up the status bar. A shown bar or a notched screen gets the configured color,
        // with the last argument saying whether that color is dark; otherwise the activity goes
        // full screen.
        if (getUiConfig().isShowStatusBar() || StatusBarUtil.hasNotch(getActivity())) {
            StatusBarUtil.setStatusBar(getActivity(), getUiConfig().getStatusBarColor(), false,
                    StatusBarUtil.isDarkColor(getUiConfig().getStatusBarColor()));
        } else {
            StatusBarUtil.fullScreen(getActivity());
        }
    }


}
