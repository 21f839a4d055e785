/*
 * Shows the password recovery layout; the only handler set here is on the back icon, which
 * finishes the screen.
 */
package com.renvania.voice.ui.login

import android.app.Activity
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_find_pwd.*

/** The "forgot password" screen. */
class FindPwdActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) = activity.startActivity(Intent(activity, FindPwdActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_find_pwd

    override fun initView() {
        back_iv.setOnClickListener { finish() }
    }
}
