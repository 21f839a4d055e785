package com.renvania.base.bean

/** Login result; new == 1 marks a new user, sig is the IM signature. */
class LoginBean(var user_id: Int = 0, var new: Int = 0, var token: String = "", var sig: String = "", var room_id: Int = 0)
