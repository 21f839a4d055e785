/*
 * Feeds the big-egg prize banner. The banner library calls onCreateHolder for each page and
 * onBindView with that page's ContentBean. The holder keeps only the inflated view, so each bind
 * looks up its views again.
 */
package com.renvania.room.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.BigEggGiftBean
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R
import com.youth.banner.adapter.BannerAdapter

/** The room's banner of the big prizes of the egg levels: icon and count. */
class BigEggGiftAdapter(data: ArrayList<BigEggGiftBean.ContentBean>) :
    BannerAdapter<BigEggGiftBean.ContentBean, BigEggGiftAdapter.Holder>(data) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.room_item_big_egg_gift, parent, false))

    override fun onBindView(holder: Holder, data: BigEggGiftBean.ContentBean, position: Int, size: Int) {
        ImageLoader.loadGiftIcon(holder.itemView.context, data.icon, holder.itemView.findViewById<ImageView>(R.id.icon_iv))
        /**
         * The count is prefixed with "x", so number 3 shows "x3".
         */
        holder.itemView.findViewById<TextView>(R.id.num_tv).text = "x${data.number}"
    }
}
