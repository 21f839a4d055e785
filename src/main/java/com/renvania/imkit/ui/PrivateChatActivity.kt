/*
 * A one-to-one chat over the Tencent IM SDK with the peer named in the userId extra. initView
 * loads the last 50 messages of that C2C conversation, registers this screen as a message listener
 * and marks the conversation read. Messages sent here and messages arriving from the peer both go
 * through show, which drops any message id already listed, appends the rest and scrolls to the
 * end. onDestroy removes the listener.
 */
package com.renvania.imkit.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.im.IMManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.voice.R
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack
import kotlinx.android.synthetic.main.activity_private_chat.*

/** One-to-one chat with a user: the text messages both ways, the latest at the bottom; seen ones are marked read. */
class PrivateChatActivity : BaseActivity(), TIMMessageListener {

    companion object {
        fun start(context: Context, userId: String, face: String) = context.startActivity(
            Intent(context, PrivateChatActivity::class.java).putExtra("userId", userId).putExtra("face", face))
    }

    private val peer by lazy { intent.getStringExtra("userId").orEmpty() }
    private val conversation by lazy { TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer) }
    private val adapter = object : BaseQuickAdapter<TIMMessage, BaseViewHolder>(R.layout.item_private_msg) {
        override fun convert(helper: BaseViewHolder, item: TIMMessage) {
            val text = helper.getView<TextView>(R.id.private_msg_tv)
            text.text = item.getElement(0).text
            // Selected marks the user's own messages; gravity puts those at the end side and the
            // peer's at the start.
            text.isSelected = item.isSelf
            (text.layoutParams as LinearLayout.LayoutParams).gravity = if (item.isSelf) Gravity.END else Gravity.START
        }
    }

    override fun getLayoutId() = R.layout.activity_private_chat

    override fun initView() {
        // The title is the peer's display name from the local conversation list, or the raw peer
        // id if the peer is not in that list.
        chat_title_tv.text = TIMManager.getInstance().conversationList.find { it.peer == peer }?.showName ?: peer
        ImageLoader.loadCircleImage(this, intent.getStringExtra("face"), chat_face_iv)
        chat_msg_rv.layoutManager = LinearLayoutManager(this)
        chat_msg_rv.adapter = adapter
        conversation.getMessage(50, null, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onError(code: Int, desc: String) = ToastHelper.show(this@PrivateChatActivity, desc)

            override fun onSuccess(value: List<TIMMessage>) {
                // The history is reversed so that the oldest message is at the top. It is inserted
                // before any message that has already arrived live, leaving out duplicates.
                adapter.data.addAll(0, fresh(value.reversed()))
                adapter.notifyDataSetChanged()
                chat_msg_rv.scrollToPosition(adapter.itemCount - 1)
            }
        })
        // The history request runs asynchronously, so a message can arrive both here and in the
        // history; fresh drops the second copy by its id.
        TIMManager.getInstance().addMessageListener(this)
        markRead()
        chat_send_tv.setOnClickListener { send(chat_input_et.text.toString()) }
    }

    private fun send(text: String) {
        if (text.isBlank()) return
        IMManager.sendText(TIMConversationType.C2C, peer, text, object : SendMsgListener {
            override fun onSendFail(code: Int, desc: String) = ToastHelper.show(this@PrivateChatActivity, desc)

            override fun onSendSuc(msg: TIMMessage) {
                // The input is cleared only after a successful send, so a failed send keeps the
                // typed text.
                chat_input_et.setText("")
                show(listOf(msg))
            }
        })
    }

    /** The messages not shown yet (one may come both with the history and as new). */
    private fun fresh(msgs: List<TIMMessage>) = msgs.filter { msg -> adapter.data.none { it.msgId == msg.msgId } }

    private fun show(msgs: List<TIMMessage>) {
        adapter.addData(fresh(msgs))
        chat_msg_rv.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        // The listener receives messages from every conversation, so only C2C messages from this
        // peer are shown and marked read.
        val theirs = msgs.filter { it.conversation.type == TIMConversationType.C2C && it.conversation.peer == peer }
        if (theirs.isNotEmpty()) {
            show(theirs)
            markRead()
        }
        // Returning false lets other registered listeners receive the same messages.
        return false
    }

    // Both outcomes are ignored, so a failed read mark changes nothing on screen.
    private fun markRead() = conversation.setReadMessage(null, object : TIMCallBack {
        override fun onError(code: Int, desc: String) {}

        override fun onSuccess() {}
    })

    override fun onDestroy() {
        TIMManager.getInstance().removeMessageListener(this)
        super.onDestroy()
    }
}
