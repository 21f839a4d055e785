/*
 * Fills the visitor list through PagedListActivity: load fetches one page of CallOnBean from the
 * server, and show puts it into CallOnAdapter and reports how many rows the list now holds.
 */
package com.renvania.voice.ui.mine

import android.content.Context
import android.content.Intent
import com.renvania.base.bean.CallOnBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.ui.PagedListActivity

/** Who visited the signed-in user's page, newest first. */
class CallOnActivity : PagedListActivity<List<CallOnBean>>() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, CallOnActivity::class.java))
    }

    override val screenTitle get() = "访客"

    /**
     * lazy puts off building the adapter, which takes the activity, until its first use.
     */
    override val listAdapter by lazy { CallOnAdapter(this) }

    override fun load(page: Int, callback: Callback<List<CallOnBean>>) = NetService.getInstance(this).getCallOnList(page, callback)

    override fun show(bean: List<CallOnBean>, first: Boolean): Int {
        // The first page replaces the rows and later pages are appended; a page of 10 after 20
        // rows returns 30.
        if (first) listAdapter.setData(bean) else listAdapter.addData(bean)
        return listAdapter.itemCount
    }
}
