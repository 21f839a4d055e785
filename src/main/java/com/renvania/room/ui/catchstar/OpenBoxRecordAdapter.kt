/*
 * Binds opened-box records. A positive total shows the diamonds found, and 0 or less shows the
 * empty-box text. The time, in seconds, is formatted as month-day hour:minute. setData replaces
 * all rows.
 */
package com.renvania.room.ui.catchstar

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.CJFontanaRecordBean
import com.renvania.room.R
import java.text.SimpleDateFormat
import java.util.Date

/** The wish boxes opened: the diamonds found, when. */
class OpenBoxRecordAdapter : BaseQuickAdapter<CJFontanaRecordBean, BaseViewHolder>(R.layout.room_item_open_box_record) {

    override fun convert(helper: BaseViewHolder, item: CJFontanaRecordBean) {
        // For example, total 50 gives "开出50钻石" and 0 gives "空宝箱".
        helper.getView<TextView>(R.id.content_tv).text = if (item.total > 0) "开出${item.total}钻石" else "空宝箱"
        helper.getView<TextView>(R.id.time_tv).text = SimpleDateFormat("MM-dd HH:mm").format(Date(item.time * 1000))
    }

    fun setData(list: List<CJFontanaRecordBean>) = setNewData(list)
}
