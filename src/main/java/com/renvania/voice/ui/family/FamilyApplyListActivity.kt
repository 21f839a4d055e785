/*
 * A paged screen that shows the join requests of the family given in the family_id extra.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import com.renvania.base.bean.FamilyOutListBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.ui.PagedListActivity

/** The requests to join a family, newest first. */
class FamilyApplyListActivity : PagedListActivity<FamilyOutListBean>() {

    companion object {
        fun gotoMe(context: Context, familyId: String) =
            context.startActivity(Intent(context, FamilyApplyListActivity::class.java).putExtra("family_id", familyId))
    }

    override val screenTitle get() = "申请列表"

    override val listAdapter = FamilyOutListAdapter(arrayListOf())

    /**
     * The page number is not passed on, so every load, whether refresh or load more, fetches the
     * same list.
     */
    override fun load(page: Int, callback: Callback<FamilyOutListBean>) =
        NetService.getInstance(this).getFamilyApplyList(intent.getStringExtra("family_id").orEmpty(), callback)

    /**
     * Each reply replaces all rows whatever the value of first, and its size drives the empty
     * text.
     */
    override fun show(bean: FamilyOutListBean, first: Boolean): Int {
        listAdapter.setNewData(bean.list)
        return bean.list.size
    }
}
