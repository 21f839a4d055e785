/*
 * Hosts two FindChildFragment pages, created with arguments 1 and 2, in a ViewPager with a linked
 * tab strip, plus a button that opens PublishPyqActivity. initView builds the fragment list first,
 * because both the offscreen limit and the adapter read it, then binds the tabs and selects a
 * page. Each lifecycle override wraps the matching super call in NBS instrumentation calls: a
 * begin or tracing call before super and an end call after it. onStop is the exception, since it
 * only reports the stop and has no end call.
 */
package com.renvania.voice.ui.pyq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.example.indicatorlib.adapter.FragmentAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.StatusBarHelper
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_pyq.*

@NBSInstrumented
class PYQActivity : BaseActivity() {

    companion object {
        /**
         * Takes an Activity rather than a plain Context, so the launch always comes from an
         * activity.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, PYQActivity::class.java))
        }
    }

    /** Agent NBS  */
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    // Filled once in initView; the adapter keeps using this same list.
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_pyq

    override fun initView() {
        StatusBarHelper.setTranslucent(this, true)
        fragments.add(FindChildFragment.newInstance(1))
        fragments.add(FindChildFragment.newInstance(2))
        // The limit equals the page count (2), so neither page falls outside the kept range while
        // the other is showing.
        vp_find.setOffscreenPageLimit(fragments.size)
        vp_find.adapter = FragmentAdapter(supportFragmentManager, fragments)

        // This is bound after the adapter is set, so the tab strip can read the pages.
        tab_layout.setViewPager(vp_find)

        iv_put_msg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View){
                // Enter and exit bracket the navigation. Here this is the anonymous listener, so
                // the activity is passed as this@PYQActivity.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                
                PublishPyqActivity.start(this@PYQActivity)
                NBSActionInstrumentation.onClickEventExit();
            }
        })

        // Index 1 is the second page, the one built with newInstance(2), so the screen opens on
        // that page instead of the first.
        vp_find.setCurrentItem(1)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the creation work done inside super falls
        // within the traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        // The key is logged and then handled by super unchanged, so the return value is whatever
        // super returns.
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The state monitor is told of the start before super runs, and the end call follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
