/*
 * Sends the typed invite code to the server on submit; FinishCallback closes the screen on success
 * and shows the server's message otherwise.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_invite_code.*

/** Enter the invite code (the ID) of the user who invited you. */
class InviteCodeActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, InviteCodeActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_invite_code

    override fun initView() {
        submit_tv.setOnClickListener {
            // Surrounding spaces are trimmed before sending, and each tap sends a new request.
            NetService.getInstance(this).bindInviteCode(code_et.text.toString().trim(), FinishCallback(this, "填写成功"))
        }
    }
}
