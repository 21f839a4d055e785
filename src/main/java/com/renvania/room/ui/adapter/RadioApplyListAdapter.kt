/*
 * Binds each user applying for a mic into a list row with a 1-based rank, avatar, nickname, ID and
 * an invite button. Whether the invite button shows depends on the current user's role as read
 * from ChatRoomManager, with a separate rule when the room type is 2. Taps on the button go to the
 * adapter's child-click listener.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

class RadioApplyListAdapter(data:ArrayList<UserInfo>)
    :BaseQuickAdapter<UserInfo,BaseViewHolder>(R.layout.item_radio_apply_up_mic,data){

    override fun convert(helper: BaseViewHolder,item:UserInfo){
        bindApplyItem(helper,item)
    }

    protected fun bindApplyItem(helper: BaseViewHolder,item: UserInfo){
        /** 排名 */
        helper.itemView.findViewById<TextView>(R.id.num_tv).text = (helper.adapterPosition+1).toString()
        /** 头像 */
        ImageLoader.loadImage(helper.itemView.context,item.face,helper.itemView.findViewById(R.id.face_iv))
        /** 昵称 */
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        /** ID */
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID："+item.user_id
        /** 邀请按钮 */
        val inviteView = helper.itemView.findViewById<TextView>(R.id.invite_tv)
        // Both branches set visibility explicitly because rows are recycled and would otherwise
        // keep the previous row's state.
        if(ChatRoomManager.mRoomType == 2){
            //如果不是一麦主持并且不是房主则不显示
            if(ChatRoomManager.getFirstMicHostId() != AppSettings.userId && !ChatRoomManager.isRoomHost()){
                inviteView.visibility = View.GONE
            }else{
                inviteView.visibility = View.VISIBLE
            }
        }else{
            //如果不是房主并且不是管理则不显示
            if(!ChatRoomManager.isRoomManager() && !ChatRoomManager.isRoomHost()){
                inviteView.visibility = View.GONE
            }else{
                inviteView.visibility = View.VISIBLE
            }
        }

        // Registers invite_tv so BaseQuickAdapter reports its taps through the item-child click
        // listener set by whoever owns this adapter.
        helper.addOnClickListener(R.id.invite_tv)
    }

}
