package com.renvania.base.bean

/**
 * A host's guard board: the host (guard points received, place among hosts, guards), the signed-in
 * user's own place (user_id 0: not a guard) and the guards, first place first.
 */
class RadioRoomRankListBean(var list: List<ListBean> = emptyList(), var host_info: HostInfo = HostInfo(),
                            var user_info: UserInfo = UserInfo()) {
    class HostInfo(var user_id: Int = 0, var nickname: String = "", var face: String = "", var fans_name: String? = null,
                   var earning_total: String = "", var rank: Int = 0, var guard_number: Int = 0)

    /** [diff_number] the points to pass the guard one place above. */
    class UserInfo(var user_id: Long = 0, var nickname: String = "", var face: String = "", var rank: Int = 0,
                   var earning_total: String = "", var diff_number: Int = 0, var grade_info: String = "")

    class ListBean(var user_id: Long = 0, var nickname: String = "", var face: String = "", var earning_total: String = "",
                   var grade_info: String = "")
}
