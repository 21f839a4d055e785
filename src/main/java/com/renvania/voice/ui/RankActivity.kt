/*
 * Shows three ranking lists as pages in a ViewPager under a tab strip, opening on the tab index
 * given to start(). initView fills the fragment list, and the adapter serves those instances and
 * the tabNames titles by the same position. A page-change listener swaps the pedestal image at the
 * top to match the selected index. The lifecycle overrides wrap their super calls in monitoring
 * calls.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import com.renvania.voice.ui.main.fragment.rank.GuardRankFragment
import kotlinx.android.synthetic.main.main_fragment_rank.*

@NBSInstrumented
class RankActivity : BaseActivity() {
    // Filled once in initView. getItem returns these same instances, so the adapter must not be
    // queried before initView has run.
    private val fragmentList = mutableListOf<Fragment>()
    // Set only from the intent extra. Page changes do not update it.
    private var currentPosition = 0
    // getPageTitle indexes this array with the same position as fragmentList, so both need the
    // same length and order.
    private val tabNames = arrayOf("贡献榜", "魅力榜", "守护榜")

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    // Exposed as a plain public field through @JvmField. Nothing in this class reads or writes it.
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_rank
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base-class setup falls inside the
        // trace.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun initView() {
        setStatusBar(false, false)

        // Page order here sets what each index shows and must match tabNames and the
        // TAB_POSITION_* constants.
        fragmentList.add( RankTypeFragment.newInstance(RankTypeFragment.RANK_TYPE_GX))
        fragmentList.add( RankTypeFragment.newInstance(RankTypeFragment.RANK_TYPE_ML))
        fragmentList.add( GuardRankFragment())

        // With three pages, a limit of three keeps every created page alive, so switching tabs
        // does not rebuild a list.
        vp_rank.offscreenPageLimit = fragmentList.size

        vp_rank.adapter = MyViewPagerAdapter(supportFragmentManager)
        vp_rank.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            // ViewPager reports only a change of page, so opening on index 0 does not run this,
            // and the pedestal keeps its initial image. An index outside 0–2 falls back to the ML
            // image.
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                when(position){
                    TAB_POSITION_GX -> {
                        pedestal_iv.setImageResource(R.drawable.base_bg_rank_gx_top_three)
                    }
                    TAB_POSITION_ML -> {
                        pedestal_iv.setImageResource(R.drawable.base_bg_rank_ml_top_three)
                    }
                    TAB_POSITION_SH -> {
                        pedestal_iv.setImageResource(R.drawable.base_bg_rank_sh_top_three)
                    }
                    else -> {
                        pedestal_iv.setImageResource(R.drawable.base_bg_rank_ml_top_three)
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })
        tab_layout.bindViewPager(vp_rank,tabNames)
        // tab requested through start(); defaults to the first tab
        currentPosition = intent.getIntExtra("position", 0)
        // The listener is already attached, so a non-zero position runs onPageSelected. For
        // example, start(ctx, 2) shows the SH pedestal. ViewPager clamps an out-of-range value
        // such as 5 to the last page (index 2).
        vp_rank.currentItem = currentPosition
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    // The non-null assertion throws if a null manager is passed. initView passes
    // supportFragmentManager.
    inner class MyViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is attached yet.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabNames[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }
    companion object {
        const val TAB_POSITION_GX = 0 //贡献榜
        const val TAB_POSITION_ML = 1 //魅力榜
        const val TAB_POSITION_SH = 2 //守护榜
        @JvmStatic
        fun start(context: Context, position: Int) {
            val intent = Intent(context, RankActivity::class.java)
            intent.putExtra("position",position )
            context.startActivity(intent)
        }
    }
}
