package com.renvania.voice.ui.msgtype

import android.content.Context
import com.renvania.base.bean.MsgBean

/** The hall's barrage: created by the hall page, which shows no barrage (nothing reads it). */
class MakingFriendsBarrageAdapter(data: List<MsgBean>?, context: Context)
