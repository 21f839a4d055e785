/*
 * One text label that serves as both the header and the footer of a SmartRefreshLayout. The layout
 * reports each state change to onStateChanged, which maps the pull, release and running states to
 * a label, and setNoMoreData switches in the end-of-list text.
 */
package com.renvania.base.widget

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvania.base.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/** The line a refresh layout shows above (pull to refresh) or below (load more) its list, saying what it does. */
class RefreshStateView(context: Context) : SimpleComponent(context, null, 0), RefreshHeader, RefreshFooter {

    private val label = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.text_second))
        // This padding is in raw pixels, not dp.
        setPadding(0, 24, 0, 24)
    }

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    override fun onStateChanged(layout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any state not listed keeps the current text. So the no-more text set by setNoMoreData
        // stays until one of the listed states arrives.
        label.text = when (newState) {
            RefreshState.PullDownToRefresh -> "下拉刷新"
            RefreshState.ReleaseToRefresh -> "释放立即刷新"
            RefreshState.Refreshing -> "正在刷新…"
            RefreshState.PullUpToLoad -> "上拉加载更多"
            RefreshState.ReleaseToLoad -> "释放立即加载"
            RefreshState.Loading -> "正在加载…"
            else -> label.text
        }
    }

    /**
     * Only true changes the text; false leaves the last state's text as it is. Returning true
     * tells the layout that this footer handles the no-more state itself.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        if (noMoreData) label.text = "没有更多了"
        return true
    }
}
