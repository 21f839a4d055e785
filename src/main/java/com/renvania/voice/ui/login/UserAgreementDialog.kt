/*
 * A dialog that links to the two documents and reports the user's choice to the listener, which is
 * set with the chainable setter.
 */
package com.renvania.voice.ui.login

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import com.renvania.base.helper.AppSettings
import com.renvania.base.web.WebActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.dialog_user_agreement.*

/** The user agreement and privacy policy, with agree and refuse. */
class UserAgreementDialog(private val activity: Activity) : Dialog(activity) {

    interface OnClickListener {
        fun onAgreeClick()
        fun onRefuseClick()
    }

    private var listener: OnClickListener? = null

    fun setOnClickListener(listener: OnClickListener): UserAgreementDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_agreement)
        // Not cancelable, so back presses and outside taps are ignored and only agree or refuse
        // closes it.
        setCancelable(false)
        // Both page addresses are built from the web_main base in the saved settings, each with
        // its own fixed path.
        val web = AppSettings.loadImDevelopBean().web_main
        agreement_tv.setOnClickListener { WebActivity.startWebActivity(activity, "$web/promote/agreement", "用户协议") }
        privacy_tv.setOnClickListener { WebActivity.startWebActivity(activity, "$web/promote/privacy", "隐私政策") }
        agree_tv.setOnClickListener {
            // The dialog is dismissed first, then the listener is told; with no listener set, a
            // tap only closes the dialog.
            dismiss()
            listener?.onAgreeClick()
        }
        refuse_tv.setOnClickListener {
            dismiss()
            listener?.onRefuseClick()
        }
    }
}
