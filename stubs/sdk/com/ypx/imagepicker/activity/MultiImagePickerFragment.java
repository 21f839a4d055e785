// Stand-in (small working replacement) for YImagePicker (com.ypx.imagepicker): called members only.
package com.ypx.imagepicker.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageFolder;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.SelectLimitTip;
import com.ypx.imagepicker.bean.selectconfig.SelectConfig;
import com.ypx.imagepicker.presenter.PickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;
import java.util.List;

/** The picker list: a grid of the media of the chosen folder; a tap picks or unpicks, complete hands the pick over. */
public class MultiImagePickerFragment extends ImagePickerFragment {
    private final ArrayList<ImageItem> items = new ArrayList<>();
    private final ArrayList<ImageFolder> folders = new ArrayList<>();
    private PickerUiConfig uiConfig;
    private PickerItemAdapter adapter;
    private int folderIndex;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uiConfig = getPresenter().getUiConfig(getActivity());
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackgroundColor(uiConfig.getPickerBackgroundColor());
        RecyclerView list = new RecyclerView(getContext());
        // The grid always has four columns in this stub, while YImagePicker takes the column count
        // from its select configuration.
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new PickerItemAdapter(items, selectedImages, getPresenter(), uiConfig, this::onItemClick);
        list.setAdapter(adapter);
        View tip = new View(getContext());
        root.addView(list, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(tip, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        topControllerView = addControllerView(root, true, uiConfig);
        bottomControllerView = addControllerView(root, false, uiConfig);
        adjustLayoutMargins(list, tip, true);
        updateSelectedImages();
        openGallery();
        loadImages();
        return root;
    }

    private void onItemClick(ImageItem item, int position) {
        if (isDoubleClick() || getPresenter().interceptItemClick(getHostActivity(), item, items, selectedImages,
                getSelectConfig(), adapter, false, ImagePicker.listener)) return;
        if (selectedImages.contains(item)) {
            selectedImages.remove(item);
            onSelectionChanged(false, position);
        } else if (!checkSelectLimit(selectedImages.size() >= getSelectConfig().getMaxCount() ? SelectLimitTip.OVER_MAX_COUNT : 0, true)) {
            selectedImages.add(item);
            onSelectionChanged(true, position);
        }
    }

    @Override
    protected void onFolderSelected(@Nullable ImageFolder folder) {
        items.clear();
        if (folder != null) items.addAll(folder.items);
        notifyFolderChanged(folder);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMediaLoaded(@Nullable List<ImageFolder> loaded) {
        folders.clear();
        if (loaded != null) folders.addAll(loaded);
        if (!folders.isEmpty()) loadFolderItems(folders.get(folderIndex = 0));
    }

    @Override
    protected void onSelectionChanged(boolean selected, int imageItemPosition) {
        updateSelectedImages();
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected PickerPresenter getPresenter() {
        return ImagePicker.presenter;
    }

    @Override
    protected void onCurrentFolderChanged(@Nullable ImageFolder folder) {
        notifyFolderChanged(folders.isEmpty() ? folder : folders.get(folderIndex));
    }

    @NonNull
    @Override
    protected PickerUiConfig getUiConfig() {
        return uiConfig;
    }

    @NonNull
    @Override
    protected SelectConfig getSelectConfig() {
        return ImagePicker.config;
    }

    @Override
    protected void onCompleteClick() {
        if (selectedImages.isEmpty() || getPresenter().interceptPickerCompleteClick(getHostActivity(), selectedImages, getSelectConfig())) return;
        ImagePicker.listener.onImagePickComplete(new ArrayList<>(selectedImages));
        getHostActivity().finish();
    }

    /** The next folder (the title bar's tap). */
    @Override
    protected void toggleFolderList() {
        if (folders.isEmpty()) return;
        // This stub shows no folder list, while YImagePicker opens a list of folders to choose
        // from; here each tap moves one folder on and wraps, so with three folders index 2 goes
        // back to 0.
        folderIndex = (folderIndex + 1) % folders.size();
        loadFolderItems(folders.get(folderIndex));
    }

    @Override
    public void onCaptureResult(ImageItem item) {
        addItemToFolder(folders, items, item);
        if (selectedImages.size() < getSelectConfig().getMaxCount()) selectedImages.add(item);
        onSelectionChanged(true, 0);
    }
}
