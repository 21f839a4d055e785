/*
 * Binds each family exit entry to a list row: loads the avatar, nickname and apply time, then
 * shows either the agree and refuse buttons or a status label, depending on the entry's status
 * code. convert hands every bind of a recycled row to bindItem, which also registers both buttons
 * as child click targets so the host reacts through the adapter's child click listener.
 */
package com.renvania.voice.ui.family

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FamilyOutListBean
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R

/**
 * Rows are inflated from item_family_out and backed by the given list.
 */
class FamilyOutListAdapter(data: ArrayList<FamilyOutListBean.FamilyOutBean>) :
    BaseQuickAdapter<FamilyOutListBean.FamilyOutBean, BaseViewHolder>(R.layout.item_family_out, data) {

    override fun convert(helper: BaseViewHolder, item: FamilyOutListBean.FamilyOutBean) {
        bindItem(helper, item)
    }

    /**
     * Every branch sets the visibility of all three views, because a recycled row would otherwise
     * keep the buttons or label from the entry it showed before.
     */
    protected fun bindItem(helper: BaseViewHolder, item: FamilyOutListBean.FamilyOutBean) {
        val context = helper.itemView.context;
        //加载头像
        ImageLoader.load(context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv))
        //nick
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname

        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.apply_time
        // Only statuses 1 and 2 are final and show text; any other code, such as 0, shows both
        // buttons and hides the label.
        when (item.status) {
            // 已退出
            1 -> {
                // 隐藏拒绝，同意按钮
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.GONE
                //隐藏拒绝同意按钮
                helper.itemView.findViewById<TextView>(R.id.agree_tv).visibility = View.GONE
                //显示状态
                helper.itemView.findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.status_tv).text = "已退出"
            }
            // 已拒绝
            2 -> {
                // 隐藏拒绝，同意按钮
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.GONE
                //隐藏拒绝同意按钮
                helper.itemView.findViewById<TextView>(R.id.agree_tv).visibility = View.GONE
                //显示状态
                helper.itemView.findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                // The else branch leaves the label text as it was, since it hides the label; both
                // buttons are registered for clicks on every bind, whatever the status.
                helper.itemView.findViewById<TextView>(R.id.status_tv).text = "已拒绝"
            }
            else -> {
                // 显示拒绝，同意按钮
                helper.itemView.findViewById<TextView>(R.id.refuse_tv).visibility = View.VISIBLE
                //显示拒绝同意按钮
                helper.itemView.findViewById<TextView>(R.id.agree_tv).visibility = View.VISIBLE
                //隐藏状态
                helper.itemView.findViewById<TextView>(R.id.status_tv).visibility = View.GONE
            }
        }
        // 拒绝，同意
        helper.addOnClickListener(com.pugxqyy.voice.R.id.agree_tv, com.pugxqyy.voice.R.id.refuse_tv)

    }
}
