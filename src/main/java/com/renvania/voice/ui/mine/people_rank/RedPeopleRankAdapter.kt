/*
 * Binds one ranking row per list item, filling in rank, medal, avatar, name, gender, level and
 * user ID. The type passed to the constructor picks the row style: 2 shows the wealth level and
 * wealth background, and any other value shows charm.
 */
package com.renvania.voice.ui.mine.people_rank

import android.text.Html
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_red_people_rank.view.*

class RedPeopleRankAdapter(private var type:Int)
    :BaseQuickAdapter<RedPeopleRankListBean.ListBean,BaseViewHolder>(
        R.layout.item_red_people_rank){

    override fun convert(helper: BaseViewHolder, item: RedPeopleRankListBean.ListBean){

        helper.itemView.rank_iv.visibility=View.GONE
        helper.itemView.rank_tv.visibility=View.VISIBLE
        // Numbering starts at NO.4: position 0 shows NO.4 and position 5 shows NO.9.
        helper.itemView.rank_tv.text="NO."+(helper.adapterPosition+4)
        // A null or empty medal hides the medal view. The else branch makes it visible again
        // because rows are reused.
        if(item.medal.isNullOrEmpty()){
            helper.itemView.medal_iv.visibility=View.GONE
        }else{
            helper.itemView.medal_iv.visibility=View.VISIBLE
            ImageLoader.loadMedalImage(helper.itemView.context,item.medal, helper.itemView.medal_iv)
        }
        ImageLoader.loadHeadImage(helper.itemView.context,item.face,helper.itemView.face_iv)
        helper.itemView.nick_tv.text=item.nickname
        helper.itemView.sex_iv.setSeleted(item.gender==1)
       if(type==2){
           helper.itemView.root_ll.setBackgroundResource(R.drawable.icon_red_people_wealth_item_bg)
           helper.itemView.level_iv.setWealthLevel(item.wealth_level.grade)
       }else{
           helper.itemView.level_iv.setCharmLevel(item.charm_level.grade)
           helper.itemView.root_ll.setBackgroundResource(R.drawable.icon_red_people_charm_item_bg)
       }

        // Html.fromHtml renders the "ID:" label in bold italic in front of the user id.
        helper.itemView.tv_user_id.text=Html.fromHtml("<b><i>ID:</i></b>${item.user_id}")
    }

}
