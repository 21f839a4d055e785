/*
 * Fills the withdrawal record list through PagedListActivity: load fetches a page wrapped in
 * CashOutRecordBean, and show unwraps its list into CashOutRecordAdapter and returns the row
 * count.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.content.Context
import android.content.Intent
import com.renvania.base.bean.CashOutRecordBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.ui.PagedListActivity
import com.renvania.voice.ui.mine.cash_withdrawal.adapter.CashOutRecordAdapter

/** The signed-in user's withdrawals, newest first. */
class CashOutRecordActivity : PagedListActivity<CashOutRecordBean>() {

    companion object {
        fun createIntent(context: Context) = Intent(context, CashOutRecordActivity::class.java)
    }

    override val screenTitle get() = "提现记录"

    /**
     * Built at construction, since the adapter needs no context.
     */
    override val listAdapter = CashOutRecordAdapter()

    override fun load(page: Int, callback: Callback<CashOutRecordBean>) = NetService.getInstance(this).getCashOutRecord(page, callback)

    override fun show(bean: CashOutRecordBean, first: Boolean): Int {
        // Only bean.list is shown; the first page replaces the rows and later ones are appended.
        if (first) listAdapter.setData(bean.list) else listAdapter.addData(bean.list)
        return listAdapter.itemCount
    }
}
