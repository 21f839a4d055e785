/*
 * Reacts to a seat chosen in the mic-up dialog: checks the first mic seat, then shows a toast or a
 * fans group dialog.
 */
package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.room.ui.chatroom.ChatRoomFragment
import com.renvania.room.ui.dialog.FansGroupDialog
import com.renvania.room.ui.dialog.RadioMicUpDialog
import com.renvania.room.widget.RadioMicView

class UpMicItemClickListener(private val fragment: ChatRoomFragment) : RadioMicUpDialog.OnUpMicItemClickListener {
    override fun onUpMicItemClick(position: Int) {
        val mRadioMicRv = fragment.requireView().findViewById<RadioMicView>(R.id.radio_mic_rv)
        //第一个麦位为主持，没有主持时不能上麦
        if (mRadioMicRv.data[0].user_id <= 0) {
            ToastUtils.showShort("当前麦上无主持，请稍候再点击上麦")
        } else {
            // The dialog's second callback passes its argument through getMicIndex before goToMic.
            val dialog = FansGroupDialog(position, mRadioMicRv.data[0].user_id,
                    { fragment.showSendGiftDialog() }) { fragment.goToMic(mRadioMicRv.getMicIndex(it)) }
            dialog.show(fragment.childFragmentManager)
        }

    }
}
