/*
 * Registers the single route of group room: /room/party opens NewPartyRoomActivity, with priority
 * -1 and no typed parameters.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "room".
class `ARouter$$Group$$room` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/room/party"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.room.NewPartyRoomActivity::class.java, "/room/party", "room", null, -1, Int.MIN_VALUE)
    }
}
