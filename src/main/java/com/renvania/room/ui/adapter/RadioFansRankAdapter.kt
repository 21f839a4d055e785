/*
 * Binds fan-rank entries into rows showing rank number, avatar, nickname, grade info and total
 * earnings, and a tap on the avatar opens that user's home page via FansRankClickListener. Row
 * numbering here starts at 3, not 1.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RadioRoomRankListBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

class RadioFansRankAdapter(data: ArrayList<RadioRoomRankListBean.ListBean>)
    : BaseQuickAdapter<RadioRoomRankListBean.ListBean, BaseViewHolder>(R.layout.item_radio_fans_rank, data) {


    override fun convert(helper: BaseViewHolder, item: RadioRoomRankListBean.ListBean) {
        bindFansRankItem(helper,item)
    }

    protected fun bindFansRankItem(helper: BaseViewHolder,item:RadioRoomRankListBean.ListBean){
        // Visibility is reset on every bind so a recycled row never keeps a shown top_face_layout
        // or hidden avatar from an earlier row.
        helper.itemView.findViewById<FrameLayout>(R.id.top_face_layout).visibility = View.GONE
        helper.itemView.findViewById<ImageView>(R.id.face_iv).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.num_tv).visibility = View.VISIBLE
        // Offset of 3: position 0 shows "3" and position 5 shows "8".
        helper.itemView.findViewById<TextView>(R.id.num_tv).text = (helper.adapterPosition+3).toString()
        //头像
        ImageLoader.loadImage(helper.itemView.context,item.face,helper.itemView.findViewById(R.id.face_iv))
        //昵称
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        //等级信息
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.grade_info
        //总收益
        helper.itemView.findViewById<TextView>(R.id.guard_num_tv).text = item.earning_total
        //点击事件
        helper.itemView.findViewById<ImageView>(R.id.face_iv).setOnClickListener(FansRankClickListener(item))

    }
}
