/*
 * Shows hall messages as rows of avatar, name, wealth level, optional medal and text. setData
 * replaces all rows with the server history. addMessages appends IM messages after it, mapping
 * each sender's info into the same row bean.
 */
package com.renvania.voice.ui.msgtype

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.MakeFriendBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.helper.ImageLoader
import com.renvania.base.widget.LevelView
import com.renvania.voice.R

/** The hall's messages: the history from the server, then the ones told through IM. */
class MakingFriendsAdapter(private val activity: Activity) : BaseQuickAdapter<MakeFriendBean, BaseViewHolder>(R.layout.item_making_friends) {

    /**
     * toMutableList builds a new list, so the adapter's rows are separate from the caller's list.
     */
    fun setData(list: List<MakeFriendBean>) = setNewData(list.toMutableList())

    /**
     * The sender's wealth grade becomes the row's level, and the message content becomes its text.
     */
    fun addMessages(msgs: List<MsgBean>) = addData(msgs.map {
        MakeFriendBean(it.fromUserInfo.user_id, it.fromUserInfo.nickname, it.fromUserInfo.face, it.fromUserInfo.medal,
            it.fromUserInfo.wealth_level.grade, it.content)
    })

    override fun convert(helper: BaseViewHolder, item: MakeFriendBean) {
        ImageLoader.loadCircleImage(activity, item.face, helper.getView(R.id.friend_face_iv))
        helper.getView<TextView>(R.id.friend_name_tv).text = item.nickname
        helper.getView<TextView>(R.id.friend_content_tv).text = item.content
        helper.getView<LevelView>(R.id.friend_level_iv).setWealthLevel(item.wealth_level)
        val medal = helper.getView<ImageView>(R.id.friend_medal_iv)
        // Both the hide and the load are needed, because a recycled row may still show the
        // previous row's medal and visibility.
        medal.visibility = if (item.medal.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!item.medal.isNullOrEmpty()) ImageLoader.loadImage(activity, item.medal, medal)
    }
}
