/*
 * Maps two dress-up layouts to their generated binding classes and back. getDataBinder turns a
 * layout resource id into a local constant through layoutIds, checks the root view's tag, then
 * builds the matching binding. getLayoutId does the reverse lookup from tag to resource id through
 * LayoutTagMap. collectDependencies lists the mappers of the other modules.
 */
package com.renvania.voice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvania.base.BaseDataBinderMapper;
import com.renvania.gift.GiftDataBinderMapper;
import com.renvania.imkit.ImKitDataBinderMapper;
import com.renvania.room.RoomDataBinderMapper;
import com.renvania.voice.databinding.DressUpBackpackBindingImpl;
import com.renvania.voice.databinding.DressUpClassificationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean "not ours".
   */
  private static final int LAYOUT_BACKPACK_ACTIVITY = 1;

  private static final int LAYOUT_CLASSIFICATION_ACTIVITY = 2;

  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.dressup_backpack_activity, LAYOUT_BACKPACK_ACTIVITY);
    layoutIds.put(R.layout.dressup_classification_activity, LAYOUT_CLASSIFICATION_ACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.dressup_backpack_activity gives 1, while any other id gives 0 and
    // falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_BACKPACK_ACTIVITY: {
          // The tag must be exactly this "_0" string; any other tag throws instead of binding a
          // view of the wrong layout.
          if ("layout/dressup_backpack_activity_0".equals(tag)) {
            return new DressUpBackpackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dressup_backpack_activity is invalid. Received: " + tag);
        }
        case LAYOUT_CLASSIFICATION_ACTIVITY: {
          if ("layout/dressup_classification_activity_0".equals(tag)) {
            return new DressUpClassificationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dressup_classification_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked here: a missing tag throws, and otherwise every layout
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.layoutIdsByTag.get(tag);
    // A missing key gives 0 rather than unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 are absent, so get returns null.
    String tmpVal = VariableNames.names.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The mappers of the library and of four modules, added in a fixed order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new BaseDataBinderMapper());
    result.add(new GiftDataBinderMapper());
    result.add(new ImKitDataBinderMapper());
    result.add(new RoomDataBinderMapper());
    return result;
  }

  private static class VariableNames {
    static final SparseArray<String> names = new SparseArray<String>(3);

    static {
      names.put(0, "_all");
      names.put(1, "activity");
    }
  }

  private static class LayoutTagMap {
    /**
     * These keys must match the tag strings that getDataBinder compares against.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(2);

    static {
      layoutIdsByTag.put("layout/dressup_backpack_activity_0", R.layout.dressup_backpack_activity);
      layoutIdsByTag.put("layout/dressup_classification_activity_0", R.layout.dressup_classification_activity);
    }
  }
}
