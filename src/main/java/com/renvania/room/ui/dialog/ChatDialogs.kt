/*
 * Three chat sheets: InputDialog takes a line for the public chat, EmojiDialog lists the server's
 * emojis and sends one per tap, and MsgListDialog lists the user's private conversations from the
 * IM SDK's local list.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.EditText
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.tencent.imsdk.TIMManager

/** Writes a line to the public chat (showWithText: starting with a text); the emoji button hands over to [openEmoji]. */
class InputDialog(private val openEmoji: () -> Unit) : BaseBottomDialog() {
    private var text = ""

    override fun getLayoutRes() = R.layout.room_dialog_input

    override fun bindView(v: View) {
        val input = v.findViewById<EditText>(R.id.input_et)
        input.setText(text)
        // Puts the cursor after any preset text so typing continues it.
        input.setSelection(text.length)
        v.findViewById<View>(R.id.emoji_iv).setOnClickListener { dismissDialog(); openEmoji() }
        v.findViewById<View>(R.id.send_tv).setOnClickListener {
            val content = input.text.toString().trim()
            // Input that is blank after trimming sends nothing; the sheet closes either way.
            if (content.isNotEmpty()) ChatRoomManager.sendText(content)
            // Cleared so the next plain show starts empty; only showWithText presets it.
            text = ""
            dismissDialog()
        }
    }

    fun showWithText(text: String, manager: androidx.fragment.app.FragmentManager) {
        this.text = text
        show(manager)
    }
}

/** The emojis a user can send to the room. */
class EmojiDialog : RowsDialog() {
    override fun fill() {
        titleTv.text = "表情"
        NetService.getInstance(requireContext()).getEmojiList(object : Callback<ArrayList<EmojiItemBean>> {
            override fun onSuccess(code: Int, bean: ArrayList<EmojiItemBean>, extra: Int) {
                // The label is the gif's file name without folder or extension, e.g.
                // ".../img/smile.gif" gives "smile"; row keeps the sheet open for more sends.
                bean.forEach { emoji -> row(emoji.emoji_gif.substringAfterLast('/').substringBefore('.')) { ChatRoomManager.sendEmoji(emoji) } }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {}

            override fun isAlive() = isLive
        })
    }
}

/** The user's private conversations with their unread counts. */
class MsgListDialog : RowsDialog() {
    override fun fill() {
        titleTv.text = "私信"
        // Read synchronously, so the unread counts are those the SDK holds when the sheet opens.
        TIMManager.getInstance().conversationList.forEach { row("${it.peer}  ${it.unreadMessageNum}条未读") }
    }
}
