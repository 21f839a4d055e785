/*
 * Runs one search tab: the hosting activity or the pull-to-refresh layout calls goSearch, which
 * asks NetService for one page and turns the answer into a flat list of rows for
 * SearchResultAdapter. The tab type comes from the fragment arguments and decides the layout of
 * the list. The combined tab shows a header row per section with at most three entries each and
 * has no paging. A user or room tab lists every result and pages with load-more. initView must run
 * before goSearch, because goSearch uses the views and searchType it sets up.
 */
package com.renvania.voice.ui.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.SearchItemBean
import com.renvania.base.bean.SearchResultBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_new_search.*

class NewSearchFragment : BaseFragment(), OnRefreshLoadMoreListener {

    // Starts empty. A refresh replaces its data and a load-more appends to it.
    private val searchResultAdapter: SearchResultAdapter by lazy {
        SearchResultAdapter(mutableListOf())
    }

    // Keeps the last query so load-more pages stay on the same keyword. A refresh reads the
    // keyword from the activity instead.
    private var keyWord = ""
    private var searchType = ""

    companion object {

        const val SEARCH_TYPE_USER = "1"
        const val SEARCH_TYPE_ROOM = "0"
        const val SEARCH_TYPE_ALL = ""

        /**
         * The type is stored under the "type" key, which initView and onSuccess read back. A
         * fragment built without this argument fails in initView.
         */
        fun getInstance(type: String): NewSearchFragment {
            val fragment = NewSearchFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_search
    }

    override fun initView(view: View) {
        // The non-null assertion throws if the "type" argument is absent.
        searchType = arguments?.getString("type")!!

        result_rv.adapter = searchResultAdapter
        result_rv.layoutManager = LinearLayoutManager(context)

        searchResultAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.more_btn) {
                // Header rows carry item type 1 for users or 2 for rooms. Their more button asks
                // the activity to switch to the matching tab; the cast assumes the host is
                // NewSearchActivity.
                if (searchResultAdapter.data[position].getItemType() == 2) {
                    (activity as NewSearchActivity).switch(2)
                } else if (searchResultAdapter.data[position].getItemType() == 1) {
                    (activity as NewSearchActivity).switch(1)
                }
            }
        }
        refresh_layout.setOnRefreshLoadMoreListener(this)
        // Only single-type tabs page, since the combined tab never shows more than three rows per
        // section.
        if (searchType != SEARCH_TYPE_ALL) {
            refresh_layout.setEnableLoadMore(true)
        }
    }

    fun goSearch(type: Int, keyWord: String) {
        this.keyWord = keyWord
        searchResultAdapter.setKeyWord(keyWord)
        // A refresh restarts paging at page 1.
        if (type == refreshType) {
            page = 1
            // noMore turns load-more off, so a new refresh turns it back on for paged tabs.
            if (searchType != SEARCH_TYPE_ALL) refresh_layout.setEnableLoadMore(true)
        }
        NetService.getInstance(requireContext())
            .search(page, keyWord, searchType, object : Callback<SearchResultBean> {
                override fun onSuccess(code: Int, bean: SearchResultBean, extra: Int) {
                    val list = mutableListOf<SearchItemBean>()
                    // Users are added before rooms, so users always come first in the list.
                    if (bean.getUser_list().isNotEmpty()) {
                        // The type is read again from the arguments; it holds the same value as
                        // searchType.
                        if (this@NewSearchFragment.arguments!!.getString("type") == SEARCH_TYPE_ALL) {
                            //显示‘用户’分页
                            list.add(
                                SearchItemBean(
                                    1,
                                    bean.getUser_list().size > 3
                                )
                            )
                            //最多显示三条数据
                            val showSize =
                                if (bean.getUser_list().size > 3) 3 else bean.getUser_list().size
                            // With 5 users this adds a header flagged true and users 0 to 2. With
                            // 2 users the header is flagged false and both users are added.
                            for (index in 0 until showSize) {
                                val item = bean.getUser_list()[index]
                                // Type 3 marks a user row, set apart from header types 1 and 2 and
                                // room rows (type 4).
                                item.setType(3)
                                list.add(item)
                            }
                        } else {
                            for (item in bean.getUser_list()) {
                                item.setType(3)
                                list.add(item)
                            }
                        }
                    }
                    if (bean.getRoom_list().isNotEmpty()) {
                        if (this@NewSearchFragment.arguments!!.getString("type") == SEARCH_TYPE_ALL) {
                            //显示‘房间’分页
                            list.add(
                                SearchItemBean(
                                    2,
                                    bean.getRoom_list().size > 3
                                )
                            )
                            //最多显示三条数据
                            val showSize =
                                if (bean.getRoom_list().size > 3) 3 else bean.getRoom_list().size
                            for (index in 0 until showSize) {
                                val item = bean.getRoom_list()[index]
                                item.setType(4)
                                list.add(item)
                            }
                        } else {
                            for (item in bean.getRoom_list()) {
                                item.setType(4)
                                list.add(item)
                            }
                        }
                    }
                    // Each branch ends the spinner that started this request.
                    if (type == refreshType) {
                        refresh_layout.finishRefresh()
                        searchResultAdapter.setNewData(list)
                    } else {
                        refresh_layout.finishLoadMore()
                        searchResultAdapter.addData(list)
                    }
                    // The page advances only on success, so a refresh fetches page 1 and the next
                    // load-more asks for page 2.
                    page++
                }

                override fun noMore() {
                    super.noMore()
                    // Stays off until the next refresh turns it back on.
                    refresh_layout.setEnableLoadMore(false)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    // Stops the running spinner even on failure, so the list does not stay stuck
                    // loading.
                    if (type == refreshType) {
                        refresh_layout.finishRefresh()
                    } else {
                        refresh_layout.finishLoadMore()
                    }
                }

                // Ties the callback to the view's life, because every branch touches the refresh
                // layout or the adapter.
                override fun isAlive(): Boolean {
                    return isViewAlive()
                }

            })
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (activity is NewSearchActivity) {
            // The keyword is read from the activity; under any other host the pull-down just ends.
            goSearch(refreshType, (activity as NewSearchActivity).getKeyWord())
        } else refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Reuses the stored keyword rather than asking the activity again.
        goSearch(loadMoreType, keyWord)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
