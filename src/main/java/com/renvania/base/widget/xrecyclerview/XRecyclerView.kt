package com.renvania.base.widget.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list with pull-to-refresh (a pull down at the top) and load-more (scrolling to the end), both
 * reported to the [LoadingListener].
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var listener: LoadingListener? = null
    private var pullRefreshEnabled = true
    private var loadingMoreEnabled = true
    private var noMore = false
    private var refreshing = false
    private var loadingMore = false
    private var downY = -1f

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && loadingMoreEnabled && !noMore && !loadingMore && !refreshing && !canScrollVertically(1)) {
                    loadingMore = true
                    listener?.onLoadMore()
                }
            }
        })
    }

    fun setLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun setNoMore(noMore: Boolean) {
        this.noMore = noMore
        loadingMore = false
    }

    fun refreshComplete() {
        refreshing = false
        noMore = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = if (canScrollVertically(-1)) -1f else e.y
            MotionEvent.ACTION_UP -> {
                if (pullRefreshEnabled && !refreshing && downY >= 0 && e.y - downY > PULL_DISTANCE * resources.displayMetrics.density) {
                    refreshing = true
                    listener?.onRefresh()
                }
                downY = -1f
            }
        }
        return super.onTouchEvent(e)
    }

    private companion object {
        const val PULL_DISTANCE = 80
    }
}
