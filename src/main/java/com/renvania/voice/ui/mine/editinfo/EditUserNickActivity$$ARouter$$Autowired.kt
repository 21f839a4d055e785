/*
 * Copies the "name" intent extra into EditUserNickActivity when ARouter injection runs on that
 * activity.
 */
package com.renvania.voice.ui.mine.editinfo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of EditUserNickActivity from its intent extras.
class `EditUserNickActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Passing any object that is not an EditUserNickActivity makes this cast throw
        // ClassCastException.
        val target = `object` as com.renvania.voice.ui.mine.editinfo.EditUserNickActivity
        // If the "name" extra is missing, the field keeps its current value, which defaults to the
        // empty string.
        target.name = target.intent.getStringExtra("name") ?: target.name
    }
}
