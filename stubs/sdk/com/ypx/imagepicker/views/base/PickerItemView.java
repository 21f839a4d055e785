// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.PickerPresenter;

/** One cell of the grid: the thumbnail and, when picked, its number in the selection. */
public class PickerItemView extends FrameLayout {
    public final ImageView imageView;
    public final TextView checkView;

    public PickerItemView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        checkView = new TextView(context);
        checkView.setTextColor(Color.WHITE);
        checkView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    /** selectIndex: the place in the selection, -1 when not picked. */
    public void bind(ImageItem item, PickerPresenter presenter, int size, int selectIndex) {
        presenter.displayImage(imageView, item, size, true);
        checkView.setText(selectIndex < 0 ? "○" : String.valueOf(selectIndex + 1));
        setSelected(selectIndex >= 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
