package com.renvania.room

import com.blankj.utilcode.util.ToastUtils
import com.renvania.room.ui.dialog.MicUserSelectDialog
import com.renvania.room.ui.dialog.RadioMicUpDialog
import com.renvania.room.widget.RadioMicView

class UpMicItemClickListener(private val activity: PartyRoomActivity) : RadioMicUpDialog.OnUpMicItemClickListener {
    override fun onUpMicItemClick(position: Int) {
        val mRadioMicRv = activity.findViewById<RadioMicView>(R.id.radio_mic_rv)
        //第一个麦位为主持，没有主持时不能上麦
        if (mRadioMicRv.data[0].user_id <= 0) {
            ToastUtils.b("当前麦上无主持，请稍候再点击上麦")
        } else {
            val dialog = MicUserSelectDialog(position, mRadioMicRv.data[0].user_id,
                    { activity.invokeShowSendGift() }) { activity.invokeMicSlotClick(mRadioMicRv.getMicItem(it.toInt())) }
            dialog.show(activity.supportFragmentManager)
        }

    }
}
