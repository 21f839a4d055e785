package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.UserInfo
import com.renvania.gift.GiftManager

/**
 * A room's seats, four to a row; list index = seat number - 1. Freed seats become "N号麦"
 * placeholders keeping a ban (status 2); [onSeatClick] gets the seat's view, user and index.
 * While shown, the seats' countdowns tick once a second, as CPMicView's do.
 */
open class SeatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {
    val data = ArrayList<UserInfo>()
    protected var onSeatClick: ((android.view.View, UserInfo, Int) -> Unit)? = null

    init {
        columnCount = 4
    }

    private val tick = object : Runnable {
        override fun run() {
            data.forEachIndexed { i, user -> seat(i).setCountDown(user.countdown * 1000) }
            postDelayed(this, 1000)
        }
    }

    private fun seat(index: Int) = getChildAt(index) as MicItemView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(tick, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }

    fun setData(list: ArrayList<UserInfo>?) {
        data.clear()
        list?.let { data.addAll(it) }
        removeAllViews()
        data.forEachIndexed { i, user ->
            val item = MicItemView(context)
            item.setMicPosition(i + 1)
            item.bind(user)
            item.setOnClickListener { v -> onSeatClick?.invoke(v, data[i], i) }
            addView(item)
        }
    }

    fun updateMic(index: Int, user: UserInfo) {
        if (index !in data.indices) return
        user.countdown = data[index].countdown
        data[index] = user
        seat(index).bind(user)
    }

    fun removeUser(user: UserInfo?) {
        val index = data.indexOfFirst { user != null && it.user_id > 0 && it.user_id == user.user_id }
        if (index < 0) return
        updateMic(index, UserInfo(nickname = "${index + 1}号麦", type = index + 1, status = if (data[index].status == 2) 2 else 0,
            mike = data[index].mike))
    }

    fun showEmoji(index: Int, bean: EmojiItemBean) {
        if (index in data.indices) seat(index).showEmoji(bean)
    }

    fun updateSpeaking(index: Int, user: UserInfo) {
        if (index !in data.indices) return
        if (user.mic_speaking) seat(index).startWave() else seat(index).stopWave()
    }

    /** The seat number of [userId]'s seat, or -2 when the user is not seated. */
    fun getMicPosition(userId: Int) = data.indexOfFirst { it.user_id == userId }.let { if (it < 0) -2 else it + 1 }

    fun hasEmpty() = data.any { it.user_id == 0 }

    /** [index] 9 = every seat. */
    fun clearCharm(index: Int) {
        data.forEachIndexed { i, user ->
            if (index == 9 || i == index) {
                user.mike = 0
                seat(i).setCharm(0)
            }
        }
    }

    /** The charm map of a REFRESH_MIKE message: seat number -> charm ("0", the host, is shown apart). */
    fun refreshCharm(bean: MsgBean) {
        bean.mikeBean?.mikeMap?.forEach { (key, value) ->
            val i = (key.toIntOrNull() ?: return@forEach) - 1
            if (i in data.indices) {
                data[i].mike = value.toInt()
                seat(i).setCharm(data[i].mike)
            }
        }
    }

    /** Seat number -> end of the seat's time (epoch seconds). */
    fun setCountDown(map: HashMap<String, Long>) {
        map.forEach { (key, value) ->
            val i = (key.toIntOrNull() ?: return@forEach) - 1
            if (i in data.indices) {
                data[i].countdown = value
                seat(i).setCountDown(value * 1000)
            }
        }
    }

    /** Tells the gift animation where each seat is. */
    fun initGiftPoint() {
        for (i in data.indices) {
            val item = seat(i)
            item.post {
                val location = IntArray(2)
                item.getLocationOnScreen(location)
                GiftManager.getInstance().showEndPoint(i + 1, location[0] + item.width / 2, location[1] + item.height / 2)
            }
        }
    }
}
