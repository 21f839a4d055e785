/*
 * Loads the guard tiers of the radio room's host and lists each by name; a tap closes the sheet
 * and passes the tier's index in the server's list to the callback, which must be set before
 * showing.
 */
package com.renvania.room.ui.dialog

import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager

/** The radio room's seat picker: one row per guard tier of the host; a tap hands the tier's index to the callback. */
class RadioMicUpDialog : RowsDialog() {
    interface OnUpMicItemClickListener {
        fun onUpMicItemClick(position: Int)
    }

    private var callback: OnUpMicItemClickListener? = null

    fun setCallback(callback: OnUpMicItemClickListener) {
        this.callback = callback
    }

    override fun fill() {
        titleTv.text = "上麦"
        NetService.getInstance(requireContext()).getUserGuardList(ChatRoomManager.getRadioHostId(), object : Callback<RadioGroupBean> {
            override fun onSuccess(code: Int, bean: RadioGroupBean, extra: Int) {
                bean.list.forEachIndexed { i, tier -> item(tier.name) { callback?.onUpMicItemClick(i) } }
            }

            // A failure shows as an error toast; the sheet keeps only its title.
            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.showError(requireContext(), msg)

            override fun isAlive() = isLive
        })
    }
}
