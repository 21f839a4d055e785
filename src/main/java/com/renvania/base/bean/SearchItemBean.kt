package com.renvania.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A search result row: 1 users header, 2 rooms header, 3 a user, 4 a room (set with setType). */
class SearchItemBean(private var itemType: Int = 0, var isShowMore: Boolean = false) : MultiItemEntity {
    var id = 0
    var user_id = 0
    var good_number = 0
    var name = ""
    var icon = ""
    var gender = 0
    var age = 0
    var noble_icon = ""
    var label = ""

    override fun getItemType() = itemType

    fun setType(type: Int) {
        itemType = type
    }
}
