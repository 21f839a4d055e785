/*
 * Three sound sheets: MusicDialog plays a server song through MusicManager, OperateMusicDialog
 * controls the song playing and the background volume, and VoiceSettingDialog switches the user's
 * voice settings in ChatRoomManager.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import com.renvania.base.bean.MusicBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.MusicManager

/** The songs a user on a seat can play into the room. */
class MusicDialog : RowsDialog() {
    override fun fill() {
        titleTv.text = "音乐"
        NetService.getInstance(requireContext()).getMusicList(object : Callback<ArrayList<MusicBean>> {
            override fun onSuccess(code: Int, bean: ArrayList<MusicBean>, extra: Int) {
                bean.forEach { music ->
                    item("${music.name} - ${music.singer}") {
                        MusicManager.play(music)
                        // Only reached when mCallback is set; it tells the room screen to show its
                        // music icon.
                        ChatRoomManager.mCallback?.showMusicIcon(true)
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {}

            override fun isAlive() = isLive
        })
    }
}

/** The playing song: pause or go on, its volume, the list, or stop it. */
class OperateMusicDialog(context: Context) : RowsPlainDialog(context) {
    interface OnMusicListener {
        fun onClose()
        fun onOpenList()
    }

    private var listener: OnMusicListener? = null

    fun setOnMusicListener(listener: OnMusicListener) {
        this.listener = listener
    }

    /**
     * Rows are cleared and rebuilt on each show so the labels match the current play state and
     * volume; without that a second show would repeat every row.
     */
    override fun show() {
        titleTv.text = MusicManager.getCurrentMusic()?.name ?: ""
        rows.removeAllViews()
        row(if (MusicManager.isPlaying()) "暂停" else "播放") {
            if (MusicManager.isPlaying()) MusicManager.pause() else MusicManager.resume()
            dismiss()
        }
        // The volume row has no click; the two rows below rewrite its text in place and leave the
        // dialog open.
        val volume = row("音量 ${ChatRoomManager.getBGMVolume()}")
        // Clamped at 100: from 95, +10 sets 100, not 105.
        row("音量 +10") { ChatRoomManager.setBGMVolume(minOf(100, ChatRoomManager.getBGMVolume() + 10)); volume.text = "音量 ${ChatRoomManager.getBGMVolume()}" }
        row("音量 -10") { ChatRoomManager.setBGMVolume(maxOf(0, ChatRoomManager.getBGMVolume() - 10)); volume.text = "音量 ${ChatRoomManager.getBGMVolume()}" }
        row("歌曲列表") { dismiss(); listener?.onOpenList() }
        row("关闭音乐") {
            MusicManager.stop()
            dismiss()
            listener?.onClose()
        }
        super.show()
    }
}

/** The user's own voice: in-ear monitoring, voice changer and recording volume. */
class VoiceSettingDialog : RowsDialog() {
    override fun fill() {
        titleTv.text = "声音设置"
        rows.removeAllViews()
        row("耳返：" + if (ChatRoomManager.isEarMonitoring) "开" else "关") {
            ChatRoomManager.setEnableInEarMonitoring(!ChatRoomManager.isEarMonitoring)
            // fill clears and rebuilds the rows, so each label shows the new state right after a
            // tap.
            fill()
        }
        row("变声：" + listOf("原声", "萝莉", "大叔")[ChatRoomManager.voiceType % 3]) {
            // Cycles the three voices: from 2 it wraps to 0, "原声".
            ChatRoomManager.setVoiceChange((ChatRoomManager.voiceType + 1) % 3)
            fill()
        }
        // This row only raises the volume, capped at 100.
        row("人声音量 ${ChatRoomManager.getRecordingVolume()}  +10") {
            ChatRoomManager.setRecordingVolume(minOf(100, ChatRoomManager.getRecordingVolume() + 10))
            fill()
        }
    }
}
