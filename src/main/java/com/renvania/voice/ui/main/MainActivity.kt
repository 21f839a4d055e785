package com.renvania.voice.ui.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.bean.event.JoinRoomBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.ToastHelper
import com.renvania.base.helper.LoginLogger
import com.renvania.base.helper.UserSession
import com.renvania.base.web.WebActivity
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.ui.main.home.HomeFragment
import com.renvania.voice.ui.main.fragment.MessageFragment
import com.renvania.voice.ui.main.fragment.MineFragment
import com.renvania.voice.ui.pyq.PYQActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen (route "/main/main"): hosts the tabs. Extras: "skipType" 1 enters the room
 * "roomid", 2 opens the page "weburl" titled "webtitle".
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity() {

    /** Each tab: the view that selects it and the page it shows. */
    private val tabs: List<Pair<View, () -> Fragment>> by lazy {
        listOf<Pair<View, () -> Fragment>>(
            tab_home to { HomeFragment() },
            tab_message to { MessageFragment() },
            tab_mine to { MineFragment.newInstance() },
        )
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
        tabs.forEachIndexed { index, (tab, _) ->
            tab.visibility = View.VISIBLE
            tab.setOnClickListener { selectTab(index) }
        }
        if (tabs.isNotEmpty()) selectTab(0)
        tab_pyq.setOnClickListener { PYQActivity.start(this) }
        LoginLogger.logDailyLaunch(this)
        EventBus.getDefault().register(this)
        when (intent.getIntExtra("skipType", 0)) {
            1 -> joinRoom(JoinRoomBean(intent.getStringExtra("roomid").orEmpty()))
            2 -> WebActivity.startWebActivity(this, intent.getStringExtra("weburl").orEmpty(), intent.getStringExtra("webtitle").orEmpty())
        }
    }

    /** A logout ends the session and goes to the login screen, closing the others. */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        if (event.isLogin) return
        UserSession.clear()
        ARouter.getInstance().build("/login/login").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(this)
    }

    /** Enters the room, also when another screen (the bridge web page) asks for it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun joinRoom(bean: JoinRoomBean) = ChatRoomManager.joinChat(this, bean.roomId, object : JoinChatCallBack {
        override fun onSuccess() {}
        override fun onFail(msg: String) = ToastHelper.show(this@MainActivity, msg)
    })

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Shows the tab's page, created the first time it is selected and kept afterwards. */
    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, (tab, create) ->
            tab.isSelected = i == index
            val page = supportFragmentManager.findFragmentByTag("tab$i")
            when {
                i == index && page == null -> transaction.add(R.id.main_content, create(), "tab$i")
                i == index -> transaction.show(page!!)
                page != null -> transaction.hide(page)
            }
        }
        transaction.commitNow()
    }
}
