/*
 * A profile screen whose only action here is done, which routes to the main screen.
 */
package com.renvania.voice.ui

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_perfect_person_info.*

/** Profile completion for a new user; done leads to the main screen. */
class PerfectPersonInfoActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) = activity.startActivity(Intent(activity, PerfectPersonInfoActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_perfect_person_info

    override fun initView() {
        done_tv.setOnClickListener {
            // NEW_TASK with CLEAR_TASK drops every screen of the task, so pressing back on the
            // main screen does not return here.
            ARouter.getInstance().build("/main/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(this)
        }
    }
}
