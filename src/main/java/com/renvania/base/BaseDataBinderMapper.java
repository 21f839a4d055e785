/*
 * Answers every data-binding lookup with nothing: null for any view or view array, 0 for any tag
 * and null for any BR id.
 */
package com.renvania.base;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** The base module's data-binding mapper: the module has no data-binding layout. */
public class BaseDataBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null for every layout id, so inside a merged mapper the lookup falls through to the
        // other mappers.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 stands for no layout known for the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
