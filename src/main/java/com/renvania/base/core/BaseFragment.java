package com.renvania.base.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, then calls {@link #initView(View)}.
 * Keeps the paging state of list pages (the page to ask for, refresh or load-more).
 */
public abstract class BaseFragment extends Fragment {

    public static final int REFRESH_TYPE = 0;
    public static final int LOAD_TYPE = 1;

    @Nullable
    protected Context mContext;
    /** The page a list page asks for next. */
    public int page = 1;
    public int pages = 1;
    private boolean viewAlive;
    private boolean alive = true;

    public abstract int getLayoutId();

    public abstract void initView(@NonNull View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAlive = true;
        initView(view);
    }

    @Override
    public void onDestroyView() {
        viewAlive = false;
        super.onDestroyView();
    }

    /** True while the fragment is attached and its view exists: answers may touch the views. */
    public boolean isFragmentAlive() {
        return isAdded() && viewAlive;
    }

    public boolean isViewAlive() {
        return isFragmentAlive();
    }

    public boolean isAttached() {
        return isFragmentAlive();
    }

    /** Like {@link #isFragmentAlive()}, and not switched off by {@link #setAlive(boolean)}. */
    public boolean isAlive() {
        return alive && isFragmentAlive();
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /** Called by pages when they start; nothing here depends on it. */
    public void setStarted(boolean started) {
    }

    @Nullable
    public Context getFragmentContext() {
        return mContext;
    }

    public int getRefreshType() {
        return REFRESH_TYPE;
    }

    public int refreshType() {
        return REFRESH_TYPE;
    }

    public int getLoadMoreType() {
        return LOAD_TYPE;
    }

    public int loadMoreType() {
        return LOAD_TYPE;
    }

    public int currentPage() {
        return page;
    }

    public void setCurrentPage(int page) {
        this.page = page;
    }
}
