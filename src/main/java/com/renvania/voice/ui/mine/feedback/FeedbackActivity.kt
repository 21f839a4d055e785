/*
 * Sends the feedback text to the server when submit is tapped, with FinishCallback given the
 * thank-you text.
 */
package com.renvania.voice.ui.mine.feedback

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.FinishCallback
import kotlinx.android.synthetic.main.activity_feedback.*

/** Sends the user's feedback to the server. */
class FeedbackActivity : BaseActivity() {

    companion object {
        /**
         * Only builds the intent; the caller starts it, and the nullable context is passed
         * straight to Intent.
         */
        fun start(context: Context?) = Intent(context, FeedbackActivity::class.java)
    }

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
        submit_tv.setOnClickListener {
            // Leading and trailing blanks are trimmed before sending; nothing else is checked
            // here.
            NetService.getInstance(this).feedback(content_et.text.toString().trim(), FinishCallback(this, "感谢您的反馈"))
        }
    }
}
