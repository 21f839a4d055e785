/*
 * Binds prize-pool rows from JackpotBean. setData and updateData both replace the whole list, so
 * neither merges with the rows already shown.
 */
package com.renvania.room.ui.catchstar

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.JackpotBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

/** The prizes of an egg level's pool: icon, name, price. */
class JackpotAdapter : BaseQuickAdapter<JackpotBean, BaseViewHolder>(R.layout.room_item_jackpot) {

    override fun convert(helper: BaseViewHolder, item: JackpotBean) {
        ImageLoader.loadGiftIcon(helper.itemView.context, item.icon, helper.getView<ImageView>(R.id.icon_iv))
        helper.getView<TextView>(R.id.name_tv).text = item.name
        // The price gets "钻石" appended, so 99 shows "99钻石".
        helper.getView<TextView>(R.id.price_tv).text = "${item.price}钻石"
    }

    fun setData(list: List<JackpotBean>) = setNewData(list)

    fun updateData(list: List<JackpotBean>) = setNewData(list)
}
