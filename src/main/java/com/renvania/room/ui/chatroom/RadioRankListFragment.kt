/*
 * Shows the guard ranking for the current radio room's first-mic host. initView requests the rank
 * list once; onSuccess then fills a header view with the host's details, three top slots, an
 * adapter list for everything after third place, and a bottom bar describing the viewing user. The
 * join and send-gift buttons post EventBus events instead of opening screens directly. The lazily
 * built adapter is shared between onSuccess and populateRanks, and the header is attached before
 * populateRanks gives the adapter its data.
 */
package com.renvania.room.ui.chatroom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.RadioRoomRankListBean
import com.renvania.base.bean.event.ShowRadioGroupFansBean
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.RadioFansRankAdapter
import com.renvania.room.ui.dialog.EditGuardNickDialog
import kotlinx.android.synthetic.main.room_fragment_radio_room_rank_list.*
import org.greenrobot.eventbus.EventBus

class RadioRankListFragment : BaseFragment() {

    /**
     * The adapter starts with an empty list and is built on first access, so the same instance
     * receives both the header and the ranked data.
     */
    private val rankAdapterLazy = lazy { RadioFansRankAdapter(ArrayList()) }

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_radio_room_rank_list
    }

    override fun initView(view: View) {
        // The request is keyed by the room id and the first-mic host id, so the list belongs to
        // that host and not to the viewer.
        NetService.getInstance(requireContext()).getRoomRadioRankList(ChatRoomManager.getRoomId(), ChatRoomManager.getFirstMicHostId(), object : Callback<RadioRoomRankListBean> {
            override fun isAlive(): Boolean {
                // The outer label is needed because the anonymous Callback has its own isAlive;
                // this returns the fragment's state instead.
                return this@RadioRankListFragment.isAlive()
            }

            override fun onSuccess(code: Int, bean: RadioRoomRankListBean, extra: Int) {
                // Returns without touching any view if the synthetic lookup yields null.
                val rankRecyclerView = rv_rank_list ?: return
                if (bean.list.isEmpty()) {
                    // With an empty list, the host looking at their own list sees neither the
                    // empty text nor the join button; any other viewer sees both.
                    if (ChatRoomManager.getFirstMicHostId() == AppSettings.instance.getUserId()) {
                        empty_tv.visibility = View.GONE
                        go_join_tv.visibility = View.GONE
                    } else {
                        empty_tv.visibility = View.VISIBLE
                        go_join_tv.visibility = View.VISIBLE
                    }
                    empty_ll.visibility = View.VISIBLE
                    info_ll.visibility = View.GONE
                    // The listener is attached even when go_join_tv is hidden.
                    go_join_tv.setOnClickListener(JoinClickListener)
                } else {
                    empty_ll.visibility = View.GONE
                    info_ll.visibility = View.VISIBLE
                }
                rankRecyclerView.layoutManager = LinearLayoutManager(rankRecyclerView.context)
                // A new header is inflated with no parent on each success and handed to the
                // adapter below.
                val headView = View.inflate(rankRecyclerView.context, R.layout.room_layout_radio_head_rank_list, null)
                ImageLoader.loadImage(rankRecyclerView.context, bean.host_info.face, headView.findViewById(R.id.face_iv))
                // If fans_name is null or empty, the title falls back to the host's nickname plus
                // a fixed suffix.
                headView.findViewById<TextView>(R.id.name_tv).text = if (bean.host_info.fans_name.isNullOrEmpty()) bean.host_info.nickname + "的守护团" else bean.host_info.fans_name
                headView.findViewById<TextView>(R.id.charm_tv).text = bean.host_info.earning_total
                headView.findViewById<TextView>(R.id.rank_tv).text = "NO." + bean.host_info.rank + " "
                headView.findViewById<TextView>(R.id.fans_tv).text = "守护人数：" + bean.host_info.guard_number + "人"
                // A rank of 0 hides the whole rank row; rank 5 would show "NO.5 " with its
                // trailing space.
                headView.findViewById<LinearLayout>(R.id.rank_ll).visibility = if (bean.host_info.rank == 0) View.GONE else View.VISIBLE

                // The debounced edit icon opens the dialog, whose callback writes the returned
                // text straight into this header's name_tv without fetching the list again.
                ClickUtils.applyGlobalDebouncing(headView.findViewById<ImageView>(R.id.edit_iv)) {
                    EditGuardNickDialog() {
                        headView.findViewById<TextView>(R.id.name_tv).text = it
                    }.show(childFragmentManager)
                }
                // The header is set before the adapter is attached to the RecyclerView and before
                // populateRanks supplies the list data.
                getRankAdapter().setHeaderView(headView)
                rankRecyclerView.adapter = getRankAdapter()
                populateRanks(bean.list)

                // When the viewer is the host, the bottom bar is hidden even if it was shown
                // above, and only the host sees the edit icon.
                if (bean.host_info.user_id == AppSettings.instance.getUserId()) {
                    info_ll.visibility = View.GONE
                    headView.findViewById<View>(R.id.edit_iv).visibility = View.VISIBLE
                } else {
                    headView.findViewById<View>(R.id.edit_iv).visibility = View.GONE
                    // A user_info.user_id of 0L is treated as the viewer having no entry, so the
                    // join prompt with the host's guard count is shown instead.
                    if (bean.user_info.user_id == 0L) {
                        not_join_ll.visibility = View.VISIBLE
                        user_info_ll.visibility = View.GONE
                        content_tv.text = "主持已有" + bean.host_info.guard_number + "名守护，赶快加入吧~"
                        join_tv.setOnClickListener(JoinClickListener)
                    } else {
                        // A viewer ranked first has nobody to overtake, so the bottom bar is
                        // hidden.
                        if (bean.user_info.rank == 1) {
                            info_ll.visibility = View.GONE
                        } else {
                            // Builds two lines: the viewer's total, then the gap to the next rank;
                            // for example "120" and 30 give the total, a line break, then the
                            // message ending in 30.
                            guard_num_tv.text = bean.user_info.earning_total + "\n超越上一名还需" + bean.user_info.diff_number + "守护值"
                            not_join_ll.visibility = View.GONE
                            user_info_ll.visibility = View.VISIBLE
                            num_tv.text = bean.user_info.rank.toString()
                            ImageLoader.loadImage(rankRecyclerView.context, bean.user_info.face, header_iv)
                            nick_tv.text = bean.user_info.nickname
                            // Every colon in grade_info gets a line break after it, so each label
                            // starts its value on a new line.
                            time_tv.text = bean.user_info.grade_info.replace(":", ":\n")
                            send_tv.setOnClickListener(SendGiftClickListener)
                        }
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {

            }
        })
    }

    /**
     * Each listener posts CloseAllDialogBean before the event that opens the next screen.
     */
    private object JoinClickListener : View.OnClickListener {
        /**
         * Both events are posted in a fixed order on the default bus; the object holds no state,
         * so one instance serves every button it is attached to.
         */
        override fun onClick(v: View?) {
            EventBus.getDefault().post(CloseAllDialogBean())
            EventBus.getDefault().post(ShowRadioGroupFansBean())
        }
    }

    /**
     * Same pattern as JoinClickListener, with the second event asking for the gift sender instead.
     */
    private object SendGiftClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(CloseAllDialogBean())
            EventBus.getDefault().post(ShowSendGiftBean())
        }
    }

    // The first three entries fill the top slots; the rest go to the list adapter.
    private fun populateRanks(list: List<RadioRoomRankListBean.ListBean>) {
        // An empty list resets all three slots to the placeholder.
        if (list.isEmpty()) {
            bindTopRankItem(null, top_one_iv, top_one_tv, top_one_content_tv)
            bindTopRankItem(null, top_two_iv, top_two_tv, top_two_content_tv)
            bindTopRankItem(null, top_three_iv, top_three_tv, top_three_content_tv)
        } else if (list.size == 1) {
            bindTopRankItem(list[0], top_one_iv, top_one_tv, top_one_content_tv)
            bindTopRankItem(null, top_two_iv, top_two_tv, top_two_content_tv)
            bindTopRankItem(null, top_three_iv, top_three_tv, top_three_content_tv)
        } else if (list.size == 2) {
            bindTopRankItem(list[0], top_one_iv, top_one_tv, top_one_content_tv)
            bindTopRankItem(list[1], top_two_iv, top_two_tv, top_two_content_tv)
            bindTopRankItem(null, top_three_iv, top_three_tv, top_three_content_tv)
        } else if (list.size >= 3) {
            bindTopRankItem(list[0], top_one_iv, top_one_tv, top_one_content_tv)
            bindTopRankItem(list[1], top_two_iv, top_two_tv, top_two_content_tv)
            bindTopRankItem(list[2], top_three_iv, top_three_tv, top_three_content_tv)

            // Only lists of three or more reach the adapter; for five entries, indexes 3 and 4 are
            // passed as a subList view. With fewer than three, the adapter keeps its previous
            // data, which starts empty.
            getRankAdapter().setNewData(list.subList(3, list.size))
        }
    }

    /**
     * A null bean shows the placeholder image and hides both text views.
     */
    private fun bindTopRankItem(bean: RadioRoomRankListBean.ListBean?, faceIv: ImageView, nameTv: TextView, contentTv: TextView) {
        if (bean == null) {
            faceIv.setImageResource(R.drawable.common_avter_placeholder)
            contentTv.visibility = View.GONE
            nameTv.visibility = View.GONE
        } else {
            ImageLoader.loadImage(requireContext(), bean.face, faceIv)
            contentTv.visibility = View.VISIBLE
            nameTv.visibility = View.VISIBLE
            contentTv.text = bean.earning_total
            nameTv.text = bean.nickname
            contentTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.room_icon_rank_sh_logo, 0, 0, 0)
        }

        // The listener is set in both branches, but a placeholder slot or a user_id of 0L does
        // nothing when tapped; otherwise the user page route is opened with the id as a string.
        faceIv.setOnClickListener {
            if (bean != null && bean.user_id != 0L) {
                ARouter.getInstance().build("/app/userhomepage")
                        .withString("user_id", bean.user_id.toString())
                        .navigation()
            }
        }
    }

    /**
     * Every caller goes through this accessor, so all of them share the single lazy adapter
     * instance.
     */
    private fun getRankAdapter(): RadioFansRankAdapter {
        return rankAdapterLazy.value
    }
}
