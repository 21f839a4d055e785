package com.renvania.voice.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.renvania.voice.R

/** A tip shown under [anchor] as soon as it is made; a tap anywhere closes it. */
class TooltipPopup(context: Context, anchor: View) :
    PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_tooltip, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        isOutsideTouchable = true
        showAsDropDown(anchor)
    }
}
