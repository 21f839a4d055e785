/*
 * Bottom dialog that shows won gifts in a centred, wrapping grid and lets the user smash again.
 * The confirm button calls smashEgg, which picks one of three NetService endpoints by
 * CJDialog.type. Each success goes through smashEggSucceed, which posts a chat message for every
 * gift flagged for sending and then swaps the shown gift list if the result is not empty.
 */
package com.renvania.room.ui.catchstar

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * bean holds the gifts on display; it starts as the caller's list and is replaced after each
 * non-empty smash result.
 */
class EggAwardDialog(context: Context, private val type: Int, private val hammerPrice: Int, var bean: ArrayList<XYRewardGiftInfo>) : BaseBottomDialog() {

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_cj_award
    }

    private val adapter = RewardGiftAdapter()

    override fun bindView(v: View) {
        // parent is assigned first because showRewardContent reads it, and reading this lateinit
        // field before bindView runs would throw.
        parent = v
        val flexbox = FlexboxLayoutManager(context)
        flexbox.flexWrap = FlexWrap.WRAP
        flexbox.flexDirection = FlexDirection.ROW
        flexbox.justifyContent = JustifyContent.CENTER
        flexbox.alignItems = AlignItems.CENTER

        v.findViewById<RecyclerView>(R.id.gv_gift).layoutManager = flexbox
        v.findViewById<RecyclerView>(R.id.gv_gift).adapter = adapter
        // Each tap smashes once, passing the dialog's type as the egg type.
        v.findViewById<TextView>(R.id.sure_bt).setOnClickListener {
            smashEgg(type, 1)
        }

        v.findViewById<LinearLayout>(R.id.cl_content).visibility = View.VISIBLE
        showRewardContent()
    }

    private fun showRewardContent() {
        parent.findViewById<LinearLayout>(R.id.cl_content).visibility = View.VISIBLE
        // The gifts go to the adapter, which lays them out with the flexbox settings from
        // bindView.
        adapter.setData(bean)
    }

    private lateinit var parent: View

    private fun smashEgg(eggType: Int, count: Int) {
        // The endpoint is chosen by the shared CJDialog.type, not by this dialog's own type field.
        // Any value other than 1, 2 or 3 sends no request. The three branches differ only in the
        // call made and in how errors are handled.
        when (CJDialog.type) {
            1 -> NetService.getInstance(context!!).smashEgg(ChatRoomManager.getRoomId(), eggType, count, object :
                    Callback<ArrayList<XYRewardGiftInfo>> {
                override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                    smashEggSucceed(eggType, count, bean)
                }

                override fun onError(msg: String, e: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    // Only the type 1 endpoint opens the pay screen, and only for code 1004.
                    if (code == 1004) {
                        ARouter.getInstance().build("/app/pay").navigation()
                    }
                }

                override fun isAlive(): Boolean = isLive
            })
            2 -> NetService.getInstance(context!!).smashMiddleEgg(ChatRoomManager.getRoomId(), eggType, count, object :
                    Callback<ArrayList<XYRewardGiftInfo>> {
                override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                    smashEggSucceed(eggType, count, bean)
                }

                override fun onError(msg: String, e: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean = isLive
            })
            3 -> NetService.getInstance(context!!).smashSeniorEgg(ChatRoomManager.getRoomId(), eggType, count, object :
                    Callback<ArrayList<XYRewardGiftInfo>> {
                override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                    smashEggSucceed(eggType, count, bean)
                }

                override fun onError(msg: String, e: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean = isLive
            })
        }
    }

    private fun smashEggSucceed(eggType: Int, count: Int, bean: ArrayList<XYRewardGiftInfo>) {
        // Only single smashes post to the room chat; every call in this dialog passes 1, so this
        // branch runs on each success here.
        if (count == 1) {
            // announce the gifts flagged for sending in the room chat
            bean.forEach { info ->
                if (info.getSend() == 1) {
                    // Needs AppSettings.userInfo to be set, or the !! throws. The message text
                    // uses getPrice() as it is, while the gift bean turns a null price into 0 and
                    // otherwise converts it with toInt().
                    ChatRoomManager.sendMsg(MsgType.WINNING_MSG, "恭喜 ${AppSettings.userInfo!!.nickname} 点亮神灯获得 ${info.getName()}（${info.getPrice()}钻石）x${info.getNumber()}", ChatRoomManager.getRoomId(), MsgGiftBean(
                            0,
                            info.getNumber(),
                            "",
                            info.getIcon() ?: "",
                            if (info.getPrice() == null) 0 else info.getPrice()!!.toInt(),
                            info.getName()
                    ))
                }
            }
        }

        // An empty result only shows a toast and leaves the previous gifts on screen.
        if (bean.isEmpty()) {
            ToastUtils.showShort("没有中奖~")
        } else {
            this.bean = bean
            showRewardContent()
        }

    }
}
