package com.renvania.room.callback

import com.renvania.base.bean.MsgBean

/**
 * A room message to show. [type]: 0 host area, 1 seats, 2 one chat line, 3 own seat / bottom bar,
 * 4 room info or own role, 10 chat closed, 12 chest gift, 13 red packet / treasure, 15 mic queue,
 * 16 big-egg gift.
 */
interface ChatRoomUpdateViewCallBack {
    fun onMsgUpdate(type: Int, msgs: ArrayList<MsgBean>)

    fun onMsgUpdate(type: Int, msg: MsgBean)
}
