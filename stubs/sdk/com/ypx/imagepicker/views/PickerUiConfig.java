// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.views;

/** The picker's look: colours, status bar, folder list and the view factory. */
public class PickerUiConfig {
    private int pickerBackgroundColor;
    private boolean showStatusBar;
    private int statusBarColor;
    private int previewBackgroundColor;
    private int singleCropBackgroundColor;
    private int cropViewBackgroundColor;
    private int folderListOpenDirection;
    private int folderListOpenMaxMargin;
    private int fullClipBackgroundColor;
    private PickerUiProvider controllerViewFactory = new PickerUiProvider();

    public void setPickerBackgroundColor(int color) { pickerBackgroundColor = color; }
    public int getPickerBackgroundColor() { return pickerBackgroundColor; }
    public void setShowStatusBar(boolean show) { showStatusBar = show; }
    public boolean isShowStatusBar() { return showStatusBar; }
    public void setStatusBarColor(int color) { statusBarColor = color; }
    public int getStatusBarColor() { return statusBarColor; }
    public void setPreviewBackgroundColor(int color) { previewBackgroundColor = color; }
    public void setSingleCropBackgroundColor(int color) { singleCropBackgroundColor = color; }
    public void setCropViewBackgroundColor(int color) { cropViewBackgroundColor = color; }
    public void setFolderListOpenDirection(int direction) { folderListOpenDirection = direction; }
    public void setFolderListOpenMaxMargin(int margin) { folderListOpenMaxMargin = margin; }
    public void setFullClipBackgroundColor(int color) { fullClipBackgroundColor = color; }
    /** The gap between the title bar and the list. */
    public int getListMargin() { return 0; }
    /** Where the title bar sits: 0 top (2 would be the bottom). */
    public int getTitlePosition() { return 0; }
    public void setControllerViewFactory(PickerUiProvider factory) { controllerViewFactory = factory; }
    public PickerUiProvider getControllerViewFactory() { return controllerViewFactory; }
}
