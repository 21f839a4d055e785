/*
 * Binds one grab-sugar record to a row: the user's avatar, nickname and ID, and the gift icon with
 * its count. convert forwards to convertGrabSugarRecord. GrabSugarRecordListAdapter builds one of
 * these adapters for each group of records to fill its nested list.
 */
package com.renvania.room.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

class GrabSugarRecordAdapter(data: MutableList<GrabSugarRecordBean.ListBean>) :
    BaseQuickAdapter<GrabSugarRecordBean.ListBean, BaseViewHolder>(R.layout.item_grab_sugar_record, data) {
    override fun convert(helper: BaseViewHolder, item: GrabSugarRecordBean.ListBean) {
        convertGrabSugarRecord(helper, item)
    }

    protected fun convertGrabSugarRecord(helper: BaseViewHolder, item: GrabSugarRecordBean.ListBean) {
        // Both images are loaded with the application context rather than the row view's own
        // context.
        ImageLoader.loadFace(
            helper.itemView.context.applicationContext,
            item.face,
            helper.itemView.findViewById<ImageView>(R.id.face_iv)
        );
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.nickname
        ImageLoader.loadImage(
            helper.itemView.context.applicationContext,
            item.gift_icon,
            helper.itemView.findViewById<ImageView>(R.id.icon_iv)
        );
        // The count gets an "X" prefix, so a number of 3 shows as X3, and a user_id of 12345 shows
        // as ID:12345.
        helper.itemView.findViewById<TextView>(R.id.gift_num_tv).text = "X${item.number}"
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID:${item.user_id}"
    }
}
