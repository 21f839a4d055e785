package com.renvania.room.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R
import com.renvania.room.ui.chatroom.RadioGroupFansGuardFragment

/**
 * The guard group of the host [hostUserId]: one page per tier, to open or renew it ([index] the page shown
 * first; -1: the tier the user holds, else the first). [showGift] opens the gift panel, [goToMic] takes the
 * seat of a tier's guards.
 */
class FansGroupDialog(private val index: Int, private val hostUserId: Int, private val showGift: () -> Unit,
                      private val goToMic: (Int) -> Unit) : BaseBottomDialog() {

    private var host = RadioGroupBean.UserBean()
    private var joined = true

    override fun getLayoutRes() = R.layout.room_dialog_fans_group

    override fun bindView(v: View) {
        v.findViewById<View>(R.id.rule_iv).setOnClickListener { FansGroupRuleDialog().show(childFragmentManager) }
        NetService.getInstance(requireContext()).getUserGuardList(hostUserId, object : Callback<RadioGroupBean> {
            override fun onSuccess(code: Int, bean: RadioGroupBean, extra: Int) {
                host = bean.user
                joined = bean.list.any { it.open_status == 1 }
                ImageLoader.loadFace(context, host.face, v.findViewById(R.id.face_iv))
                v.findViewById<TextView>(R.id.name_tv).text = "${host.nickname}的守护团"
                val pager = v.findViewById<ViewPager>(R.id.content_vp)
                val pages = bean.list.map {
                    RadioGroupFansGuardFragment(host, it, { dismissDialog(); showGift() }, { grade -> dismissDialog(); goToMic(grade) })
                }
                showPages(childFragmentManager, pager, v.findViewById(R.id.title_tab), pages, bean.list.map { it.name })
                pager.currentItem = if (index >= 0) index else bean.list.indexOfFirst { it.open_status == 1 }.coerceAtLeast(0)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.showError(requireContext(), msg)

            override fun isAlive() = isLive
        })
    }

    /** Only a tier page calls this, after a purchase: the user's first tier tells them they joined. */
    override fun dismiss() {
        super.dismiss()
        if (!joined) JoinStarFansGroupDialog(host.nickname, host.face).show(parentFragmentManager)
    }
}
