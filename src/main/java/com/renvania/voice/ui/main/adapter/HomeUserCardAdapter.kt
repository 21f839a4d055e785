/*
 * Binds user profile cards, casting each item to UserCardListBean.ListBean and filling in play
 * state, profile text, status labels and the avatar. The play flag drives three views together:
 * the header icon's selected state, the needle view and a looping animation on voice_iv. Taps on
 * the switch, say-hi, voice-status and follow views go through the adapter's child click mechanism
 * rather than handlers set here.
 */
package com.renvania.voice.ui.main.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserCardListBean
import com.renvania.base.util.ImageLoadUtil
import com.renvania.base.widget.SexAndAgeView
import com.renvania.voice.R
import com.renvania.voice.widget.MusicStatusView

class HomeUserCardAdapter(data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_user_card, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        renderCard(holder, item as UserCardListBean.ListBean)
    }

    protected fun renderCard(helper: BaseViewHolder, item: UserCardListBean.ListBean) {
        // These ids are registered on every bind, so the host's item child click listener receives
        // taps on these four views.
        helper.addOnClickListener(R.id.switch_iv, R.id.say_hi_iv, R.id.header_voice_status_iv, R.id.follow_tv)
        helper.itemView.findViewById<ImageView>(R.id.header_voice_status_iv).isSelected = item.isPlay
        helper.itemView.findViewById<MusicStatusView>(R.id.voice_needle_iv).setPlaying(item.isPlay)

        // The else branch clears the animation, so a recycled card for a stopped item does not
        // keep animating.
        if (item.isPlay) {
            val playMusic = AnimationUtils.loadAnimation(helper.itemView.context, R.anim.anim_music_play)
            playMusic.interpolator = LinearInterpolator()//设置动画匀速运动
            helper.itemView.findViewById<ImageView>(R.id.voice_iv).startAnimation(playMusic)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.voice_iv).clearAnimation()
        }
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // Only an on_state of 2 shows the online label, and every other value hides it.
        helper.itemView.findViewById<TextView>(R.id.online_tv).visibility = if (item.on_state == 2) View.VISIBLE else View.GONE
        // Only a gender of 1 is passed as true, and any other value is passed as false.
        helper.itemView.findViewById<SexAndAgeView>(R.id.user_age_tv).setSexAndAge(item.gender == 1, item.age)
        // A null or empty city falls back to a fixed string.
        helper.itemView.findViewById<TextView>(R.id.city_tv).text = if (item.city.isNullOrEmpty()) "你的心里" else item.city
        helper.itemView.findViewById<TextView>(R.id.constellation_tv).text = item.constellation
        helper.itemView.findViewById<TextView>(R.id.signature_tv).text = item.signature
        // A room_id of 0 hides the in-room label, and any other id shows it.
        helper.itemView.findViewById<TextView>(R.id.in_room_tv).visibility = if (item.room_id == 0) View.GONE else View.VISIBLE
        // The follow button shows unless is_follow is exactly 1, so 0 or any other value shows it.
        helper.itemView.findViewById<TextView>(R.id.follow_tv).visibility = if (item.is_follow != 1) View.VISIBLE else View.GONE

        ImageLoadUtil.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<ImageView>(R.id.user_header_iv))
    }
}
