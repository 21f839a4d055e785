package com.renvania.base.core.msg

import com.tencent.imsdk.TIMMessage

/** Result of sending one IM message. */
interface SendMsgListener {
    fun onSendFail(code: Int, desc: String)

    fun onSendSuc(msg: TIMMessage)
}
