/*
 * Registers the routes of group app in ARouter's route map. Each entry maps a path to its activity
 * class, repeats the same path and the group name, and passes no typed parameter map, priority -1
 * and extra Int.MIN_VALUE. The map key and the path argument must match for navigation by that
 * path to resolve.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "app".
class `ARouter$$Group$$app` : IRouteGroup {
    /**
     * RouteTable adds this group at startup through ARouter's addRouteGroup, which fills the
     * shared map through this method.
     */
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/app/identityAuthentication"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.identity_authentication.BaiDuAuthenticationActivity::class.java, "/app/identityAuthentication", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/newSearch"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.search.NewSearchActivity::class.java, "/app/newSearch", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/search"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.search.SearchActivity::class.java, "/app/search", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/userSetting"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.editinfo.UserSettingActivity::class.java, "/app/userSetting", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/userhomepage"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity::class.java, "/app/userhomepage", "app", null, -1, Int.MIN_VALUE)
        // /app/pay is the screen that the hammer shop and the red-packet dialog open for
        // recharging.
        atlas["/app/pay"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.pay.PaymengActivity::class.java, "/app/pay", "app", null, -1, Int.MIN_VALUE)
        atlas["/app/splash"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.SplashActivity::class.java, "/app/splash", "app", null, -1, Int.MIN_VALUE)
    }
}
