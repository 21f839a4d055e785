/*
 * One user list screen that serves two lists, chosen by the "fans" extra, which is read once on
 * first use.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService

/** The signed-in user's fans (extra "fans" true) or the users they follow. */
class FriendActivity : UserListActivity() {

    companion object {
        fun start(context: Context, fans: Boolean) {
            context.startActivity(Intent(context, FriendActivity::class.java).putExtra("fans", fans))
        }
    }

    /**
     * An absent extra counts as true, so the fans list is shown.
     */
    private val fans by lazy { intent.getBooleanExtra("fans", true) }

    override val screenTitle get() = if (fans) "粉丝" else "关注"

    /**
     * The server tells the two lists apart by type: 1 for fans, 2 for the users followed.
     */
    override fun load(page: Int, callback: Callback<List<UserInfo>>) =
        NetService.getInstance(this).getFriendList(if (fans) 1 else 2, page, callback)
}
