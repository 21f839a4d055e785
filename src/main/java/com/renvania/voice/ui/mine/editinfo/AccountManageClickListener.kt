/*
 * Opens the account management screen by routing any click to /mine/accountManage.
 */
package com.renvania.voice.ui.mine.editinfo

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object AccountManageClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ARouter.getInstance().build("/mine/accountManage").navigation()
    }
}
