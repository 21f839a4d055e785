package com.renvania.base.bean.event

/** Posted on EventBus: true after a login, false when the user logs out. */
class LoginEvent(val isLogin: Boolean)
