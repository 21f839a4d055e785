// BRIDGE (issue 8 only): the members of ChatRoomManager that DressBackFragment calls, so that the
// dress-up screens build before issue 10 joins the real manager (ChatRoomManager.kt). Delete this
// file when ChatRoomManager.kt is in the build.
package com.renvania.room

import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo

object ChatRoomManager {
    fun isInRoom() = false

    fun getRoomId2() = ""

    fun sendMsg(type: MsgType, content: String, sendChatId: String, giftBean: Any?, emojiBean: Any?, toUserInfo: UserInfo, mikeBean: Any?) {}
}
