/*
 * Shows a user's gift wall as a five-column grid with pull-to-refresh and load-more paging.
 * `start` puts the user id and the wall type into the intent. `initView` reads them back, wires
 * both refresh gestures to `loadGiftWall` and triggers the first load. `loadGiftWall` picks the
 * received or sent endpoint from the wall type. Both callbacks replace the list on refresh or
 * append to it on load-more, advance the page only on success, and turn load-more off when the
 * server reports no further pages.
 */
package com.renvania.voice.ui.main

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.ui.dress.GiftWallAdapter
import kotlinx.android.synthetic.main.activity_all_gift.*

class AllGiftActivity : BaseActivity() {

    // Selects the endpoint: `TYPE_GIFT_GET` (1) loads received gifts, and any other value,
    // including the default 0 when the extra is absent, loads sent gifts.
    private var giftType = 0

    // Sent unchanged with every page request; a missing extra becomes the empty string.
    private var userId = ""

    // Assigned in `initView` before the first load, which the `!!` in every success callback
    // relies on.
    private var giftAdapter: GiftWallAdapter? = null

    // Next page to request (BaseActivity's page). It starts at 1, is reset to 1 on refresh and advances only after a
    // successful response, so a first load fetches page 1 and the next load-more fetches page 2.

    override fun getLayoutId(): Int = R.layout.activity_all_gift


    override fun initView() {
        giftType = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("user_id") ?: ""
        giftAdapter = GiftWallAdapter(this, true)
        refresh_layout.setEnableLoadMore(true)
        // 加载更多
        refresh_layout.setOnLoadMoreListener(
            OnLoadMoreListener {
                loadGiftWall(1)
            }
        )
        // 下拉刷新
        refresh_layout.setOnRefreshListener(
            OnRefreshListener {
                loadGiftWall(0)
            }
        )
        rv_gift.layoutManager = GridLayoutManager(this, 5)
        // The spacing decoration is told the same five spans as the layout manager, so the two
        // counts must change together.
        rv_gift.addItemDecoration(GridSpacingItemDecoration(5, SizeUtils.dp2px(6F), false))
        rv_gift.adapter = giftAdapter
        loadGiftWall(0)
    }

    // type 0 reloads from the first page, anything else loads the next page
    private fun loadGiftWall(type: Int) {
        // Load-more is re-enabled here because `noMore` may have switched it off on an earlier
        // pass; without this a refreshed list could never page again.
        if (type == 0) {
            page = 1
            refresh_layout.setEnableLoadMore(true)
        }
        if (giftType == TYPE_GIFT_GET) {
            NetService.getInstance(this).getGiftWall(page, userId,
                object : Callback<GiftWallBean> {
                    // After a refresh the page goes from 1 to 2, so the next load-more asks for
                    // page 2 and appends it to the first page's items.
                    override fun onSuccess(code: Int, bean: GiftWallBean, extra: Int) {
                        if (type == 0) {
                            refresh_layout.finishRefresh()
                            giftAdapter!!.setGifts(bean.list)
                        } else {
                            refresh_layout.finishLoadMore()
                            giftAdapter!!.appendGifts(bean.list)
                        }
                        page++
                    }

                    // Load-more stays off until the next refresh turns it back on.
                    override fun noMore() {
                        super.noMore()
                        refresh_layout.setEnableLoadMore(false)
                    }

                    // The pending refresh or load-more indicator is finished here as well,
                    // otherwise it keeps spinning; `page` is not advanced, so a retry requests the
                    // same page.
                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.show(this@AllGiftActivity, msg)
                        if (type == 0) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
                    }

                    override fun isAlive() = isActivityAlive()
                })
        } else {
            // Mirrors the received-gift branch line for line; only the request method differs, so
            // changes to one branch must be copied to the other.
            NetService.getInstance(this).getSendGiftWall(page, userId,
                object : Callback<GiftWallBean> {
                    override fun onSuccess(code: Int, bean: GiftWallBean, extra: Int) {
                        if (type == 0) {
                            refresh_layout.finishRefresh()
                            giftAdapter!!.setGifts(bean.list)
                        } else {
                            refresh_layout.finishLoadMore()
                            giftAdapter!!.appendGifts(bean.list)
                        }
                        page++
                    }

                    override fun noMore() {
                        super.noMore()
                        refresh_layout.setEnableLoadMore(false)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.show(this@AllGiftActivity, msg)
                        if (type == 0) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
                    }

                    override fun isAlive() = isActivityAlive()
                })
        }
    }

    companion object {

        const val TYPE_GIFT_GET = 1

        const val TYPE_GIFT_SEND = 0

        /**
         * A null `userId` is stored as is and is read back as the empty string by `initView`.
         */
        @JvmStatic
        fun start(context: Context, userId: String?, type: Int) {
            val intent = Intent(context, AllGiftActivity::class.java)
            intent.putExtra("user_id", userId)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
