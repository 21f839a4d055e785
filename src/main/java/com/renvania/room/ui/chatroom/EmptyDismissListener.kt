/*
 * Shared popup dismiss listener that ignores the dismissal and does no work.
 */
package com.renvania.room.ui.chatroom

import android.widget.PopupWindow

internal object EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {}
}
