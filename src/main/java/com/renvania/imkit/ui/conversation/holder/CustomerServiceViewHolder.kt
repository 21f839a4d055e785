/*
 * Shows a conversation row with a fixed title; on tap it opens a customer-service chat through
 * SobotApi, filling an Information object with the signed-in user's id, nickname, face and rank.
 * The profile is read when the row is clicked, not when it is bound.
 */
package com.renvania.imkit.ui.conversation.holder

import android.view.View
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.helper.AppSettings

class CustomerServiceViewHolder(itemView: View) : BaseConversationViewHolder(itemView) {

    override fun getConversationType() = 4

    override fun getConversationTitle(): String = "在线客服"

    override fun bindData(bean: ConversationBean) {
        super.bindData(bean)
        itemView.setOnClickListener {
            val context = itemView.context
            val info = Information()
            info.setApp_key("YOUR_SOBOT_APP_KEY")
            info.setPartnerid(AppSettings.instance.userId.toString())
            info.setUser_nick(AppSettings.instance.userInfo!!.nickname)
            info.setFace(AppSettings.instance.userInfo!!.face)
            info.setUser_label("1")
            // The VIP flag is "1" for any rank_id above zero. For example, rank 0 sends "0" with
            // level "0", and rank 3 sends "1" with level "3".
            info.setIsVip(if (AppSettings.instance.userInfo!!.rank_id > 0) "1" else "0")
            info.setVip_level(AppSettings.instance.userInfo!!.rank_id.toString())

            SobotApi.startSobotChat(context, info)
        }
    }
}
