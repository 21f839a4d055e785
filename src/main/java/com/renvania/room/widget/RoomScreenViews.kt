/*
 * Three room widgets build their children in code and hand taps to listeners the screen sets
 * later. GiftAnimView holds one text line and the notice it came with. WordSelectView builds three
 * tabs and reports a 1-based tab number. RoomBannerView rebuilds one row per banner on each
 * update. Each listener sits in a nullable field, so a tap before a listener is set does nothing.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.bean.BannerBean
import com.renvania.base.bean.TopNotifyBean

/** The room's gift and notice layer: shows the latest gift or notice; a tap on a notice opens its room. */
class GiftAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val text = TextView(context)
    private var notice: TopNotifyBean? = null
    private var onTopNotifyClick: ((String) -> Unit)? = null

    init {
        addView(text)
        // A tap reaches the listener only when the last show call passed a notice with a non-empty
        // roomId. Plain gift text, shown with a null bean, ignores taps.
        text.setOnClickListener { notice?.let { n -> if (n.roomId.isNotEmpty()) onTopNotifyClick?.invoke(n.roomId) } }
    }

    fun setOnTopNotifyClick(listener: (String) -> Unit) {
        onTopNotifyClick = listener
    }

    fun show(content: String, bean: TopNotifyBean? = null) {
        // The field is overwritten even with null, so a newer plain text never opens an older
        // notice's room.
        notice = bean
        text.text = content
    }

    val shownText: CharSequence get() = text.text
}

/** The public chat's filter tabs: 1 all, 2 chat only, 3 the room's notices. */
class WordSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: ((Int) -> Unit)? = null

    init {
        listOf("全部", "聊天", "系统").forEachIndexed { i, title ->
            val tab = TextView(context)
            tab.text = title
            tab.setPadding(20, 8, 20, 8)
            tab.setOnClickListener {
                // Every tab is cleared and only the tapped one is marked, then i + 1 is reported.
                // For example, the third tab reports 3.
                for (j in 0 until childCount) getChildAt(j).isSelected = j == i
                listener?.invoke(i + 1)
            }
            addView(tab)
        }
        // The first tab starts selected, but the listener is not called for this initial state.
        getChildAt(0).isSelected = true
    }

    fun setOnSeletedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}

/** The room's activity banners, one line each; a tap hands the banner on. */
class RoomBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var listener: ((BannerBean) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setOnBannerClickListener(listener: (BannerBean) -> Unit) {
        this.listener = listener
    }

    fun updateData(list: List<BannerBean>) {
        // Old rows are dropped before the new ones are added, so repeated updates never pile up.
        // An empty list hides the whole view.
        removeAllViews()
        visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        list.forEach { bean ->
            val item = TextView(context)
            item.text = bean.title
            item.setOnClickListener { listener?.invoke(bean) }
            addView(item)
        }
    }
}
