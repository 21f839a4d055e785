/*
 * Shows a chat room's ranking, as either the charm board or the contribution board, depending on
 * the type stored in the fragment arguments. initView reads that type and wires the date radio
 * group. Each date choice calls getData, which turns the date option into a server rank code with
 * getType and requests the current room's list. The success callback fills the total line and
 * passes the list to bindData. bindData puts the first three entries into fixed header views and
 * the rest into mRankList, the same list the adapter renders.
 */
package com.renvania.room.ui.chatroom

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.RankBean
import com.renvania.base.bean.RoomRankBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ImageLoader
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.adapter.RoomNewRankAdapter
import kotlinx.android.synthetic.main.room_fragment_rank_type.*

/**
 * 房内排行榜
 */
class RoomRankTypeFragment : BaseFragment() {

    // This is the same instance passed to RoomNewRankAdapter in initView. bindData clears and
    // refills it in place, so reassigning it would detach the adapter. It only ever holds entries
    // from fourth place down.
    private val mRankList = arrayListOf<RankBean>()
    private var mRankAdapter: RoomNewRankAdapter? = null

    //房内排行榜  0魅力，1贡献
    private var rankType: Int = 0

    companion object {
        /**
         * Bundle key written by newInstance and read in initView. Its values are RANK_TYPE_ML or
         * RANK_TYPE_GX.
         */
        const val RANK_TYPE = "rank_type"
        const val RANK_TYPE_ML = 0  //魅力
        const val RANK_TYPE_GX = 1  //贡献

        /**
         * These date options are local selectors only; getType maps them to the codes sent to the
         * server. TIME_TYPE_ALL is the one labelled as the monthly board.
         */
        const val TIME_TYPE_DAY = 0    //日榜
        const val TIME_TYPE_WEEK = 1   //周榜
        const val TIME_TYPE_ALL = 2    //月榜
        const val TIME_TYPE_PRE_DAY = 3    //昨日
        const val TIME_TYPE_PRE_WEEK = 4    //上周


        @JvmStatic
        fun newInstance(type: Int): RoomRankTypeFragment {
            val f = RoomRankTypeFragment()
            val args = Bundle()
            args.putInt(RANK_TYPE, type)
            f.arguments = args
            return f
        }
    }


    override fun getLayoutId() = R.layout.room_fragment_rank_type

