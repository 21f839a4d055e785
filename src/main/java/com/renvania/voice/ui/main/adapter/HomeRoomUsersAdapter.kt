/*
 * Shows a row of user faces, casting each item to FaceBean and either loading its face image or
 * showing a placeholder.
 */
package com.renvania.voice.ui.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FaceBean
import com.renvania.base.util.ImageLoadUtil
import com.renvania.voice.R

class HomeRoomUsersAdapter(data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_home_room_user, data) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        renderItem(holder, item as FaceBean)
    }

    protected fun renderItem(helper: BaseViewHolder, item: FaceBean) {
        // Both branches set the image, so a recycled view never keeps a previous user's face, and
        // a null or empty face shows the add icon.
        if (item.face.isNullOrEmpty()) {
            helper.itemView.findViewById<ImageView>(R.id.face_iv).setImageResource(R.drawable.icon_home_room_user_add)
        } else {
            ImageLoadUtil.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv))
        }
    }
}
