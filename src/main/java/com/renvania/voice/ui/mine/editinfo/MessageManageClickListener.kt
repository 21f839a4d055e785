/*
 * Routes any click to the message management screen registered at /mine/messageManage.
 */
package com.renvania.voice.ui.mine.editinfo

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object MessageManageClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ARouter.getInstance().build("/mine/messageManage").navigation()
    }
}
