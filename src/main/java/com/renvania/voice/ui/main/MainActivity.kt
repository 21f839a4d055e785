package com.renvania.voice.ui.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.LoginLogger
import com.renvania.base.web.WebActivity
import com.renvania.voice.R

/**
 * The main screen (route "/main/main"): hosts the tabs. Extras: "skipType" 1 enters the room
 * "roomid", 2 opens the page "weburl" titled "webtitle".
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
        LoginLogger.logDailyLaunch(this)
        when (intent.getIntExtra("skipType", 0)) {
            2 -> WebActivity.startWebActivity(this, intent.getStringExtra("weburl").orEmpty(), intent.getStringExtra("webtitle").orEmpty())
        }
    }
}
