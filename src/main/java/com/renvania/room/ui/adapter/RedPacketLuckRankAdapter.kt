/*
 * Binds red-packet grab records into rows with avatar, nickname, grab time, diamond amount and a
 * marker for the best grab.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RedPacketRankBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R
import java.text.SimpleDateFormat
import java.util.Date

class RedPacketLuckRankAdapter(data:List<RedPacketRankBean.ItemsBean>)
    :BaseQuickAdapter<RedPacketRankBean.ItemsBean,BaseViewHolder>(R.layout.room_item_red_packet_luck_rank,data){

    override fun convert(helper: BaseViewHolder,item:RedPacketRankBean.ItemsBean){
        bindLuckRankItem(helper,item)
    }

    protected fun bindLuckRankItem(helper: BaseViewHolder,item:RedPacketRankBean.ItemsBean){
        // Uses the application context rather than the row view's context for the image load.
        ImageLoader.loadImageWithPlaceholder(helper.itemView.context.applicationContext,item.face,helper.itemView.findViewById(R.id.header_iv),R.drawable.common_avter_placeholder)
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // grab_time is treated as seconds because Date needs milliseconds; for example 3600
        // becomes 3600000 and formats as "01:00" when the device time zone is UTC, since the
        // pattern uses the default zone.
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = SimpleDateFormat("HH:mm").format(Date(item.grab_time * 1000L))
        helper.itemView.findViewById<TextView>(R.id.diamond_tv).text = item.diamonds.toString()+"钻石"
        // Only best == 1 shows the marker; any other value hides it.
        helper.itemView.findViewById<TextView>(R.id.first_luck_iv).visibility = if(item.best == 1) View.VISIBLE else View.GONE
    }

}
