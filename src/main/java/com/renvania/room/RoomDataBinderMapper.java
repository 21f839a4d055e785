/*
 * A data-binding mapper that supplies no bindings of its own: both getDataBinder overloads return
 * null, getLayoutId returns 0 because its name table is empty, and binding id 0 is the only id
 * with a name. What it contributes comes from collectDependencies, which hands the framework four
 * other mappers to consult.
 */
package com.renvania.room;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomDataBinderMapper extends  DataBinderMapper {
  /**
   * The array is empty, so get returns 0 for every id and the tag checks below never throw.
   */
  private static final SparseIntArray viewIdsRequiringTag;

  static  {
    viewIdsRequiringTag = new SparseIntArray(0);
  }

  public RoomDataBinderMapper() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int id) {
    if (viewIdsRequiringTag.get(id) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int id) {
    // A null or empty array returns null here, before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    if (viewIdsRequiringTag.get(id) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 gives "_all"; any other id is absent, and SparseArray.get returns null for it.
    return BrIdLookup.brNamesById.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added, and each call creates a new instance of
    // each.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvania.base.BaseDataBinderMapper());
    result.add(new com.renvania.gift.GiftDataBinderMapper());
    result.add(new com.renvania.imkit.ImKitDataBinderMapper());
    return result;
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIdsByName;

    static  {
      layoutIdsByName = new HashMap<String, Integer>(0);
    }
  }

  private static class BrIdLookup {
    static final SparseArray<String> brNamesById;

    static  {
      brNamesById = new SparseArray<String>(2);
      brNamesById.put(0, "_all");
    }
  }
}
