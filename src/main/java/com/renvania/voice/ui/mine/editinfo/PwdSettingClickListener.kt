/*
 * Routes clicks to /app/pwdSetting, but to /mine/phoneBind while the stored user's mobile is null
 * or empty.
 */
package com.renvania.voice.ui.mine.editinfo

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.helper.AppSettings

object PwdSettingClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // From here, password setting is reached only after a mobile is bound.
        if (TextUtils.isEmpty(AppSettings.getUserInfo()!!.mobile)) {
            ARouter.getInstance().build("/mine/phoneBind").navigation()
        } else {
            ARouter.getInstance().build("/app/pwdSetting").navigation()
        }
    }
}
