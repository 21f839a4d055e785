/*
 * Fills each item_personal_guard row from a UserInfo and makes its avatar open that user's
 * homepage. Every view is set on each convert call, so a recycled row keeps nothing from the user
 * it showed before.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.ImageLoader
import com.renvania.base.widget.SexView
import com.renvania.voice.R

class PersonalGuardAdapter(data: MutableList<UserInfo>) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_personal_guard, data) {

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadImage(helper.itemView.context, item.face, helper.getView<ImageView>(com.renvania.imkit.R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.grade_info
        helper.itemView.findViewById<SexView>(R.id.user_age).setSeleted(item.gender == 1)
        // The official badge shows only when official_type is exactly 1; any other value hides it
        // and frees its space.
        helper.itemView.findViewById<ImageView>(R.id.official_tv).visibility = if (item.official_type == 1) View.VISIBLE else View.GONE

        // A good_number of 0 shows the plain user_id with no icon, and any other value shows
        // good_number behind a leading icon. The drawable is set in both branches because the
        // TextView may be reused from a row of the other kind.
        if (item.good_number == 0) {
            helper.itemView.findViewById<TextView>(R.id.id_tv).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            helper.itemView.findViewById<TextView>(R.id.id_tv).text = Html.fromHtml("<b><i>ID:</i></b>" + item.user_id)
        } else {
            helper.itemView.findViewById<TextView>(R.id.id_tv).setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_user_icon_liang, 0, 0, 0)
            helper.itemView.findViewById<TextView>(R.id.id_tv).text = Html.fromHtml("<b><i>ID:</i></b>" + item.good_number)
        }

        ImageLoader.displayImage(helper.itemView.context, item.medal, helper.itemView.findViewById(R.id.medal_iv))

        // A new listener is set on each bind, so a recycled avatar opens the user of its current
        // row.
        helper.getView<ImageView>(com.renvania.imkit.R.id.face_iv).setOnClickListener(UserHomepageClickListener(item))
    }
}
