package com.renvania.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    /** Puts the text on the clipboard and says so. */
    fun copy(text: String, context: Context?) {
        context ?: return
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
        ToastHelper.show(context, "复制成功")
    }
}