    override fun initView(view: View) {
        // This throws if the fragment was created without arguments. Arguments that lack the key
        // fall back to 0, the charm board.
        rankType = arguments!!.getInt(RANK_TYPE, 0)
        rv_rank_list.setLayoutManager(LinearLayoutManager(activity))
        mRankAdapter = RoomNewRankAdapter(mRankList, rankType)
        rv_rank_list.adapter = mRankAdapter

        // Only the charm board shows the yesterday and last-week buttons. For contribution,
        // getType has no codes for those options and would return 0.
        if (rankType == RANK_TYPE_ML) {
            top_seat_iv.setBackgroundResource(R.drawable.room_bg_rank_ml_top_three)
            date_four_bt.visibility = View.VISIBLE
            date_five_bt.visibility = View.VISIBLE
        }
        if (rankType == RANK_TYPE_GX) {
            top_seat_iv.setBackgroundResource(R.drawable.room_bg_rank_gx_top_three)
            date_four_bt.visibility = View.GONE
            date_five_bt.visibility = View.GONE
        }

        // Each change of the checked button starts a new request. Selecting a button changes the
        // data but does not clear the old list first.
        date_rg.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.date_one_bt -> getData(TIME_TYPE_DAY)
                R.id.date_two_bt -> getData(TIME_TYPE_WEEK)
                R.id.date_three_bt -> getData(TIME_TYPE_ALL)
                R.id.date_four_bt -> getData(TIME_TYPE_PRE_DAY)
                R.id.date_five_bt -> getData(TIME_TYPE_PRE_WEEK)
            }
        }

        // The first load asks for the daily board directly, without checking any radio button.
        getData(TIME_TYPE_DAY)
    }

    // Builds the label text for the total line. For example, the charm board with the week option
    // gives "周榜魅力总值:" followed by bean.total.
    private fun getData(dateType: Int) {
        var date = ""
        var totalPre = if (rankType == RANK_TYPE_ML) "魅力总值:" else "豪气总值:"
        if (dateType == TIME_TYPE_DAY) date = "日榜"
        if (dateType == TIME_TYPE_WEEK) date = "周榜"
        if (dateType == TIME_TYPE_ALL) date = "月榜"
        if (dateType == TIME_TYPE_PRE_DAY) date = "昨日"
        if (dateType == TIME_TYPE_PRE_WEEK) date = "上周"
        NetService.getInstance(getFragmentContext()!!).getRoomRankList(ChatRoomManager.getRoomId(),
                getType(dateType), object : Callback<RoomRankBean> {
            // Ties the callback to the fragment's lifecycle through isFragmentAlive.
            override fun isAlive() = isFragmentAlive()
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun onSuccess(code: Int, bean: RoomRankBean, flag: Int) {
                // The monthly option hides the total line and empties it, so a total from an
                // earlier option is not left behind.
                if (dateType != TIME_TYPE_ALL) {
                    total_tv.text = date + totalPre + bean.total
                    total_tv.visibility = View.VISIBLE
                } else {
                    total_tv.visibility = View.GONE
                    total_tv.text = ""
                }

                bindData(bean.list)
            }
        })
    }

    // For example, five entries put positions 0 to 2 into the header slots and the last two into
    // the adapter. With fewer than three entries, each missing slot gets a null and the adapter
    // list stays empty.
    private fun bindData(list: List<RankBean>) {
        mRankList.clear()
        when {
            list.isEmpty() -> {
                initTopView(null, top_one_iv, top_one_tv, top_one_content_tv)
                initTopView(null, top_two_iv, top_two_tv, top_two_content_tv)
                initTopView(null, top_three_iv, top_three_tv, top_three_content_tv)
            }
            list.size == 1 -> {
                initTopView(list[0], top_one_iv, top_one_tv, top_one_content_tv)
                initTopView(null, top_two_iv, top_two_tv, top_two_content_tv)
                initTopView(null, top_three_iv, top_three_tv, top_three_content_tv)
            }
            list.size == 2 -> {
                initTopView(list[0], top_one_iv, top_one_tv, top_one_content_tv)
                initTopView(list[1], top_two_iv, top_two_tv, top_two_content_tv)
                initTopView(null, top_three_iv, top_three_tv, top_three_content_tv)
            }
            list.size >= 3 -> {
                initTopView(list[0], top_one_iv, top_one_tv, top_one_content_tv)
                initTopView(list[1], top_two_iv, top_two_tv, top_two_content_tv)
                initTopView(list[2], top_three_iv, top_three_tv, top_three_content_tv)
                mRankList.addAll(list.subList(3, list.size))
            }
        }
        mRankAdapter?.notifyDataSetChanged()
    }

    // A null bean shows the placeholder avatar and hides both text views. The click listener is
    // set again on every call, so it always captures the bean currently shown in that slot.
    private fun initTopView(bean: RankBean?, faceIv: ImageView, nameTv: TextView, contentTv: TextView) {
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
            contentTv.setCompoundDrawablesRelativeWithIntrinsicBounds(if (rankType == RANK_TYPE_ML) R.drawable.room_icon_rank_ml else R.drawable.room_icon_rank_gx, 0, 0, 0)

        }
        // 点击头像进入用户主页
        faceIv.setOnClickListener {
            // Empty slots and entries with user_id 0 ignore the tap. Otherwise the user id is
            // passed to the route as a string.
            if (null != bean && bean.user_id != 0) {
                ARouter.getInstance().build("/app/userhomepage")
                        .withString("user_id", bean.user_id.toString()).navigation()
            }
        }
    }


    // 根据房内排行榜类型和时间类型获取接口排行榜类型
    fun getType(dateType: Int): Int {
        if (rankType == RANK_TYPE_ML) {
            if (dateType == TIME_TYPE_DAY) return 2           //魅力日榜
            if (dateType == TIME_TYPE_WEEK) return 1         //魅力周榜
            if (dateType == TIME_TYPE_ALL) return 6         //魅力月榜
            if (dateType == TIME_TYPE_PRE_WEEK) return 8         //魅力上周
            if (dateType == TIME_TYPE_PRE_DAY) return 9         //魅力昨榜
        }
        if (rankType == RANK_TYPE_GX) {
            if (dateType == TIME_TYPE_DAY) return 5
            if (dateType == TIME_TYPE_WEEK) return 4
            if (dateType == TIME_TYPE_ALL) return 7
        }
        return 0
    }

}
