package com.renvania.base.core

/** The answer of a room entry under the name some callers use. */
typealias ResultCallback = JoinChatCallBack
