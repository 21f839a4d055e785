package com.renvania.base.bean

/** A celebrity ranking (charm or wealth), best first. */
class RedPeopleRankListBean(var list: List<ListBean> = emptyList()) {
    class ListBean(
        var user_id: Int = 0, var nickname: String = "", var face: String = "", var gender: Int = 0, var medal: String? = null,
        var charm_level: GradeBean = GradeBean(), var wealth_level: GradeBean = GradeBean()
    )
}
