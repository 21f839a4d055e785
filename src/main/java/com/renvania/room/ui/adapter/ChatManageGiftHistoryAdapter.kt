/*
 * Binds one gift-history record to each list row: an HTML sentence with the sender, receiver,
 * count and gift name, plus the send time, icon, price and count label. convert hands the work to
 * convertGiftHistory. That method finds each child view through itemView and writes all of them on
 * every bind, so a recycled row keeps nothing from its previous record.
 */
package com.renvania.room.ui.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RoomGiftHistoryBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

class ChatManageGiftHistoryAdapter(data: MutableList<RoomGiftHistoryBean>)
    : BaseQuickAdapter<RoomGiftHistoryBean, BaseViewHolder>(R.layout.item_chat_manage_gift_history,data) {
    override fun convert(helper: BaseViewHolder, item: RoomGiftHistoryBean) {
        convertGiftHistory(helper, item)
    }

    protected fun convertGiftHistory(helper: BaseViewHolder,item: RoomGiftHistoryBean) {


        // Nicknames are user-supplied, so they are escaped before being embedded in the HTML markup
        helper.itemView.findViewById<TextView>(R.id.content_tv).text = Html.fromHtml("<font color='#FF981E'>" +
                "${TextUtils.htmlEncode(abbreviateName(item.send_nickname))}" +
                "</font><font color='#222222'>打赏了</font><font color='#FF981E'>" +
                "${TextUtils.htmlEncode(abbreviateName(item.get_nickname))}" +
                "</font><font color='#222222'>" +
                "${item.num}" +
                "个${item.gift_name}</font>")
        // item.time is read as seconds and multiplied by 1000 for the millisecond-based formatter,
        // so 60 becomes 60000.
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = TimeUtils.millis2String(item.time * 1000)
        ImageLoader.loadGiftIcon(helper.itemView.context, item.gift_icon, helper.itemView.findViewById<ImageView>(R.id.gift_iv));
        helper.itemView.findViewById<TextView>(R.id.price_tv).text = "${item.gift_price}" + "钻石"
        helper.itemView.findViewById<TextView>(R.id.gift_name_tv).text = "${item.num}" + "个" + item.gift_name


    }
    /**
     * Names of four characters or fewer are returned unchanged, and longer ones keep their first
     * four characters plus "...", so a six-character name becomes four characters and the
     * ellipsis.
     */
    private fun abbreviateName(name:String):String{
        if (name.length>4){
            return name.substring(0,4)+"...";
        }
        return name;
    }
}
