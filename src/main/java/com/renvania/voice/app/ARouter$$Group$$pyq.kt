/*
 * Registers the single route of group pyq: /pyq/pyqDetail opens PyqDetailActivity, with priority
 * -1 and no typed parameters.
 */
package com.renvania.voice.app

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

// The routes of group "pyq".
class `ARouter$$Group$$pyq` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/pyq/pyqDetail"] = RouteMeta.build(RouteType.ACTIVITY, com.renvania.voice.ui.pyq.PyqDetailActivity::class.java, "/pyq/pyqDetail", "pyq", null, -1, Int.MIN_VALUE)
    }
}
