/*
 * Bottom dialog listing who grabbed a red packet. When the view is bound, it shows the sender's
 * avatar and nickname, then requests the grab list for collection_id. On success it fills the list
 * and a grabbed/total counter. On error it only shows a toast with the message.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.RedPacketRankBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.ImageLoader
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R
import com.renvania.room.ui.adapter.RedPacketLuckRankAdapter

class RedPacketLuckRankDialog(
    context: Context,
    private var collection_id: String,
    private val face: String,
    private val nick: String
) : BaseBottomDialog() {

    /**
     * Assigned in bindView; the network callback reads it, so it must be set before loadGrabList
     * runs.
     */
    private lateinit var rootView: View

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_red_packet_luck_rank
    }

    override fun bindView(v: View) {
        rootView = v
        ImageLoader.load(requireContext(), face, rootView.findViewById<ImageView>(R.id.face_iv))
        rootView.findViewById<TextView>(R.id.nick_tv).text = "${nick}的红包"
        // Called last so rootView is already assigned when the callback fires.
        loadGrabList()
    }

    /**领取红包列表*/
    private fun loadGrabList() {
        NetService.getInstance(requireContext()).getGrabList(
            collection_id,
            object : Callback<RedPacketRankBean> {
                override fun onSuccess(code: Int, bean: RedPacketRankBean, extra: Int) {
                    rootView.findViewById<RecyclerView>(R.id.rank_rl).let {
                        it.layoutManager = LinearLayoutManager(context)
                        // Each success installs a new layout manager and adapter over bean.items.
                        it.adapter = RedPacketLuckRankAdapter(bean.items)
                    }
                    // For example, grab_count 3 and split_count 10 render as "领取3/10个".
                    rootView.findViewById<TextView>(R.id.got_num_tv).text = "领取${bean.grab_count}/${bean.split_count}个"
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return this@RedPacketLuckRankDialog.isLive
                }
            })
    }
}
