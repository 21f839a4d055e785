/*
 * Shows one user's gift wall as a four-column grid with pull-to-refresh and paged load-more. The
 * arguments set by getInstance choose the user and the request kind. initView reads them, wires
 * the refresh layout and grid, then loads the first page. Every load goes through getGiftWall,
 * which keeps the next page number in mGiftWallPage. On each success it either replaces or appends
 * the adapter's list.
 */
package com.renvania.voice.ui.mine.user_homepage.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.dress.GiftWallAdapter

class AllGiftFragment : BaseFragment() {
    private var giftType = 0
    /**
     * Next page to request. It starts at 1, goes back to 1 on a refresh-type call and advances
     * after every successful load.
     */
    private var mGiftWallPage = 1
    private var giftAdapter: GiftWallAdapter? = null
    private var userId = ""
    override fun initView(view: View) {
        // The arguments are required: building the fragment other than by getInstance fails here.
        // A null userId reads as empty.
        userId = arguments!!.getString("user_id") ?: ""
        giftType = arguments!!.getInt("type")
        giftAdapter = GiftWallAdapter(context, true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setEnableLoadMore(true)
            // Load-more passes 1 and refresh passes 0, so onSuccess appends for the first and
            // replaces for the second.
            setOnLoadMoreListener {
                getGiftWall(1)
            }
            setOnRefreshListener {
                getGiftWall(0)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_gift).run {
            layoutManager = GridLayoutManager(this@AllGiftFragment.context, 4)
            // Four columns with 6dp spacing, matching the span count above.
            addItemDecoration(GridSpacingItemDecoration(4, SizeUtils.dp2px(6f), false))
            adapter = giftAdapter
        }
        getGiftWall(refreshType())
    }

    // type 0 reloads the first page, any other value appends the next page
    private fun getGiftWall(type: Int) {
        // Only a refresh-type call resets paging and turns load-more back on, after noMore may
        // have switched it off at the last page.
        if (type == refreshType()) {
            mGiftWallPage = 1
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        }
        // TYPE_GIFT_GET calls getGiftWall. Any other type, TYPE_GIFT_SEND included, calls
        // getSendGiftWall with the same page and userId.
        if (giftType == TYPE_GIFT_GET) {
            NetService.getInstance(requireContext()).getGiftWall(mGiftWallPage, userId, object : Callback<GiftWallBean> {
                override fun onSuccess(code: Int, data: GiftWallBean, extra: Int) {
                    if (type == 0) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        giftAdapter!!.setGifts(data.list)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        giftAdapter!!.appendGifts(data.list)
                    }
                    // Example: the first load asks for page 1 and moves the counter to 2, so the
                    // next load-more asks for page 2 and leaves 3.
                    mGiftWallPage = mGiftWallPage + 1
                }

                // Turns off load-more once the server reports no further pages, until the next
                // refresh-type call turns it back on.
                override fun noMore() {
                    super.noMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }

                // The page counter stays unchanged on error, so a retry asks for the same page.
                // Whichever indicator started the call, refresh or load-more, is stopped either
                // way.
                override fun onError(msg: String, t: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    if (type == refreshType()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }
                }

                // Reports the fragment's liveness to the callback through isFragmentAlive.
                override fun isAlive(): Boolean {
                    return this@AllGiftFragment.isFragmentAlive()
                }
            })
        } else {
            // Same handling as the branch above, against getSendGiftWall.
            NetService.getInstance(requireContext()).getSendGiftWall(mGiftWallPage, userId, object : Callback<GiftWallBean> {
                override fun onSuccess(code: Int, data: GiftWallBean, extra: Int) {
                    if (type == 0) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        giftAdapter!!.setGifts(data.list)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        giftAdapter!!.appendGifts(data.list)
                    }
                    mGiftWallPage = mGiftWallPage + 1
                }

                override fun noMore() {
                    super.noMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
                }

                override fun onError(msg: String, t: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    if (type == refreshType()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    }
                }

                override fun isAlive(): Boolean {
                    return this@AllGiftFragment.isFragmentAlive()
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_all_gift

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TYPE_GIFT_GET = 1
        const val TYPE_GIFT_SEND = 0
        @JvmStatic
        fun getInstance(userId: String?, type: Int) = AllGiftFragment().apply {
            val bundle = Bundle()
            bundle.putString("user_id", userId)
            bundle.putInt("type", type)
            arguments = bundle
        }
    }
}
