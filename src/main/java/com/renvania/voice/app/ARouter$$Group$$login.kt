/*
 * Registers the single route of group login: /login/login opens LoginActivity, with priority -1
 * and no typed parameters.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "login".
class `ARouter$$Group$$login` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/login/login"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.login.LoginActivity::class.java, "/login/login", "login", null, -1, Int.MIN_VALUE)
    }
}
