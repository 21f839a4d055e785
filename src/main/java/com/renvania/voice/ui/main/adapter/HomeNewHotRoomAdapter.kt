/*
 * Binds each chat room entry to the hot room item layout, filling in its name, host name,
 * contribute value, room icon, host face and label. convert casts the untyped item to ChatListBean
 * and hands it to renderItem. Tapping a row asks RoomManager to show the password dialog for that
 * room's id, and any failure message is shown as a toast.
 */
package com.renvania.voice.ui.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.ResultCallback
import com.renvania.base.util.ImageLoadUtil
import com.renvania.base.helper.ToastHelper
import com.renvania.base.widget.AllRoomLableView
import com.renvania.base.widget.DCBTextView
import com.renvania.base.widget.SquareImageView
import com.renvania.room.RoomManager
import com.renvania.voice.R

class HomeNewHotRoomAdapter(data: ArrayList<ChatListBean>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_hot_room, data) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // The cast is unchecked, so a null item or an item of any other type throws here instead
        // of being skipped.
        renderItem(holder, item as ChatListBean)
    }

    protected fun renderItem(helper: BaseViewHolder, item: ChatListBean) {
        helper.itemView.findViewById<TextView>(R.id.chat_name).text = item.chat_room_name
        helper.itemView.findViewById<TextView>(R.id.tv_host_name).text = item.host_name
        helper.itemView.findViewById<DCBTextView>(R.id.online_num).text = item.contribute
        ImageLoadUtil.loadRoundImage(helper.itemView.context, item.chat_room_icon, helper.itemView.findViewById<SquareImageView>(R.id.chat_icon))
        ImageLoadUtil.loadImage(helper.itemView.context, item.host_face, helper.itemView.findViewById<ImageView>(R.id.iv_host_face))
        helper.itemView.findViewById<AllRoomLableView>(R.id.tv_label).setLevel(item.label)
        // The listener is replaced on every bind, so a recycled row always opens the room it
        // currently shows.
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                RoomManager.showPwdDialog(helper.itemView.context, item.chat_room_id, object : ResultCallback {
                    override fun onFail(msg: String) {
                        // The failure text comes straight from RoomManager and is shown in the
                        // row's own context.
                        ToastHelper.showToast(helper.itemView.context, msg)
                    }

                    // Success needs no further step in this adapter.
                    override fun onSuccess() {

                    }
                })
            }
        })

    }
}
