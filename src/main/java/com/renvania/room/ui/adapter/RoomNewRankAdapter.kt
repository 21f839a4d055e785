/*
 * Binds room ranking entries into rows numbered from 4, showing avatar, nickname and a total with
 * an icon chosen by the rank type passed at construction. Tapping the avatar opens that user's
 * home page through RoomRankClickListener.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RankBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R
import com.renvania.room.ui.chatroom.RoomRankTypeFragment

class RoomNewRankAdapter(data: ArrayList<RankBean>, private val type:Int)
    : BaseQuickAdapter<RankBean, BaseViewHolder>(R.layout.room_item_room_rank, data) {


    override fun convert(helper: BaseViewHolder, item: RankBean) {
        bindRankItem(helper,item)
    }

    protected fun bindRankItem(helper: BaseViewHolder,item:RankBean){
        helper.itemView.findViewById<ImageView>(R.id.face_iv).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.num_tv).visibility = View.VISIBLE
        // Offset of 4: position 0 shows "4" and position 2 shows "6".
        helper.itemView.findViewById<TextView>(R.id.num_tv).text = (helper.adapterPosition + 4).toString()
        //头像
        ImageLoader.loadImage(helper.itemView.context,item.face,helper.itemView.findViewById(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        val drawable: Int
        // RANK_TYPE_ML selects room_icon_rank_ml; every other type value falls back to
        // room_icon_rank_gx.
        if(type == RoomRankTypeFragment.RANK_TYPE_ML){//魅力值
            drawable = R.drawable.room_icon_rank_ml
        }else{//贡献值
            drawable = R.drawable.room_icon_rank_gx
        }

        // Puts the icon on the left of total_tv; the zeros leave the other three sides without a
        // drawable.
        helper.itemView.findViewById<TextView>(R.id.total_tv).setCompoundDrawablesWithIntrinsicBounds(drawable,0,0,0)
        helper.itemView.findViewById<TextView>(R.id.total_tv).text = item.earning_total

        //点击事件
        helper.itemView.findViewById<ImageView>(R.id.face_iv).setOnClickListener(RoomRankClickListener(item))

    }

}
