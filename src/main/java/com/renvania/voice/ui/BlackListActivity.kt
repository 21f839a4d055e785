/*
 * Fills the paged user list with the server's block list, page by page, under a fixed title.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService

/** The users the signed-in user has blocked. */
class BlackListActivity : UserListActivity() {

    companion object {
        /**
         * Only builds the intent; the caller has to start it.
         */
        fun start(context: Context) = Intent(context, BlackListActivity::class.java)
    }

    override val screenTitle get() = "黑名单"

    override fun load(page: Int, callback: Callback<List<UserInfo>>) = NetService.getInstance(this).getBlackList(page, callback)
}
