package com.renvania.room

import android.widget.TextView

//申请排麦序列变化回调
fun PartyRoomActivity.ApplyNumTextLambda(): (it: Int) -> Unit = {
    findViewById<TextView>(R.id.radio_apply_num_tv).text = "麦序 $it"
}
