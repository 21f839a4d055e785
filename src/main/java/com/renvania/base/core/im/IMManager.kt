/*
 * Wraps the Tencent IM SDK in one app-wide object. Its init adds a single SDK message listener,
 * which splits each incoming message into elements and passes each element's text to the
 * registered MsgListeners. markAllRead sends one read request per unread conversation and joins
 * their answers into one count. sendFollowMsg sends through sendText.
 */
package com.renvania.base.core.im

import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.helper.AppSettings
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack

/**
 * The app's IM connection: sign-in, the app-wide big group, the text of each new message of others
 * handed to every listener, one-to-one messages and the conversations' read state.
 */
object IMManager {

    interface ReadCallback {
        /** [result]: the number of conversations marked read. */
        fun onMarked(result: Int)
    }

    private val listeners = ArrayList<MsgListener>()

    /**
     * Runs on first use of IMManager, so the SDK listener is added once per process.
     */
    init {
        TIMManager.getInstance().addMessageListener { msgs ->
            for (msg in msgs) for (i in 0 until msg.elementCount) {
                val text = msg.getElement(i).text
                // Iterates over a copy, so a listener may add or remove listeners while it is
                // being called.
                listeners.toList().forEach { it.onNewMsg(text) }
            }
            false
        }
    }

    fun login(userId: String, sig: String, callback: TIMCallBack) =
        TIMManager.getInstance().login(userId, sig, callback)

    fun joinBigGroup() {
        TIMGroupManager.getInstance().applyJoinGroup(AppSettings.loadImDevelopBean().imBigGroupID, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
    }

    fun addListener(listener: MsgListener) {
        // A repeated add is ignored, so each listener receives each text once.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: MsgListener) {
        listeners.remove(listener)
    }

    fun markAllRead(callback: ReadCallback) {
        val unread = TIMManager.getInstance().conversationList.filter { it.unreadMessageNum > 0 }
        // With nothing unread, the callback fires at once with 0.
        if (unread.isEmpty()) return callback.onMarked(0)
        // left counts the answers still due, and the last answer, success or error, reports
        // marked. Example: with three unread conversations and one error, the result is
        // onMarked(2).
        var left = unread.size
        var marked = 0
        for (conversation in unread) conversation.setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String) = done()

            override fun onSuccess() {
                marked++
                done()
            }

            fun done() {
                if (--left == 0) callback.onMarked(marked)
            }
        })
    }

    /** Tells the user [uid] of a follow ([isFollow]) or an unfollow, one-to-one. */
    fun sendFollowMsg(isFollow: Boolean, uid: String, listener: SendMsgListener) =
        sendText(TIMConversationType.C2C, uid, if (isFollow) "我关注了你" else "我取消了对你的关注", listener)

    internal fun sendText(type: TIMConversationType, peer: String, text: String, listener: SendMsgListener) {
        // Each message holds a single text element. Both the error and the sent message go
        // straight to the listener.
        val msg = TIMMessage()
        msg.addElement(TIMTextElem().apply { this.text = text })
        TIMManager.getInstance().getConversation(type, peer).sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String) = listener.onSendFail(code, desc)

            override fun onSuccess(value: TIMMessage) = listener.onSendSuc(value)
        })
    }
}
