/*
 * Shows the signed-in user's conversation list and keeps it in step with the IM SDK. initView
 * registers the fragment as the SDK's refresh listener and draws the current list at once. Each
 * refresh rebuilds the adapter's rows, with a placeholder bean at position 0 for the customer
 * service row, and redraws the whole list. onDestroyView swaps in a config that carries no refresh
 * listener, so refreshes are no longer routed to a fragment whose views are gone.
 */
package com.renvania.voice.ui.main.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.event.ConversationBean
import com.renvania.base.core.BaseFragment
import com.renvania.imkit.ui.conversation.holder.BaseConversationViewHolder
import com.renvania.imkit.ui.conversation.holder.CustomerServiceViewHolder
import com.renvania.voice.R
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMUserConfig
import kotlinx.android.synthetic.main.fragment_message_conversation.*

/** The conversation list: the customer service row, then the one-to-one conversations with their unread counts. */
class MessageConversationFragment : BaseFragment(), TIMRefreshListener {

    private val adapter = object : RecyclerView.Adapter<BaseConversationViewHolder>() {
        // Starts with only the placeholder, so the customer service row shows before any
        // conversation arrives; the list is replaced whole on each refresh, never changed in
        // place.
        var rows = listOf(ConversationBean())

        override fun getItemCount() = rows.size

        // Row 0 is always the customer service placeholder. SERVICE_ROW only has to differ from 0,
        // the type of every other row, so the two holder classes are never recycled into each
        // other's rows.
        override fun getItemViewType(position: Int) = if (position == 0) SERVICE_ROW else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseConversationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false)
            return if (viewType == SERVICE_ROW) CustomerServiceViewHolder(view) else BaseConversationViewHolder(view)
        }

        override fun onBindViewHolder(holder: BaseConversationViewHolder, position: Int) = holder.bindData(rows[position])
    }

    override fun getLayoutId() = R.layout.fragment_message_conversation

    override fun initView(view: View) {
        conversation_rv.layoutManager = LinearLayoutManager(requireContext())
        conversation_rv.adapter = adapter
        // Has to be registered before any refresh can reach onRefreshConversation; the direct call
        // on the next line covers the list the SDK already holds.
        TIMManager.getInstance().setUserConfig(TIMUserConfig().setRefreshListener(this))
        onRefreshConversation(TIMManager.getInstance().conversationList)
    }

    override fun onRefreshConversation(conversations: List<TIMConversation>) {
        // A conversation with no last message gets an empty preview text. Three conversations give
        // four rows: the placeholder, then those three in the SDK's order.
        adapter.rows = listOf(ConversationBean()) + conversations.map {
            ConversationBean(it.peer, it.showName, it.faceUrl, it.lastMsg?.getElement(0)?.text.orEmpty(), it.unreadMessageNum)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        TIMManager.getInstance().setUserConfig(TIMUserConfig())
        super.onDestroyView()
    }

    private companion object {
        const val SERVICE_ROW = 4
    }
}
