/*
 * Fills RedPeopleRankActivity's autowired field from its launch intent when ARouter.inject is
 * called on the activity.
 */
package com.renvania.voice.ui.mine.people_rank

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RedPeopleRankActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as RedPeopleRankActivity
        // With no "type" extra, the field keeps its current value, TYPE_CHARM unless set earlier.
        target.type = target.intent.getIntExtra("type", target.type)
    }
}
