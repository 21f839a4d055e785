package com.renvania.base.bean

/**
 * The signed-in user's profile page, a superset of what is cached as [LocalUserBean]: gx and ml are
 * the tops of the wealth and charm rankings; identify_status 0 unverified, 1 in review, 2 verified.
 */
class MineBean(
    var visit_count: Int = 0,
    var fans_count: String = "0", var follower_count: String = "0", var young_pwd: Int = 0, var identify_status: Int = 0,
    var help_center_url: String = "", var gx: List<RedPeopleRankListBean.ListBean> = emptyList(),
    var ml: List<RedPeopleRankListBean.ListBean> = emptyList()
) : LocalUserBean()
