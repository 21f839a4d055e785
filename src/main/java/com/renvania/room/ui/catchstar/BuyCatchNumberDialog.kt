/*
 * Shows a purchase dialog for the star-catching game and sends the purchase request when its
 * button is tapped. bindView turns the tier in type into a count of 1, 10 or 100 and fills in the
 * price, count and total labels. A debounced tap sends one of three requests, chosen by
 * CatchStarHelper.eggType. Every success callback passes its reward list to handleSmashResult,
 * which posts room messages for flagged rewards and then either shows a toast or replaces this
 * dialog with CatchStarAwardDialog.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.MicSeatView
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * bean supplies the dress and unit price. type is both the quantity tier shown here and the value
 * sent in the request and passed to the award dialog.
 */
class BuyCatchNumberDialog(private val bean: EggIndexBean, private val type: Int) : BaseDialogFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_buy_catch_number
    }

    override fun bindView(v: View) {
        // Any type other than 0, 1 or 2 gives a count of 0, so the labels show x0 and a total of
        // 0.
        val num = when (type) {
            0 -> 1
            1 -> 10
            2 -> 100
            else -> 0
        }
        v.findViewById<MicSeatView>(R.id.iv_gift_seat).setDress(bean.dress)
        v.findViewById<TextView>(R.id.price_tv).text = bean.price.toString()
        v.findViewById<TextView>(R.id.num_tv).text = "x$num"
        v.findViewById<TextView>(R.id.smash_num_tv).text = "星光瓶x$num"
        // The total is unit price times count: a price of 20 with type 1 shows 200, and with type
        // 2 shows 2000.
        v.findViewById<TextView>(R.id.total_diamond_tv).text = "购买(" + bean.price * num
        // Debouncing stops a quick double tap from sending two purchase requests.
        ClickUtils.applyGlobalDebouncing(v.findViewById<LinearLayout>(R.id.buy_ll), View.OnClickListener {
            // Pick the request by the currently selected egg tier
            when (CatchStarHelper.eggType) {
                // eggType 1, 2 and 3 pick three different endpoints. Any other value sends no
                // request at all.
                1 -> {
                    // context!! throws if the tap arrives after the dialog has been detached.
                    NetService.getInstance(context!!).smashEgg(
                        ChatRoomManager.getRoomId(), type, 1,
                        object : Callback<ArrayList<XYRewardGiftInfo>> {
                            override fun onSuccess(code: Int, data: ArrayList<XYRewardGiftInfo>, extra: Int) {
                                // The dialog's own type is forwarded so the award dialog shows the
                                // same tier that was bought.
                                handleSmashResult(type, 1, data)
                            }

                            override fun onError(msg: String, t: Throwable, code: Int) {
                                ToastHelper.instance.showError(context!!, msg)
                                // Error code 1004 opens the /app/pay route after the error toast.
                                if (code == 1004) {
                                    ARouter.getInstance().build("/app/pay").navigation()
                                }
                            }

                            // Reports the base dialog's isLive flag to the network callback.
                            override fun isAlive(): Boolean {
                                return isLive
                            }

                        }
                    )
                }
                2 -> {
                    NetService.getInstance(context!!).smashMiddleEgg(
                        ChatRoomManager.getRoomId(), type, 1,
                        object : Callback<ArrayList<XYRewardGiftInfo>> {
                            override fun onSuccess(code: Int, data: ArrayList<XYRewardGiftInfo>, extra: Int) {
                                handleSmashResult(type, 1, data)
                            }

                            override fun onError(msg: String, t: Throwable, code: Int) {
                                ToastHelper.instance.showError(context!!, msg)
                                if (code == 1004) {
                                    ARouter.getInstance().build("/app/pay").navigation()
                                }
                            }

                            override fun isAlive(): Boolean {
                                return isLive
                            }

                        }
                    )
                }
                3 -> {
                    NetService.getInstance(context!!).smashSeniorEgg(
                        ChatRoomManager.getRoomId(), type, 1,
                        object : Callback<ArrayList<XYRewardGiftInfo>> {
                            override fun onSuccess(code: Int, data: ArrayList<XYRewardGiftInfo>, extra: Int) {
                                handleSmashResult(type, 1, data)
                            }

                            override fun onError(msg: String, t: Throwable, code: Int) {
                                ToastHelper.instance.showError(context!!, msg)
                                if (code == 1004) {
                                    ARouter.getInstance().build("/app/pay").navigation()
                                }
                            }

                            override fun isAlive(): Boolean {
                                return isLive
                            }

                        }
                    )
                }
            }
        })
    }

    /**
     * Runs on every successful request, whichever of the three endpoints answered.
     */
    private fun handleSmashResult(type: Int, show: Int, rewards: ArrayList<XYRewardGiftInfo>) {
        rewards.forEach {
            // Only rewards with send == 1 are broadcast to the current room as BIG_WINNING_MSG.
            // userInfo!! throws if no user is stored.
            if (it.send == 1) {
                ChatRoomManager.sendMsg(
                    MsgType.BIG_WINNING_MSG,
                    "恭喜 ${AppSettings.instance.userInfo!!.nickname} 捉星星获得 ${it.name}（${it.price}钻石）x${it.number}",
                    ChatRoomManager.getRoomId(),
                    MsgGiftBean(0, it.number, "", it.icon.orEmpty(), it.price?.toInt() ?: 0, it.name)
                )
            }
        }
        // An empty result keeps this dialog open, so the user can try again straight away.
        if (rewards.isEmpty()) {
            ToastHelper.instance.show(context!!, "没有中奖~")
        } else {
            // The dialog is dismissed before the award dialog is shown. activity!! requires the
            // fragment to still be attached.
            dismissDialog()
            CatchStarAwardDialog(activity!!, type, bean.price, rewards).show(activity!!.supportFragmentManager)
        }
    }
}
