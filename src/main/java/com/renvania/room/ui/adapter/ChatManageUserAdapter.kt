/*
 * Fills a user row with the avatar, nickname, an "ID:"-prefixed user id and a role badge derived
 * from auth. convert forwards to convertUser, which sets every view on each bind.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

class ChatManageUserAdapter(data: MutableList<UserInfo>)
    :BaseQuickAdapter<UserInfo,BaseViewHolder>(R.layout.item_chat_manage_user,data){
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        convertUser(helper,item)
    }
    protected fun convertUser(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadFace(helper.itemView.context,item.face,helper.itemView.findViewById<ImageView>(R.id.user_icon));
        helper.itemView.findViewById<TextView>(R.id.user_nick).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.user_id).text = "ID:${item.user_id}"
        // The badge is shown or hidden on every bind because rows are recycled. An auth of 1 picks
        // the manager drawable, any other positive value such as 2 picks the owner drawable, and 0
        // or below hides the view.
        if (item.auth>0){
            helper.itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.role_iv).setImageResource(if(item.auth == 1){
                R.drawable.room_icon_user_flag_manager
            }else{
                R.drawable.room_icon_user_flag_owner
            })
        }else{
            helper.itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
        }

    }
}
