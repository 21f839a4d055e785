/*
 * Calls loadData once per view. onResume and setUserVisibleHint both run the same check, so
 * whichever of them comes last, once the view exists, starts the load. Destroying the view clears
 * both flags, so a page whose view is rebuilt loads again.
 */
package com.renvania.base.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A page that loads its data ({@link #loadData()}) once, the first time it is shown.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected boolean isViewCreated;
    protected boolean isInitialized;

    public abstract void loadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        isInitialized = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        // All four must hold. isInitialized is set before loadData, so a call back into this check
        // while loading cannot start a second load.
        if (isViewCreated && !isInitialized && getUserVisibleHint() && isResumed()) {
            isInitialized = true;
            loadData();
        }
    }
}
