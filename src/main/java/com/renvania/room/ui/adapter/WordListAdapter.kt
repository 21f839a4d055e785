/*
 * Keeps its own filtered copy of the chat. filterMsgList and setMsgList rebuild the copy from a
 * full list, addMsg appends one message if the tab shows it, and clearMsg empties it. The caller
 * passes the tab on each call, so the adapter stores no tab.
 */
package com.renvania.room.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.room.R
import com.renvania.room.ui.callback.WordClickListener

/**
 * The public chat: one line per message ("sender: text"), filtered by tab (1 all, 2 chat only,
 * 3 the room's notices). A tap on the sender opens their card, on the line acts on its type.
 */
class WordListAdapter(private val context: Context, private val listener: WordClickListener) :
    RecyclerView.Adapter<WordListAdapter.Holder>() {
    /**
     * Holds only the messages the current tab shows, and row positions index this list.
     */
    private val msgs = ArrayList<MsgBean>()

    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val name: TextView = v.findViewById(R.id.word_name_tv)
        val content: TextView = v.findViewById(R.id.word_content_tv)
    }

    /**
     * Tab 2 keeps TEXT_MSG only, tab 3 keeps every other opt (including null), and any other tab
     * keeps all. For example, a GIFT shows on tabs 1 and 3 but not on tab 2.
     */
    private fun shows(bean: MsgBean, type: Int) = when (type) {
        2 -> bean.opt == MsgType.TEXT_MSG
        3 -> bean.opt != MsgType.TEXT_MSG
        else -> true
    }

    fun filterMsgList(list: ArrayList<MsgBean>, type: Int) {
        msgs.clear()
        msgs.addAll(list.filter { shows(it, type) })
        notifyDataSetChanged()
    }

    fun addMsg(bean: MsgBean, type: Int) {
        if (!shows(bean, type)) return
        msgs.add(bean)
        // Only the new last row is notified, so the other rows stay as they are.
        notifyItemInserted(msgs.size - 1)
    }

    /**
     * Ignores the selected tab and always shows every message.
     */
    fun setMsgList(list: ArrayList<MsgBean>) = filterMsgList(list, 1)

    fun clearMsg() {
        msgs.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = msgs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.room_item_word, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = msgs[position]
        holder.name.text = bean.fromUserInfo.nickname
        holder.content.text = when (bean.opt) {
            MsgType.JOIN_CHAT, MsgType.TEXT_MSG, MsgType.NOTICE -> bean.content
            MsgType.GIFT -> "送出 ${bean.giftBean?.giftName} x${bean.giftBean?.giftNum}"
            MsgType.COLLECT_TIP -> "喜欢这个房间就收藏吧"
            MsgType.RED_PACKET_MSG -> "发了一个红包"
            // Joins the dice names with spaces. A null list gives an empty line.
            MsgType.GAME_XX_RESULT -> bean.guessDice.orEmpty().joinToString(" ") { it.name }
            else -> bean.content
        }
        holder.name.setOnClickListener { listener.onUserItemClick(it, bean.fromUserInfo) }
        // A null opt is reported as TEXT_MSG.
        holder.itemView.setOnClickListener { listener.onWordItemClick(bean.opt ?: MsgType.TEXT_MSG, bean.roomId) }
    }
}
