/*
 * Binds each FaceBean to one item_accompany_face row. It loads the face and medal images through
 * ImageLoader and shows the name. BaseQuickAdapter calls convert once for each bound position.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FaceBean
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R

class AccompanyFaceAdapter(data: MutableList<FaceBean>) : BaseQuickAdapter<FaceBean, BaseViewHolder>(R.layout.item_accompany_face, data) {

    override fun convert(helper: BaseViewHolder, item: FaceBean) {
        ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
        ImageLoader.loadImage(helper.itemView.context, item.medal, helper.itemView.findViewById(R.id.medal_iv))
    }
}
