package com.renvania.voice.ui.pyq

import com.alibaba.android.arouter.facade.template.ISyringe

// Fills the @Autowired field of PyqDetailActivity from its intent extras.
class `PyqDetailActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as PyqDetailActivity
        target.pyqId = target.intent.getStringExtra("pyqId") ?: target.pyqId
    }
}
