/*
 * Shows a bottom sheet of share targets, where each platform button passes the constructor's url,
 * title and desc to the matching ShareManager call and then closes the sheet. It also handles a
 * CloseAllDialogBean event by closing the sheet if it is open.
 */
package com.renvania.base.dialog

import android.view.View
import android.widget.TextView
import com.renvania.base.R
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.util.share.ShareManager
import com.renvania.base.helper.AppSettings
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分享的dialog
 */
class ShareDialog(
    private val title: String = "来嘤嘤星球，聆听让你心动的声音",
    private val url: String = AppSettings.instance.loadImDevelopBean().web_main + "/promote/down",
    private val desc: String = "邀请你来派对房间一起嗨"
) : BaseBottomDialog() {

    override fun getLayoutRes() = R.layout.room_dialog_share

    override fun bindView(view: View) {
        view.findViewById<TextView>(R.id.wx_share).setOnClickListener {
            // The click handlers need the dialog to be attached to an activity, because activity!!
            // throws if it is null.
            ShareManager.shareToWeChat(activity!!, url, title, desc)
            dismissBottomDialog()
        }
        view.findViewById<TextView>(R.id.circle_share).setOnClickListener {
            ShareManager.shareToMoments(activity!!, url, title, desc)
            dismissBottomDialog()
        }
        view.findViewById<TextView>(R.id.qq_share).setOnClickListener {
            ShareManager.shareToQq(activity!!, url, title, desc)
            dismissBottomDialog()
        }
        view.findViewById<TextView>(R.id.qzone_share).setOnClickListener {
            ShareManager.shareToQzone(activity!!, url, title, desc)
            dismissBottomDialog()
        }
        view.findViewById<TextView>(R.id.weibo_share).setOnClickListener {
            dismissBottomDialog()
        }

        view.findViewById<TextView>(R.id.cancel_share_btn).setOnClickListener { dismissBottomDialog() }
    }

    /**
     * Runs on the main thread whatever thread posts the event, since closing the dialog touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {
        // If the dialog was never created or is already hidden, the event does nothing.
        bottomDialog?.let {
            if (it.isShowing) {
                dismissBottomDialog()
            }
        }
    }

}
