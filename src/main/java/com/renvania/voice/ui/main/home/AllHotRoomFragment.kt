/*
 * Shows the hot-room list in a vertical RecyclerView, fetching pages through
 * NetService.getHotChats. initView must run before any load, because loadData uses the lateinit
 * adapter and loadHelper. Every resume triggers a refresh that resets page to 1 and replaces the
 * list, while a load-more request appends instead. The page for the next request comes back as the
 * callback's code, and LoadHelper switches between empty, content and error states on each
 * response.
 */
package com.renvania.voice.ui.main.home

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.ChatListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.LoadHelper
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.NewPartyRoomListAdapter
import kotlinx.android.synthetic.main.room_fragment_all_room.*

/**
 * 全部热门房间Fragment
 */
class AllHotRoomFragment : BaseFragment() {
    private lateinit var adapter: NewPartyRoomListAdapter
    private lateinit var loadHelper: LoadHelper

    override fun initView(view: View) {
        adapter = NewPartyRoomListAdapter()
        hot_rv.layoutManager = LinearLayoutManager(context)
        hot_rv.adapter = adapter
        loadHelper = LoadHelper()
        loadHelper.attach(hot_rv)
    }

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_all_room
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun loadData() {
        loadData(type = REFRESH_TYPE)
    }

    override fun onResume() {
        super.onResume()
        loadData(type = REFRESH_TYPE)
    }


    fun loadData(type: Int) {
        // A refresh restarts at page 1; any other type reuses the page stored from the previous
        // response.
        if (type == REFRESH_TYPE) page = 1
        NetService.getInstance(mContext!!).getHotChats(page, object : Callback<ArrayList<ChatListBean>> {
            override fun onSuccess(code: Int, bean: ArrayList<ChatListBean>, extra: Int) {
                if (bean.size == 0) {
                    loadHelper.showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
                } else {
                    loadHelper.showContent(extra)
                }
                // 刷新时替换数据，加载更多时追加数据
                if (type == REFRESH_TYPE) {
                    adapter.setNewData(bean)
                } else if (type == LOAD_TYPE) {
                    adapter.addData(bean)
                }
                // The returned code becomes the next page to request; for example, if a refresh of
                // page 1 returns code 2, the next load-more asks for page 2.
                page = code
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Retry always refreshes from page 1, even when the failed request was a
                // load-more.
                loadHelper.showError(code, View.OnClickListener { loadData(REFRESH_TYPE) })
                if (!TextUtils.isEmpty(msg) && mContext != null) {
                    ToastHelper.show(mContext!!, msg)
                }
            }

            // Lets the network layer drop the callback once the fragment is no longer alive.
            override fun isAlive(): Boolean {
                return this@AllHotRoomFragment.isAlive()
            }

            override fun noMore() {}
        })
    }

    companion object {

        @JvmStatic
        fun newInstance(): AllHotRoomFragment {
            return AllHotRoomFragment().apply { }
        }
    }
}
