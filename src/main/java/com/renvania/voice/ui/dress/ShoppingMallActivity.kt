/*
 * Runs the dress shop screen, a tab indicator over a ViewPager of three DressListFragment pages
 * created with indices 0, 1 and 2, above a MicSeatView preview and a header built from the current
 * user's face image. Only the first page's listener is set, so only dresses tapped there change
 * the preview. initView builds the pages and header, then calls initListener to attach the
 * backpack and back buttons. Each lifecycle override wraps its super call in NBS tracing calls.
 */
package com.renvania.voice.ui.dress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.MicSeatView
import com.renvania.base.bean.DressItemBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.base.widget.YPDressIndicator
import com.renvania.voice.R
import com.example.indicatorlib.adapter.FragmentListAdapter

/**
 * 商城
 */
@NBSInstrumented
class ShoppingMallActivity: BaseActivity() {
    companion object {

        /**
         * Passes no extras, so the screen always opens in the same starting state.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ShoppingMallActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shopping_mall
    }

    override fun initView() {
        setStatusBar(false, false)
        // Tab布局
        val tab = findViewById<YPDressIndicator>(R.id.tab_layout)
        // The indicator is bound to the pager here, and the pager gets its adapter at the end of
        // this setup.
        tab.setViewPager(findViewById<ViewPager>(R.id.view_pager))
        val dressListFragment = DressListFragment.create(0)
        val list: MutableList<DressListFragment> = ArrayList<DressListFragment>()
        // Only the index 0 page gets this listener, so taps on the index 1 and 2 pages leave the
        // preview unchanged.
        dressListFragment.setListener(object : OnDressClickListener {
            override fun onClick(bean: DressItemBean) {
                findViewById<MicSeatView>(R.id.iv_icon).showDress(bean.img)
            }

        })
        list.add(dressListFragment)
        list.add(DressListFragment.create(1))
        list.add(DressListFragment.create(2))
        val view_pager = findViewById<ViewPager>(R.id.view_pager)
        // With three pages the limit is 3, so every fragment stays loaded and switching tabs does
        // not rebuild any of them.
        view_pager.offscreenPageLimit = list.size
        findViewById<ViewPager>(R.id.view_pager).adapter = FragmentListAdapter(
            supportFragmentManager,
            list
        )
        // getUserInfo() must not be null here, because the !! throws a NullPointerException and
        // setup stops.
        ImageLoader.loadAvatar(
            this,
            AppSettings.getUserInfo()!!.face,
            findViewById(R.id.header_iv)
        )
        // Loads the same face image again into the background view, this time through the blur
        // loader.
        ImageLoader.loadBlurImage(
            this,
            AppSettings.getUserInfo()!!.face,
            findViewById(R.id.header_bg_iv),
            25,
            1
        )
        initListener()
    }

    private fun initListener() {
        findViewById<View>(R.id.tv_my_adress).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The enter and exit calls bracket the handler so that the tracer records the
                // click and its work together.
                NBSActionInstrumentation.onClickEventEnter(v, this)
                DressUpBackpackActivity.start(
                    this@ShoppingMallActivity, "0"
                )
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                this@ShoppingMallActivity.finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the work done there falls inside the trace, and
        // activityCreateEndIns marks where it ends.
        NBSTraceEngine.startTracing(javaClass.getName())
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.getName())
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }
    override fun onStart() {
        // The monitor is told about the start before super.onStart runs, and onStop reports the
        // stop in the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }

    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null;
}
