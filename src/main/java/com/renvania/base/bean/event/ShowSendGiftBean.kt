package com.renvania.base.bean.event

import com.renvania.base.bean.UserInfo

/** Posted on EventBus: the room opens its gift panel, for [userInfo] (null: the host). */
class ShowSendGiftBean(val userInfo: UserInfo? = null)
