package com.renvania.base.bean.event

/** A row of the conversation list: the other user (peer: the user id), the last text and the unread count. */
class ConversationBean(var peer: String = "", var title: String = "", var face: String = "", var text: String = "", var unread: Long = 0)
