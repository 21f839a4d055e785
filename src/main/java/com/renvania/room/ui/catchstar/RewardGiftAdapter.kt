/*
 * Binds the prizes of one smash, one XYRewardGiftInfo per row, with no other state. setData
 * replaces every row at once.
 */
package com.renvania.room.ui.catchstar

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

/** The prizes of a smash: icon, name, count and price. */
class RewardGiftAdapter : BaseQuickAdapter<XYRewardGiftInfo, BaseViewHolder>(R.layout.room_item_reward_gift) {

    override fun convert(helper: BaseViewHolder, item: XYRewardGiftInfo) {
        ImageLoader.loadGiftIcon(helper.itemView.context, item.icon, helper.getView<ImageView>(R.id.icon_iv))
        helper.getView<TextView>(R.id.name_tv).text = item.name
        // For example, number 2 shows "x2" and price 100 shows "100钻石".
        helper.getView<TextView>(R.id.num_tv).text = "x${item.number}"
        helper.getView<TextView>(R.id.price_tv).text = "${item.price}钻石"
    }

    fun setData(list: List<XYRewardGiftInfo>) = setNewData(list)
}
