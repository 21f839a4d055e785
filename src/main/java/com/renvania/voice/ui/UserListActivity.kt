/*
 * Fills the paged list with user rows showing avatar, nickname and ID, and opens the tapped user's
 * homepage.
 */
package com.renvania.voice.ui

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity

/** A list of users, page by page; a tap opens that user's page. */
abstract class UserListActivity : PagedListActivity<List<UserInfo>>() {

    override val listAdapter = object : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_user) {
        override fun convert(helper: BaseViewHolder, item: UserInfo) {
            ImageLoader.loadAvatar(helper.itemView.context, item.face, helper.getView<ImageView>(R.id.face_iv))
            helper.getView<TextView>(R.id.nick_tv).text = item.nickname
            helper.getView<TextView>(R.id.id_tv).text = "ID:${item.user_id}"
        }
    }

    override fun initView() {
        // The tap listener is set before super.initView starts the first load.
        listAdapter.setOnItemClickListener { _, _, position ->
            startActivity(UserHomepageActivity.createIntent(this, listAdapter.data[position].user_id.toString()))
        }
        super.initView()
    }

    override fun show(bean: List<UserInfo>, first: Boolean): Int {
        // A refresh replaces the rows with a mutable copy of the reply, and later pages are
        // appended. The returned total, not the page size, decides the empty text, so an empty
        // later page keeps it hidden.
        if (first) listAdapter.setNewData(bean.toMutableList()) else listAdapter.addData(bean)
        return listAdapter.data.size
    }
}
