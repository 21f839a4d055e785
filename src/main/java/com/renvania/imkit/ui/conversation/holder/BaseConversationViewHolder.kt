/*
 * Fills one conversation row from a ConversationBean. bindData stores the bean first, then fills
 * the title, the last text, the unread badge and the round avatar, and sets a tap that opens a
 * private chat with the bean's peer and face. Subclasses can change the title and the type through
 * the open getters.
 */
package com.renvania.imkit.ui.conversation.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.helper.ImageLoader
import com.renvania.imkit.ui.PrivateChatActivity
import kotlinx.android.synthetic.main.item_conversation.view.*

/** A row of the conversation list: a one-to-one conversation, which a tap opens. */
open class BaseConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var bean = ConversationBean()

    /** 1: one-to-one. */
    open fun getConversationType() = 1

    open fun getConversationTitle(): String = bean.title

    open fun bindData(bean: ConversationBean) {
        this.bean = bean
        // The bean is stored before this line because getConversationTitle reads this.bean, and so
        // may any override of it.
        itemView.conversation_title_tv.text = getConversationTitle()
        itemView.conversation_msg_tv.text = bean.text
        itemView.conversation_unread_tv.text = bean.unread.toString()
        // Only a count above 0 shows the badge. The text is set even when the badge is hidden.
        itemView.conversation_unread_tv.visibility = if (bean.unread > 0) View.VISIBLE else View.GONE
        ImageLoader.loadCircleImage(itemView.context, bean.face, itemView.conversation_face_iv)
        itemView.setOnClickListener { PrivateChatActivity.start(itemView.context, bean.peer, bean.face) }
    }
}
