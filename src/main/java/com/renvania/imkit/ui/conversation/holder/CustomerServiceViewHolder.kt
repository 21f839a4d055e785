package com.renvania.imkit.ui.conversation.holder

import android.view.View
import com.sobot.chat.api.model.g_2
import com.sobot.chat.e_2
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.helper.AppSettings

class CustomerServiceViewHolder(itemView: View) : BaseConversationViewHolder(itemView) {

    override fun getConversationType() = 4

    override fun getConversationTitle(): String = "在线客服"

    override fun bindData(bean: ConversationBean) {
        super.bindData(bean)
        // userInfo is read with !! on every click, so a click while it is null throws
        // NullPointerException.
        itemView.setOnClickListener {
            val context = itemView.context
            val info = g_2()
            info.b("YOUR_SOBOT_APP_KEY")
            info.h(AppSettings.instance.userId.toString())
            info.l(AppSettings.instance.userInfo!!.nickname)
            info.A(AppSettings.instance.userInfo!!.face)
            info.K("1")
            // A rank_id above zero sends "1", zero or below sends "0"; for example rank_id 3 sends
            // "1" here and "3" next.
            info.O(if (AppSettings.instance.userInfo!!.rank_id > 0) "1" else "0")
            info.S(AppSettings.instance.userInfo!!.rank_id.toString())

            e_2.a(context, info)
        }
    }
}
