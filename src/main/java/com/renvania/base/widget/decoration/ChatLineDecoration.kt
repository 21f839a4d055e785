/*
 * Gives every row 6 dp above and 6 dp below, converted to pixels, so neighbouring rows end up 12
 * dp apart.
 */
package com.renvania.base.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** Spacing between the lines of a chat list. */
class ChatLineDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f))
    }
}
