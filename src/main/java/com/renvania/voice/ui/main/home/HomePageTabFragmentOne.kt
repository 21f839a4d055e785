/*
 * Runs the home page's user card stack and the personal room list. Cards are fetched page by page
 * into HomeUserCardAdapter. A swipe or the switch button drops the top card through dropCard,
 * which asks for the next page when one card remains. The card buttons open the user's page,
 * toggle the voice intro through the shared MusicPlayer, or follow the user; each change is
 * written onto the card bean and its row is redrawn. The personal rooms load once, when the view
 * is set up.
 */
package com.renvania.voice.ui.main.home

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.MusicPlayer
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.PersonRoomItemBean
import com.renvania.base.bean.UserCardListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.HomeUserCardAdapter
import com.renvania.voice.ui.main.adapter.PersonRoomAdapter
import com.renvania.voice.ui.search.SearchActivity
import com.renvania.voice.widget.cardswipe.manager.CardLayoutManager
import kotlinx.android.synthetic.main.fragment_home_page_one.*

/**
 * The home's meeting page (above the party page): the user cards, swiped (or switched) away one by
 * one, and the personal rooms; with the entry of the room and user search.
 */
class HomePageTabFragmentOne : BaseFragment() {

    private val cards = HomeUserCardAdapter(ArrayList())
    private val personRooms = PersonRoomAdapter()

    override fun getLayoutId() = R.layout.fragment_home_page_one

    override fun initView(view: View) {
        search_tv.setOnClickListener { SearchActivity.start(requireContext()) }
        // No drag directions and both horizontal swipe directions, so cards can only be flung left
        // or right; onMove returning false keeps them from being reordered.
        val swipe = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(rv: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) = dropCard(holder.adapterPosition)
        })
        // The layout manager gets the same ItemTouchHelper that is attached on the next line, so
        // both work on card_rv.
        card_rv.layoutManager = CardLayoutManager(card_rv, swipe).apply { setSwipeGuard { true } }
        swipe.attachToRecyclerView(card_rv)
        card_rv.adapter = cards
        cards.setOnItemChildClickListener { _, v, position ->
            val card = cards.data[position] as UserCardListBean.ListBean
            when (v.id) {
                R.id.switch_iv -> dropCard(position)
                R.id.say_hi_iv -> ARouter.getInstance().build("/app/userhomepage").withString("user_id", card.user_id.toString()).navigation(context)
                R.id.header_voice_status_iv -> {
                    // The flag lives on the bean, so the play icon keeps its state when the row is
                    // rebound. The completion callback clears it and redraws every card, since the
                    // position may have moved by the time playback ends.
                    card.isPlay = !card.isPlay
                    if (card.isPlay) MusicPlayer.getInstance().play(card.voice_url) { card.isPlay = false; cards.notifyDataSetChanged() }
                    else MusicPlayer.getInstance().stop()
                    // Redraws only the tapped card so its voice icon follows isPlay.
                    cards.notifyItemChanged(position)
                }
                R.id.follow_tv -> follow(card, position)
            }
        }
        person_rv.layoutManager = LinearLayoutManager(context)
        person_rv.adapter = personRooms
        loadCards()
        NetService.getInstance(requireContext()).getPersonRoomList(object : Callback<ArrayList<PersonRoomItemBean>> {
            override fun onSuccess(code: Int, bean: ArrayList<PersonRoomItemBean>, extra: Int) = personRooms.setNewData(bean)

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

            override fun isAlive() = isFragmentAlive()
        })
    }

    /** The cards of the next page, behind the ones left. */
    private fun loadCards() = NetService.getInstance(requireContext()).getUserCardList(page, object : Callback<UserCardListBean> {
        override fun onSuccess(nextPage: Int, bean: UserCardListBean, extra: Int) {
            // The first value the callback passes is kept as the page to request next, so each
            // load asks for the page after the last one received.
            page = nextPage
            // Appended behind the cards still in the stack, so the one on top does not change.
            cards.addData(bean.list)
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

        override fun isAlive() = isFragmentAlive()
    })

    /** Drops the card; the next page comes when one card is left. */
    private fun dropCard(position: Int) {
        cards.remove(position)
        // Fires only when the count reaches exactly one. For example, from two cards, one drop
        // leaves one and starts the next page while that last card is still showing.
        if (cards.data.size == 1) loadCards()
    }

    private fun follow(card: UserCardListBean.ListBean, position: Int) =
        NetService.getInstance(requireContext()).addConcern(AppSettings.userId, card.user_id.toString(), object : Callback<FollowBean> {
            override fun onSuccess(code: Int, bean: FollowBean, extra: Int) {
                // Takes the follow state the server returns rather than flipping the local one,
                // then redraws the card at the position captured when it was tapped.
                card.is_follow = bean.is_follow
                cards.notifyItemChanged(position)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

            override fun isAlive() = isFragmentAlive()
        })
}
