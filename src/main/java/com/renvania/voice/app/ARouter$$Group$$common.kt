/*
 * Registers the two web-page routes of group common. Each maps its path to an activity with no
 * typed parameters, priority -1 and extra Int.MIN_VALUE.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "common".
class `ARouter$$Group$$common` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The group argument must equal the path's first segment for ARouter to file the entry.
        atlas["/common/web"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.base.web.WebActivity::class.java, "/common/web", "common", null, -1, Int.MIN_VALUE)
        atlas["/common/bridgeWeb"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.base.web.JsBridgeWebActivity::class.java, "/common/bridgeWeb", "common", null, -1, Int.MIN_VALUE)
    }
}
