// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageFolder;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.utils.PViewSizeUtils;

import java.util.ArrayList;

/** The title bar: the folder's name and the complete button with the count picked. */
public class PickerControllerView extends LinearLayout {
    private final TextView title;
    private final TextView complete;

    /**
     * The library's class is abstract, and its subclasses supply the layout and these views; this
     * one is concrete, with a fixed title, a complete button and a 48dp height.
     */
    public PickerControllerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        complete = new TextView(context);
        complete.setTextColor(Color.WHITE);
        complete.setBackgroundColor(Color.rgb(0x09, 0xBB, 0x07));
        int pad = PViewSizeUtils.dp(context, 10);
        complete.setPadding(pad, pad / 2, pad, pad / 2);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(complete);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(getViewHeight());
        onSelectionChanged(new ArrayList<ImageItem>(), null);
    }

    public boolean isAddInParent() {
        return true;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public View getCanClickToCompleteView() {
        return complete;
    }

    public View getCanClickToToggleFolderListView() {
        return title;
    }

    public View getCanClickToIntentPreviewView() {
        return null;
    }

    public void onFolderListToggled(boolean open) {
    }

    public void onFolderSelected(ImageFolder folder) {
        if (folder != null && folder.name != null) title.setText(folder.name);
    }

    public void onSelectionChanged(ArrayList<ImageItem> selected, SelectConfig config) {
        complete.setText(config == null ? "完成" : "完成(" + selected.size() + "/" + config.getMaxCount() + ")");
        complete.setEnabled(!selected.isEmpty());
    }

    public int getViewHeight() {
        return PViewSizeUtils.dp(getContext(), 48);
    }
}
