/*
 * Binds prize records into rows from EggRecordBean.DataBean. setData replaces the whole list.
 */
package com.renvania.room.ui.catchstar

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.EggRecordBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R
import java.text.SimpleDateFormat
import java.util.Date

/** The user's prizes: icon, name and count, price, when. */
class CjWinningRecordAdapter : BaseQuickAdapter<EggRecordBean.DataBean, BaseViewHolder>(R.layout.room_item_egg_record) {

    override fun convert(helper: BaseViewHolder, item: EggRecordBean.DataBean) {
        ImageLoader.loadGiftIcon(helper.itemView.context, item.icon, helper.getView<ImageView>(R.id.icon_iv))
        // The count is shown after the name, for example "name x3".
        helper.getView<TextView>(R.id.name_tv).text = "${item.name} x${item.number}"
        helper.getView<TextView>(R.id.price_tv).text = "${item.price}钻石"
        // time is in seconds, so it is multiplied by 1000 for Date. For example, 90 becomes 90 000
        // ms.
        helper.getView<TextView>(R.id.time_tv).text = SimpleDateFormat("MM-dd HH:mm").format(Date(item.time * 1000))
    }

    fun setData(list: List<EggRecordBean.DataBean>) = setNewData(list)
}
