package com.renvania.base.bean

/** A visit to the signed-in user's page; create_time in seconds. */
class CallOnBean(
    var user_id: Int = 0, var nickname: String = "", var face: String = "", var gender: Int = 0, var official_type: Int = 0,
    var create_time: Long = 0, var wealth_level: GradeBean = GradeBean(), var charm_level: GradeBean = GradeBean()
)
