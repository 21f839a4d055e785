/*
 * Runs the home party page: a header from a single home-data request and a pager of room list
 * fragments. loadHome fills the ranking avatars and the recommended rooms on every call, but
 * builds the pager only on its first success. Pull to refresh reloads the header and the current
 * room page; pulling up asks only the hot room page for more. The create-room dialog reports back
 * through the listener methods, which create the room on the server and hand the result to
 * ChatRoomManager.
 */
package com.renvania.voice.ui.main.home

import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.ChatListBean
import com.renvania.base.bean.HomeDataBean
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.ui.CreateRoomDialog
import com.renvania.voice.ui.RankActivity
import com.renvania.voice.ui.main.adapter.HomeNewHotRoomAdapter
import kotlinx.android.synthetic.main.fragment_home_page_two.*

/**
 * The home's party page (shown first): the entries to search, ranking (with the day's top three)
 * and create-room, the recommended rooms, and the hot rooms and the rooms of each label in tabs.
 * Pulling down reloads, pulling up loads the next page of hot rooms.
 */
class HomePageTabFragmentTwo : BaseFragment(), CreateRoomDialog.OnCreateRoomListener {

    // The list the recommend adapter is built from; loadHome refills it in place and then notifies
    // that adapter.
    private val recommended = ArrayList<ChatListBean>()
    // Empty until the first successful home load; its order matches the pager positions and the
    // tab titles.
    private val roomPages = ArrayList<BaseFragment>()

    override fun getLayoutId() = R.layout.fragment_home_page_two

    override fun initView(view: View) {
        search_tv.setOnClickListener { ARouter.getInstance().build("/app/newSearch").navigation(context) }
        rank_top_three.setOnClickListener { RankActivity.start(requireContext(), RankActivity.TAB_POSITION_GX) }
        create_room_tv.setOnClickListener { CreateRoomDialog(this).show(childFragmentManager) }
        recommend_rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recommend_rv.adapter = HomeNewHotRoomAdapter(recommended)
        refresh_layout.setOnRefreshListener {
            loadHome()
            // getOrNull gives null before the pages exist, so an early refresh reloads only the
            // header.
            when (val page = roomPages.getOrNull(room_vp.currentItem)) {
                is AllHotRoomFragment -> page.loadData()
                is AllOtherTypeRoomFragment -> page.loadData()
            }
            // Ends the spinner at once, without waiting for the requests just started.
            it.finishRefresh()
        }
        refresh_layout.setOnLoadMoreListener {
            (roomPages.getOrNull(room_vp.currentItem) as? AllHotRoomFragment)?.loadData(LOAD_TYPE)
            it.finishLoadMore()
        }
        loadHome()
    }

    private fun loadHome() = NetService.getInstance(requireContext()).getHomeData(object : Callback<HomeDataBean> {
        override fun onSuccess(code: Int, bean: HomeDataBean, extra: Int) {
            rank_top_three.loadFirstAvatar(bean.rank.first)
            rank_top_three.loadSecondAvatar(bean.rank.second)
            rank_top_three.loadThirdAvatar(bean.rank.third)
            recommended.clear()
            recommended.addAll(bean.room_list)
            recommend_rv.adapter!!.notifyDataSetChanged()
            // Labels from later refreshes are ignored once the pages exist, because the pager and
            // tabs are built only once.
            if (roomPages.isEmpty()) showRoomPages(bean)
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

        override fun isAlive() = isFragmentAlive()
    })

    /** The hot rooms first, then a page for each label. */
    private fun showRoomPages(bean: HomeDataBean) {
        roomPages.add(AllHotRoomFragment.newInstance())
        bean.labels.forEach { roomPages.add(AllOtherTypeRoomFragment.newInstance(it.id)) }
        // With this behavior only the page on screen is resumed; the others stay started but not
        // resumed.
        room_vp.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = roomPages[position]

            override fun getCount() = roomPages.size
        }
        // The title list mirrors roomPages: labels A and B give pages hot, A, B under the titles
        // "热门", A, B.
        room_tab.bindViewPager(room_vp, listOf("热门") + bean.labels.map { it.name })
    }

    // Party rooms are created as type 0 and personal rooms as type 1.
    override fun onCreateParty() = createRoom(0)

    override fun onCreatePerson() = createRoom(1)

    /** Creates the user's room of the type (or finds the one they have) and opens it as its host. */
    private fun createRoom(roomType: Int) = NetService.getInstance(requireContext()).createRoom(roomType, object : Callback<JoinChatBean> {
        override fun onSuccess(code: Int, bean: JoinChatBean, extra: Int) =
            ChatRoomManager.createRoom(requireActivity(), bean.room_type, bean.room_id, bean.agora_token, object : JoinChatCallBack {
                // Nothing is done on success; ChatRoomManager.createRoom is handed the activity
                // and the token.
                override fun onSuccess() {}

                override fun onFail(msg: String) = ToastHelper.show(requireContext(), msg)
            })

        override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

        override fun isAlive() = isFragmentAlive()
    })
}
