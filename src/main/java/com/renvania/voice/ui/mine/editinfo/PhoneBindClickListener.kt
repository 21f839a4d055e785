/*
 * Sends each click to /mine/phoneBind when the stored user's mobile is null or empty, otherwise to
 * /mine/phoneChange.
 */
package com.renvania.voice.ui.mine.editinfo

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.helper.AppSettings

object PhoneBindClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Requires stored user info, since !! throws when there is none.
        if (TextUtils.isEmpty(AppSettings.getUserInfo()!!.mobile)) {
            ARouter.getInstance().build("/mine/phoneBind").navigation()
        } else {
            ARouter.getInstance().build("/mine/phoneChange").navigation()
        }
    }
}
