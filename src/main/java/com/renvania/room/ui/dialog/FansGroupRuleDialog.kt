/*
 * Bottom dialog that shows the guard group's rules as fixed HTML text: how to join, how to raise
 * guard value, and the privileges. It holds no state and makes no network calls, and the back icon
 * just dismisses it.
 */
package com.renvania.room.ui.dialog

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R

/**
 * @Explain 守护团规则说明
 *
 */
class FansGroupRuleDialog : BaseBottomDialog() {


    override fun getLayoutRes() = R.layout.dialog_fans_group_rule

    override fun bindView(v: View) {

        // Html.fromHtml turns the font color tags into styled spans, so headings show in white and
        // body lines in grey. The p and br tags give the paragraph and line breaks.
        v.findViewById<TextView>(R.id.content_tv).text =
            Html.fromHtml(
                "<font color='#FFFFFF'>如何加入守卫团？</font>" +
                        "<p><font color='#A9ACB2'>一、打赏主播任意礼物<br>二、开通剑士、战神、王者、至尊" +
                        "<p><font color='#FFFFFF'>如何提升守护值？</font>" +
                        "<p><font color='#A9ACB2'>一、开通战神、王者、至尊可获得守护值<br>二、每日收听主播<br>三、打赏主播礼物</font>" +
                        "<p><font color='#FFFFFF'>守护特权</font>" +
                        "<p><font color='#A9ACB2'>加入守卫团获取更多特权，等你彰显独家宠爱" +
                        "<br>一、获得专属粉丝勋章名牌，主播在档时公屏聊天与粉丝榜自动佩戴</font>"
            )

        v.findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            dismiss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()


    }

}
