/*
 * Routes every click to the third-party unbind screen at /app/thirdUnBind.
 */
package com.renvania.voice.ui.mine.editinfo

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object ThirdUnbindClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        ARouter.getInstance().build("/app/thirdUnBind").navigation()
    }

}
