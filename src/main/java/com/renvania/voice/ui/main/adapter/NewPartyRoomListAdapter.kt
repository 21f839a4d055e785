/*
 * Binds each ChatListBean into an item_home_new_all_room row and makes the row join that room when
 * tapped. BaseQuickAdapter calls convert for every row it binds, and convert hands the work to
 * bindRoomData. bindRoomData fills the text fields and images, sets up a nested horizontal list of
 * user faces, and installs the click listener. Each bind rebuilds the nested adapter and the click
 * handler, so a recycled row always reflects the item it currently shows.
 */
package com.renvania.voice.ui.main.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.ChatListBean
import com.renvania.base.bean.FaceBean
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.widget.AllRoomLableView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

class NewPartyRoomListAdapter : BaseQuickAdapter<ChatListBean, BaseViewHolder>(R.layout.item_home_new_all_room) {
    override fun convert(helper: BaseViewHolder, item: ChatListBean) {
        bindRoomData(helper,item)
    }

    /**
     * 绑定房间数据.
     *
     * @param helper 列表项的ViewHolder
     * @param item   房间数据
     */
    protected fun bindRoomData(helper: BaseViewHolder, item: ChatListBean) {
        helper.itemView.findViewById<TextView>(R.id.chat_name).text = item.chat_room_name

        // The online_num view is filled from contribute. No other field of the bean feeds this
        // view.
        helper.itemView.findViewById<TextView>(R.id.online_num).text = item.contribute
        ImageLoader.loadImage(helper.itemView.context, item.chat_room_icon, helper.getView(com.renvania.imkit.R.id.face_iv))
        //房间在线状态图标
        ImageLoader.loadResId(helper.itemView.context, R.drawable.base_icon_room_online,
            helper.itemView.findViewById(R.id.iv_room_gif))
        // The room label string goes straight to AllRoomLableView.setLevel, which decides how the
        // label looks.
        helper.itemView.findViewById<AllRoomLableView>(R.id.tv_label).setLevel(item.label)
        helper.itemView.findViewById<TextView>(R.id.room_id_tv).text = item.chat_room_id

        //房间用户头像列表
        helper.itemView.findViewById<RecyclerView>(R.id.users_rv).adapter =
            HomeRoomUsersAdapter(item.face_list + FaceBean())
        // The nested list above gets a new HomeRoomUsersAdapter over face_list with one default
        // FaceBean appended, so three faces become four entries. Both that adapter and this
        // horizontal layout manager are recreated on every bind.
        helper.itemView.findViewById<RecyclerView>(R.id.users_rv).layoutManager =
            LinearLayoutManager(helper.itemView.context, RecyclerView.HORIZONTAL, false)

        // The listener replaces any earlier one on this reused view and captures this bind's item,
        // so a tap joins the room currently shown.
        helper.itemView.setOnClickListener {

            ChatRoomManager.joinChat(helper.itemView.context, item.chat_room_id,
                object : JoinChatCallBack {
                    override fun onSuccess() {

                    }

                    // On a failed join, the message from ChatRoomManager is shown as a toast using
                    // the row's context.
                    override fun onFail(msg: String) {
                        ToastHelper.showToast(helper.itemView.context, msg)
                    }

                })
        }
    }

}
