package com.renvania.voice.app

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's route table. The route groups are written by hand, one class a group; ARouter's own
 * services (autowired injection, interceptors) are listed in its class-name cache, which it reads at
 * init in place of scanning the dex files.
 */
object RouteTable {

    private val groups = listOf(
        `ARouter$$Group$$app`(), `ARouter$$Group$$login`(), `ARouter$$Group$$main`(), `ARouter$$Group$$common`(),
        `ARouter$$Group$$mine`(), `ARouter$$Group$$pyq`(),
        `ARouter$$Group$$room`()
    )

    fun register(app: Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", setOf(
                "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
                "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi"))
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .commit()
        ARouter.init(app)
        groups.forEach { ARouter.getInstance().addRouteGroup(it) }
    }
}
