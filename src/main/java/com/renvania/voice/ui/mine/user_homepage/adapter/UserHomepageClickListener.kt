/*
 * Opens the user homepage route through ARouter for the UserInfo it was built with. It passes that
 * user's user_id as a string extra named user_id.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.UserInfo

class UserHomepageClickListener(private val item: UserInfo) : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/app/userhomepage").withString("user_id", item.user_id.toString()).navigation()
    }
}
