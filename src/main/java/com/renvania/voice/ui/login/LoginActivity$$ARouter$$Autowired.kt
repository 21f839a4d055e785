/*
 * Copies the "way" Intent extra into a LoginActivity's `way` field when ARouter injects it. It
 * keeps the field's current value when the extra is absent, and it also looks up the
 * SerializationService.
 */
package com.renvania.voice.ui.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as LoginActivity

        // The field's own value is the default, so an Intent without "way" leaves it at 0
        // (LOGIN_WAY_ID).
        substitute.way = substitute.intent.getIntExtra("way", substitute.way)
    }

}
