package com.renvania.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ai;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renvania.base.core.GlideApp;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.c.n;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImagePickerDelegate implements com.ypx.imagepicker.d.a_2 {

    @Override
    public void a(View imageView, ImageItem imageItem, int maxWidth, boolean isThumbnail) {
        Object path = imageItem.u() != null ? imageItem.u() : imageItem.k;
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


    @Override
    public com.ypx.imagepicker.views.a_2 a(Context context) {
        com.ypx.imagepicker.views.a_2 style = new com.ypx.imagepicker.views.a_2();
        int pickerBgColor = Color.parseColor("");
        style.m(pickerBgColor);
        style.a(true);
        style.e(Color.parseColor(""));

        style.b(Color.BLACK);
        style.a(Color.BLACK);
        style.c(Color.BLACK);
        style.d(2);
        style.f(0);
        style.g(Color.BLACK);


        if (null != context) {

            style.f(com.ypx.imagepicker.utils.g_2.a(context, 100f));

        }

        style.a(new com.ypx.imagepicker.views.b_2() {

            @Override
            public PickerControllerView a(Context context) {
                return super.a(context);
            }

            @Override
            public PickerControllerView b(Context context) {
                return super.b(context);
            }

            @Override
            public PickerItemView c(Context context) {
                WXItemView itemView = (WXItemView) super.c(context);
                int itemBgColor = Color.parseColor("");
                itemView.setBackgroundColor(itemBgColor);
                return itemView;
            }

            @Override
            public PickerFolderItemView d(Context context) {
                return super.d(context);
            }

            @Override
            public PreviewControllerView e(Context context) {
                return super.e(context);
            }

            @Override
            public SingleCropControllerView f(Context context) {
                return super.f(context);
            }

        });

        return style;
    }


    @Override
    public void a(Context context, String msg) {
        if (null == context) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(Context context, int msgResId) {
        a(context, "" + msgResId + "");
    }


    @Override
    public DialogInterface a(@ai Activity activity, n type) {
        return ProgressDialog.show(activity, null, type == n.crop ? "" : "");
    }


    @Override
    public boolean a(Activity activity, ArrayList<ImageItem> selectedList) {

        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {

            WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

            Activity act = activityWeakReference.get();

            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(act);

            builder.b("是否放弃选择？");

            builder.a("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                }
            });

            builder.b("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.b().show();

            return true;
        }

        return false;
    }


    @Override
    public boolean a(@ai Activity activity, com.ypx.imagepicker.c.a_2 listener) {
        if (null == activity || activity.isDestroyed()) {
            return false;
        }


        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);

        builder.a(new String[]{"", ""}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (0 == which) {
                    listener.h();
                } else {
                    listener.i();
                }
            }
        });

        builder.c();
        return true;
    }

    @Override
    public boolean a(Activity activity,
                     ArrayList<ImageItem> selectList,
                     com.ypx.imagepicker.bean.selectconfig.a_2 config) {
        return false;

    }

    @Override
    public boolean a(@ai Activity activity,
                     ImageItem imageItem,
                     ArrayList<ImageItem> allSourceList,
                     ArrayList<ImageItem> selectList,
                     com.ypx.imagepicker.bean.selectconfig.a_2 config,
                     com.ypx.imagepicker.a.c_2 selectLoader,
                     boolean needCheckEvent,
                     @ai com.ypx.imagepicker.c.b_2 onSelectFinishListener) {
        return false;


    }


}
