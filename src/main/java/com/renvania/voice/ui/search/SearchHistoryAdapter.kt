/*
 * Binds each stored keyword as the text of its row, whose root view is a TextView; the list passed
 * in becomes the adapter's data.
 */
package com.renvania.voice.ui.search

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.voice.R

/** The keywords searched before, newest first. */
class SearchHistoryAdapter(history: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_history, history) {

    override fun convert(helper: BaseViewHolder, item: String) {
        (helper.itemView as TextView).text = item
    }
}
