/*
 * A seat view inflates its layout once and keeps the bound UserInfo and the seat number. SeatsView
 * redraws one part of a seat at a time: bind for the occupant, setCharm, showEmoji,
 * startWave/stopWave and setCountDown. The state lives only in the child views, so each call
 * changes its own part and leaves the others as they were; reset clears only the emoji and the
 * wave.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

/** One seat: the occupant's avatar and name (or the seat's name), charm, emoji, speaking wave and countdown. */
class MicItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val avatar: ImageView
    private val name: TextView
    private val charm: TextView
    private val countDown: TextView
    private val emoji: ImageView
    private val wave: View
    /**
     * SeatsView sets this to the list index + 1 right after creating the seat.
     */
    var micPosition = 0
        private set
    var user = UserInfo()
        private set

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.room_item_mic_seat, this, true)
        avatar = findViewById(R.id.mic_avatar_iv)
        name = findViewById(R.id.mic_name_tv)
        charm = findViewById(R.id.mic_charm_tv)
        countDown = findViewById(R.id.mic_countdown_tv)
        emoji = findViewById(R.id.mic_emoji_iv)
        wave = findViewById(R.id.mic_wave_v)
    }

    fun setMicPosition(position: Int) {
        micPosition = position
    }

    fun bind(info: UserInfo) {
        user = info
        name.text = info.nickname
        // Seat states: 2 banned (mic closed), user -1 locked, 0 empty.
        avatar.setImageResource(if (info.user_id == -1) R.drawable.room_mic_locked else R.drawable.room_mic_empty)
        if (info.user_id > 0) ImageLoader.loadAvatar(context, info.face, avatar)
        // The selected state is what lets the layout draw a banned seat differently.
        avatar.isSelected = info.status == 2
        setCharm(info.mike)
    }

    fun setCharm(value: Int) {
        charm.text = value.toString()
    }

    fun showEmoji(bean: EmojiItemBean) {
        emoji.visibility = View.VISIBLE
        ImageLoader.loadGif(context, bean.emoji_gif, emoji, 1)
    }

    fun startWave() {
        wave.visibility = View.VISIBLE
    }

    fun stopWave() {
        wave.visibility = View.INVISIBLE
    }

    /** Back to the plain seat of a fresh entry: no emoji, no wave. */
    fun reset() {
        emoji.visibility = View.GONE
        stopWave()
    }

    /** [endMillis]: when the seat's time ends; 0 = no countdown. */
    fun setCountDown(endMillis: Long) {
        // Whole seconds left, truncated by the Long division.
        val left = (endMillis - System.currentTimeMillis()) / 1000
        // The view is hidden when there is no end time or the time has passed. For example, an end
        // time 90 500 ms after now gives left 90 and shows 01:30.
        countDown.visibility = if (endMillis == 0L || left < 0) View.GONE else View.VISIBLE
        countDown.text = String.format("%02d:%02d", left / 60, left % 60)
    }
}
