/*
 * Binds guard-tier privileges into item_radio_group_fans rows. The quick adapter holds the list it
 * was given and calls convert once per row, which loads the icon and sets the name.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GroupFansIconBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

/** The privileges of a guard tier: icon and name. */
class RadioGroupFansAdapter(data: ArrayList<GroupFansIconBean>) :
    BaseQuickAdapter<GroupFansIconBean, BaseViewHolder>(R.layout.item_radio_group_fans, data) {

    override fun convert(helper: BaseViewHolder, item: GroupFansIconBean) {
        ImageLoader.loadImage(helper.itemView.context, item.icon, helper.getView<ImageView>(R.id.icon_iv))
        helper.getView<TextView>(R.id.name_tv).text = item.name
    }
}
