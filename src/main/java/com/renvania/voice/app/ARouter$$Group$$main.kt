/*
 * Registers the single route of group main: /main/main opens MainActivity, with priority -1 and no
 * typed parameters.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "main".
class `ARouter$$Group$$main` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/main/main"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.main.MainActivity::class.java, "/main/main", "main", null, -1, Int.MIN_VALUE)
    }
}
