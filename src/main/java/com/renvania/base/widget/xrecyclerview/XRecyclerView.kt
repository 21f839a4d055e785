/*
 * A RecyclerView with a touch-driven pull-to-refresh, a scroll-driven load-more and fixed header
 * rows. Each trigger sets a busy flag before it calls the listener, and the caller clears the flag
 * with refreshComplete, loadMoreComplete or setNoMore; until then no further callback of that kind
 * fires. setAdapter wraps the adapter it is given in HeaderAdapter, which puts the headers before
 * the inner rows.
 */
package com.renvania.base.widget.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list with pull-to-refresh (a pull down at the top) and load-more (scrolling to the end), both
 * reported to the [LoadingListener], and header rows above the adapter's rows.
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
    private val headers = ArrayList<View>()

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires only on a downward scroll that reaches the bottom, and never while a
                // refresh or a load is running or after setNoMore(true).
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

    /**
     * Also ends the running load, so on the last page this call can stand in for loadMoreComplete.
     */
    fun setNoMore(noMore: Boolean) {
        this.noMore = noMore
        loadingMore = false
    }

    fun refreshComplete() {
        refreshing = false
        // A refresh starts the list over, so the no-more state is cleared and load-more can fire
        // again.
        noMore = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        // adapter is the HeaderAdapter wrapper, so a header added after setAdapter shows at once.
        adapter?.notifyDataSetChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) = super.setAdapter(adapter?.let { HeaderAdapter(it as Adapter<ViewHolder>) })

    /** The headers, then the rows of [inner]. */
    private inner class HeaderAdapter(private val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeInserted(start: Int, count: Int) = notifyDataSetChanged()
                // Any change in the inner adapter is forwarded as a full refresh, because its
                // positions are shifted by the header count.
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyDataSetChanged()
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount() = headers.size + inner.itemCount

        // Each header gets its own view type, HEADER minus its index (-1000, -1001, …). The inner
        // adapter's types must stay above -1000, or they would be taken for headers.
        override fun getItemViewType(position: Int) =
            if (position < headers.size) HEADER - position else inner.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType <= HEADER) object : ViewHolder(headers[HEADER - viewType]) {} else inner.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Headers need no binding. Inner positions are shifted back by the header count; with
            // two headers, position 5 is inner row 3.
            if (position >= headers.size) inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            // A pull can only start at the very top: downY is recorded only when the list cannot
            // scroll up, and -1 otherwise.
            MotionEvent.ACTION_DOWN -> downY = if (canScrollVertically(-1)) -1f else e.y
            MotionEvent.ACTION_UP -> {
                // Refresh fires on release after a drag of more than 80 dp down, which is more
                // than 240 px at density 3.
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
        const val HEADER = -1000
    }
}
