/*
 * Binds one board row per EggRankBean. The place is not read from the bean but derived from the
 * row's position, so the order of the list passed to setData is the ranking.
 */
package com.renvania.room.ui.catchstar

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.EggRankBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

/** An egg board: place, face, nickname and the diamonds won. */
class RankingAdapter : BaseQuickAdapter<EggRankBean, BaseViewHolder>(R.layout.room_item_egg_rank) {

    override fun convert(helper: BaseViewHolder, item: EggRankBean) {
        // Positions start at 0, so the row at adapter position 0 shows 1.
        helper.getView<TextView>(R.id.num_tv).text = (helper.adapterPosition + 1).toString()
        ImageLoader.loadFace(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.face_iv))
        helper.getView<TextView>(R.id.nick_tv).text = item.nickname
        helper.getView<TextView>(R.id.total_tv).text = "${item.total}钻石"
    }

    fun setData(list: List<EggRankBean>) = setNewData(list)
}
