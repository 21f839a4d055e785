/*
 * Binds one ranking row from its RankBean: the place number, face, title and value.
 * RankListFragment also uses the title and the value names for its top three views, so both kinds
 * of row read the same.
 */
package com.renvania.voice.ui.main.fragment.rank

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RankBean
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R

/** The places of a ranking from the fourth on; a guard's row names the host guarded. */
class RankListAdapter : BaseQuickAdapter<RankBean, BaseViewHolder>(R.layout.item_rank_list) {

    override fun convert(helper: BaseViewHolder, item: RankBean) {
        // The first three places are drawn above this list, so adapter position 0 shows place 4
        // and position 1 shows place 5.
        helper.getView<TextView>(R.id.rank_tv).text = (helper.adapterPosition + 4).toString()
        ImageLoader.loadFace(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.face_iv))
        helper.getView<TextView>(R.id.name_tv).text = title(item)
        helper.getView<TextView>(R.id.value_tv).text = item.value.toString()
    }

    companion object {
        /**
         * Indexed by rank type: 0 contribution, 1 charm, 2 guard.
         */
        val VALUE_NAMES = arrayOf("贡献值", "魅力值", "守护值")

        /**
         * With no host the nickname stands alone; nickname A with host B gives "A 守护 B".
         */
        fun title(item: RankBean) = item.nickname + (item.host?.let { " 守护 " + it.nickname } ?: "")
    }
}
