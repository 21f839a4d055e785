// Part of the small working replacement of BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base):
// an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
