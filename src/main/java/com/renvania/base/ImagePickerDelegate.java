/*
 * Connects the image picker library to the app by implementing PickerPresenter. The picker calls
 * displayImage to draw each grid cell or preview through Glide, getUiConfig for colors and the
 * view factory, and the show and intercept hooks for toasts, progress dialogs and its cancel and
 * camera events. The methods keep no state of their own and work only from the arguments they are
 * given. The intercept hooks return true only after they have shown a dialog of their own, and
 * false in every other case.
 */
package com.renvania.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renvania.base.core.GlideApp;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.data.CameraExecutor;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressScene;
import com.ypx.imagepicker.presenter.PickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImagePickerDelegate implements PickerPresenter {

    @Override
    public void displayImage(View imageView, ImageItem imageItem, int maxWidth, boolean isThumbnail) {
        // Uses the item's content Uri when it has one and falls back to the raw path string; Glide
        // takes either as the load model.
        Object path = imageItem.getUri() != null ? imageItem.getUri() : imageItem.path;
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so grid thumbnails take half the
        // memory, while full previews keep alpha and full color depth.
        DecodeFormat decodeFormat = isThumbnail ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
        // thumbnails are scaled to maxWidth, full images keep their original size
        GlideApp
                .with(imageView.getContext())
                .load(path)
                .apply(new RequestOptions()
                        .format(decodeFormat))
                .override(isThumbnail ? maxWidth : Target.SIZE_ORIGINAL)
                .into((ImageView) imageView);
    }


    /**
     * Builds a new PickerUiConfig on every call, with black backgrounds for the preview, single
     * crop, crop view and full clip screens.
     */
    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig style = new PickerUiConfig();
        int pickerBgColor = Color.parseColor("");
        style.setPickerBackgroundColor(pickerBgColor);
        style.setShowStatusBar(true);
        style.setStatusBarColor(Color.parseColor(""));

        style.setPreviewBackgroundColor(Color.BLACK);
        style.setSingleCropBackgroundColor(Color.BLACK);
        style.setCropViewBackgroundColor(Color.BLACK);
        style.setFolderListOpenDirection(2);
        // The folder list margin starts at 0 and is replaced by 100dp only when a context is
        // present, because the dp conversion takes the context.
        style.setFolderListOpenMaxMargin(0);
        style.setFullClipBackgroundColor(Color.BLACK);


        if (null != context) {

            style.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100f));

        }

        // The factory keeps the library's default views for every part except item cells; the
        // other overrides only delegate to super.
        style.setControllerViewFactory(new PickerUiProvider() {

            @Override
            public PickerControllerView createTopView(Context context) {
                return super.createTopView(context);
            }

            @Override
            public PickerControllerView createBottomView(Context context) {
                return super.createBottomView(context);
            }

            @Override
            public PickerItemView createItemView(Context context) {
                // The cast assumes the default item view is a WXItemView; each cell gets its
                // background color as it is created.
                WXItemView itemView = (WXItemView) super.createItemView(context);
                int itemBgColor = Color.parseColor("");
                itemView.setBackgroundColor(itemBgColor);
                return itemView;
            }

            @Override
            public PickerFolderItemView createFolderItemView(Context context) {
                return super.createFolderItemView(context);
            }

            @Override
            public PreviewControllerView createPreviewControllerView(Context context) {
                return super.createPreviewControllerView(context);
            }

            @Override
            public SingleCropControllerView createSingleCropControllerView(Context context) {
                return super.createSingleCropControllerView(context);
            }

        });

        return style;
    }


    /**
     * With a null context no message is shown. The application context keeps the toast from being
     * tied to the activity that asked for it.
     */
    @Override
    public void showTip(Context context, String msg) {
        if (null == context) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes through showTip, so a null context again shows nothing; maxCount is concatenated into
     * the message text.
     */
    @Override
    public void showOverMaxCountTip(Context context, int maxCount) {
        showTip(context, "" + maxCount + "");
    }


    /**
     * The message depends only on whether the scene is crop or any other scene; the dialog is
     * returned so the caller can dismiss it.
     */
    @Override
    public DialogInterface showProgressDialog(@NonNull Activity activity, ProgressScene type) {
        return ProgressDialog.show(activity, null, type == ProgressScene.crop ? "" : "");
    }


    /**
     * Asks whether to give up the selection, but only for an activity that is neither finishing
     * nor destroyed; otherwise it returns false and shows no dialog. The selected list is not
     * read.
     */
    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList) {

        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {

            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

            Activity act = activityWeakReference.get();

            AlertDialog.Builder builder = new AlertDialog.Builder(act);

            builder.setMessage("是否放弃选择？");

            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming closes the dialog first and then finishes the activity.
                    activity.finish();
                }
            });

            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only closes the dialog and leaves the activity running.
                    dialog.dismiss();
                }
            });

            builder.create().show();

            return true;
        }

        return false;
    }


    /**
     * Lets the user choose photo or video capture instead of opening the camera directly; a
     * destroyed activity gets false and no dialog.
     */
    @Override
    public boolean interceptCameraClick(@NonNull Activity activity, CameraExecutor listener) {
        if (null == activity || activity.isDestroyed()) {
            return false;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // -1 starts with no option checked. Index 0 opens the photo camera and any other index
        // opens video capture, after the dialog is dismissed.
        builder.setSingleChoiceItems(new String[]{"", ""}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (0 == which) {
                    listener.openCamera();
                } else {
                    listener.openVideoCamera();
                }
            }
        });

        builder.show();
        return true;
    }

    /**
     * Always returns false, so completing the selection is left to the picker.
     */
    @Override
    public boolean interceptPickerCompleteClick(Activity activity,
                     ArrayList<ImageItem> selectList,
                     SelectConfig config) {
        return false;

    }

    /**
     * Always returns false, so item clicks are left to the picker.
     */
    @Override
    public boolean interceptItemClick(@NonNull Activity activity,
                     ImageItem imageItem,
                     ArrayList<ImageItem> allSourceList,
                     ArrayList<ImageItem> selectList,
                     SelectConfig config,
                     PickerItemAdapter adapter,
                     boolean needCheckEvent,
                     @NonNull OnImagePickCompleteListener onSelectFinishListener) {
        return false;


    }


}
