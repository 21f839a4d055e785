/*
 * Adds a bottom offset of 8 raw pixels (not dp) under every row of the list.
 */
package com.renvania.base.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap under each public chat line. */
class ChatItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = 8
    }
}
