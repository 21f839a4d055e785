package com.renvania.voice.ui

import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback

/** For a form sent to the server: once it is taken, says [done] and closes the screen; else tells why. */
class FinishCallback(private val activity: BaseActivity, private val done: String) : Callback<BaseBean> {

    override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
        ToastHelper.show(activity, done)
        activity.finish()
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(activity, msg)

    override fun isAlive() = activity.isActivityAlive()
}
