/*
 * Red packet screens that share openRedPacket: it asks the server to open a packet, toasts the
 * diamonds won and shows the packet's luck ranking, or toasts the error, and in both cases then
 * runs the caller's follow-up. RedPacketDialog and RedPacketListDialog are plain dialogs built
 * from a Context; RedPacketRecordDialog and ReportDialog are rows sheets.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.renvania.base.bean.RedPacketBaseBean
import com.renvania.base.bean.RedPacketBean
import com.renvania.base.bean.RedPacketRecordBean
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager

/** Opens [packet]: tells what it held and shows who got how much of it (or tells why not), then runs [then]. */
internal fun openRedPacket(context: Context, packet: RedPacketBean, then: () -> Unit) {
    NetService.getInstance(context).openRedPacket(ChatRoomManager.getRoomId(), packet.id, object : Callback<RedPacketRecordBean> {
        override fun onSuccess(code: Int, bean: RedPacketRecordBean, extra: Int) {
            ToastHelper.show(context, "抢到${bean.diamonds}钻石")
            // The context must belong to a FragmentActivity, since the ranking dialog needs its
            // fragment manager; otherwise the cast throws.
            val activity = ActivityUtils.getActivityByContext(context) as FragmentActivity
            RedPacketLuckRankDialog(activity, "${packet.id}", packet.face, packet.nickname).showDialog(activity.supportFragmentManager)
            then()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastHelper.show(context, msg)
            // then also runs on error, so the caller's follow-up never depends on success.
            then()
        }
    })
}

/** One red packet: its sender, "开" to open it ([opened]: no longer), and its records. */
class RedPacketDialog(context: Context, private val packet: RedPacketBean, private val opened: Boolean, private val onOpen: OnOpenListener) :
    RowsPlainDialog(context) {
    interface OnOpenListener {
        fun onOpen()
    }

    interface OnRecordListener {
        fun onRecord()
    }

    private var onRecord: OnRecordListener? = null

    fun setOnRecordListener(listener: OnRecordListener) {
        onRecord = listener
    }

    override fun show() {
        titleTv.text = "${packet.nickname}的红包"
        // The dialog closes as soon as the request is sent; onOpen runs later, once the server
        // answers either way.
        if (!opened) row("开") { openRedPacket(context, packet) { onOpen.onOpen() }; dismiss() }
        row("红包记录") { dismiss(); onRecord?.onRecord() }
        super.show()
    }
}

/** The room's red packets; a tap opens one, then [OnItemClickListener] hears which. */
class RedPacketListDialog(context: Context) : RowsPlainDialog(context) {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun show() {
        titleTv.text = "红包"
        NetService.getInstance(context).getRedPacketBaseData(ChatRoomManager.getRoomId(), object : Callback<RedPacketBaseBean> {
            override fun onSuccess(code: Int, bean: RedPacketBaseBean, extra: Int) {
                bean.collections.forEachIndexed { i, packet ->
                    row("${packet.nickname}的红包  ${packet.diamonds}钻石") {
                        // The index given to the listener is the packet's place in collections.
                        openRedPacket(context, packet) { listener?.onItemClick(i) }
                        dismiss()
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {}
        })
        // Shown at once, before the list arrives, so the rows appear only when the response comes.
        super.show()
    }
}

/** Who opened the room's red packets and what each got. */
class RedPacketRecordDialog(context: Context, private val data: RedPacketBaseBean?) : RowsDialog() {
    override fun fill() {
        titleTv.text = "红包记录"
        // With no data or no records only the title shows.
        data?.records?.forEach { row("${it.nickname} 抢到 ${it.from}的红包 ${it.diamonds}钻石") }
    }
}

/** Asks what the user reports ([reportObject] 0 a room, 1 a user) and why. */
class ReportDialog(context: Context, private val reportObject: Int, private val listener: ReportListener) : RowsDialog() {
    interface ReportListener {
        fun onCancel(dialog: ReportDialog)
        fun onConfirm(dialog: ReportDialog, reason: Int)
    }

    override fun fill() {
        titleTv.text = if (reportObject == 0) "举报房间" else "举报用户"
        // Reasons are numbered from 1, e.g. "诈骗广告" sends 3; these rows don't close the sheet, so
        // the listener gets the dialog to handle that.
        listOf("色情低俗", "政治敏感", "诈骗广告", "辱骂攻击").forEachIndexed { i, reason -> row(reason) { listener.onConfirm(this, i + 1) } }
        // Unlike the reasons, cancel closes the sheet itself after telling the listener.
        row("取消") { listener.onCancel(this); dismissDialog() }
    }
}
