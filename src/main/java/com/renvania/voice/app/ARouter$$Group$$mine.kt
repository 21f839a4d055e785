/*
 * Registers the five routes of group mine: nickname and signature editing, a rank list, a guard
 * list and a property detail screen. Each maps its path to an activity with no typed parameters,
 * priority -1 and extra Int.MIN_VALUE.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "mine".
class `ARouter$$Group$$mine` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/mine/editUserNick"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.editinfo.EditUserNickActivity::class.java, "/mine/editUserNick", "mine", null, -1, Int.MIN_VALUE)
        atlas["/mine/editUserSignature"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.editinfo.EditUserSignatureActivity::class.java, "/mine/editUserSignature", "mine", null, -1, Int.MIN_VALUE)
        atlas["/mine/redPeopleRank"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.people_rank.RedPeopleRankActivity::class.java, "/mine/redPeopleRank", "mine", null, -1, Int.MIN_VALUE)
        atlas["/mine/personalGuardList"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.user_homepage.PersonalGuardListActivity::class.java, "/mine/personalGuardList", "mine", null, -1, Int.MIN_VALUE)
        // propertyDetail is in group mine even though its class is in the pay package. ARouter
        // groups a route by the path's first segment, not by its class.
        atlas["/mine/propertyDetail"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.pay.PropertyDetailActivity::class.java, "/mine/propertyDetail", "mine", null, -1, Int.MIN_VALUE)
    }
}
