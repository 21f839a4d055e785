/*
 * Shows groups of grab-sugar records, one row per group, where each item is a whole list of
 * records. convertGrabSugarRecordList labels the row from the first record's id and fills a nested
 * RecyclerView with a GrabSugarRecordAdapter over that list.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GrabSugarRecordBean

import com.renvania.room.R

class GrabSugarRecordListAdapter(data: MutableList<MutableList<GrabSugarRecordBean.ListBean>>):
    BaseQuickAdapter<MutableList<GrabSugarRecordBean.ListBean>,BaseViewHolder>(R.layout.item_grab_sugar_record_list,data) {
    override fun convert(helper: BaseViewHolder, item: MutableList<GrabSugarRecordBean.ListBean>) {
        convertGrabSugarRecordList(helper,item)
    }
    protected fun convertGrabSugarRecordList(helper: BaseViewHolder, item: MutableList<GrabSugarRecordBean.ListBean>){
        // The group must be non-empty, because the label is built only from the first record's id
        // and the records after it don't affect it.
        helper.itemView.findViewById<TextView>(R.id.number_tv).text = "第${item.get(0).id }期"
        // A new layout manager and adapter are attached on every bind, so a recycled row shows
        // only the current group's records.
        helper.itemView.findViewById<RecyclerView>(R.id.record_rv).layoutManager = LinearLayoutManager(helper.itemView.context)
        helper.itemView.findViewById<RecyclerView>(R.id.record_rv).adapter = GrabSugarRecordAdapter(item)
    }
}
