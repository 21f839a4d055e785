package com.renvania.base.bean

/** A host and the guard tiers one can open for them. */
class RadioGroupBean(var user: UserBean = UserBean(), var list: List<ListBean> = emptyList()) {
    class UserBean(var hostId: Int = 0, var nickname: String = "", var face: String = "", var signature: String = "")

    /** open_status 1: the signed-in user holds this tier. */
    class ListBean(
        var grade: Int = 0, var name: String = "", var medal: String = "", var seat_frame: String = "", var sign: String = "",
        var diamonds: Int = 0, var open_status: Int = 0, var open_number: Int = 0
    )
}
