package com.renvania.room

import android.content.Context
import com.renvania.base.core.ResultCallback

/** Room entry under the name the home's hot-room strip uses: ChatRoomManager's, asking for a locked room's password. */
object RoomManager {

    fun showPwdDialog(context: Context, chatRoomId: String, callback: ResultCallback) = ChatRoomManager.joinChat(context, chatRoomId, callback)
}
