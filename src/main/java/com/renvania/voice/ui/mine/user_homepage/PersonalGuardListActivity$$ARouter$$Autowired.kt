package com.renvania.voice.ui.mine.user_homepage

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired fields of PersonalGuardListActivity from its intent extras.
class `PersonalGuardListActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as PersonalGuardListActivity
        target.userId = target.intent.getStringExtra("userId") ?: target.userId
    }
}
