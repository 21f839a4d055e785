package com.renvania.base.core.msg

import com.renvania.base.core.im.IMManager
import com.renvania.base.core.im.MsgListener
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMValueCallBack

/** A room's IM group: entering it (created by the first to enter), leaving it, its text messages. */
object MsgManager {

    fun addListener(listener: MsgListener) = IMManager.addListener(listener)

    /** Creates the group of the room, or joins it when it exists already. */
    fun createGroup(groupId: String, callback: TIMCallBack) {
        TIMGroupManager.getInstance().createGroup(groupId, object : TIMValueCallBack<String> {
            override fun onError(code: Int, desc: String) = if (code == GROUP_ID_USED) {
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "", callback)
            } else {
                callback.onError(code, desc)
            }

            override fun onSuccess(value: String) = callback.onSuccess()
        })
    }

    fun quitGroup(groupId: String, callback: TIMCallBack) = TIMGroupManager.getInstance().quitGroup(groupId, callback)

    fun sendGroupText(groupId: String, text: String, listener: SendMsgListener) =
        IMManager.sendText(TIMConversationType.Group, groupId, text, listener)

    private const val GROUP_ID_USED = 10021
}
