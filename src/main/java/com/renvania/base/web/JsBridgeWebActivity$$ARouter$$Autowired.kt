package com.renvania.base.web

import com.alibaba.android.arouter.facade.template.ISyringe

/** Copies the "title", "url" and "showTitle" intent extras into JsBridgeWebActivity, keeping each current value when its extra is absent. */
class `JsBridgeWebActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as JsBridgeWebActivity
        substitute.mTitle = substitute.intent.getStringExtra("title") ?: substitute.mTitle
        substitute.mUrl = substitute.intent.getStringExtra("url") ?: substitute.mUrl
        substitute.showTitle = substitute.intent.getBooleanExtra("showTitle", substitute.showTitle)
    }
}
