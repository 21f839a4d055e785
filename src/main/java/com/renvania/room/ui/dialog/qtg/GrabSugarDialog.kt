/*
 * A room dialog for a candy-grabbing round, which the user can switch between two levels, join,
 * and use to see round results. Each change of state comes from requestCandyInfo, which fetches
 * the round for the current sugarType and picks one of two panels: the waiting view
 * (showNotOpenResultView) or the result view (showOpenResultView). Showing results starts a
 * 3-second countdown, and when it ends the dialog goes back to the waiting view. Incoming IM
 * messages trigger new fetches while the dialog is registered, from onCreate until dismiss.
 */
package com.renvania.room.ui.dialog.qtg

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.renvania.base.bean.CandyInfoBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.im.IMManager
import com.renvania.base.core.im.MsgListener
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.LogHelper
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R
import com.renvania.room.ui.adapter.GrabSugarWinnerAdapter
import kotlinx.android.synthetic.main.room_dialog_grab_sugar.*

/**
 * 抢泡泡糖
 */
@NBSInstrumented
class GrabSugarDialog(context: Context) : Dialog(context, R.style.common_dialog),
    MsgListener {

    // The last round fetched. It starts empty and is replaced on every successful fetch, and its
    // candy_number is what the grab button passes to the join dialog.
    private var candyInfo: CandyInfoBean = CandyInfoBean()
    // The level sent with every fetch and join and passed to the record dialog; only the level
    // toggle changes it.
    private var sugarType = SUGAR_TYPE_LOW

    /**
     * 倒计时
     */
    private val countDownTimerLazy = lazy {
        // Created on first access and reused, it runs for 3000 ms and ticks every 1000 ms.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so a tick at 2999 ms shows 2.
                time_tv.text = "${millisUntilFinished / 1000}秒后开始下一轮"
            }

            override fun onFinish() {
                // Zeroing number resets the join count locally to a fresh round without a network
                // request.
                candyInfo.number = 0
                showNotOpenResultView(false, candyInfo)
            }
        }
    }
    // Set only by the two view methods, it lets onNewMsg ignore repeated result-open messages
    // while results are on screen.
    private var resultShown = false

    companion object {
        /**
         * 最小
         */
        private const val SUGAR_TYPE_LOW = 1

        /**
         * 最大
         */
        private const val SUGAR_TYPE_HIGH = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_grab_sugar)

        setCanceledOnTouchOutside(true)

        rule_tv.text =
                Html.fromHtml("<font color='#C6802D'>接龙规则：</font><font color='#67B7F9'>最小接龙</font>")

        // hide() rather than dismiss() keeps the IM listener and the timer alive, and the rule
        // dialog calls show() again when it closes.
        rule_iv.setOnClickListener {
            hide()
            GrabSugarRuleDialog(context, object : OnDismissListener {
                override fun dismiss() {
                    show()
                }
            }).show()
        }

        // Each level's button shows the other level's image, because the button switches to it.
        sugar_type_iv.setOnClickListener {
            if (sugarType == SUGAR_TYPE_LOW) {
                sugarType = SUGAR_TYPE_HIGH
                sugar_num_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grab_sugar_icon_high, 0, 0, 0)
                type_name_tv.text = "海螺数量"
                sugar_type_iv.setImageResource(R.drawable.grab_sugar_low_level)
                grab_iv.setImageResource(R.drawable.grab_sugar_icon_grab_high)
            } else {
                sugarType = SUGAR_TYPE_LOW
                sugar_num_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.grab_sugar_icon_low, 0, 0, 0)
                type_name_tv.text = "贝壳数量"
                sugar_type_iv.setImageResource(R.drawable.grab_sugar_high_level)
                grab_iv.setImageResource(R.drawable.grab_sugar_icon_grab_low)
            }
            // Passing false means statuses 2 and 3 show the waiting view, so a finished round of
            // the new level does not open the result panel.
            requestCandyInfo(false)
        }

        grab_iv.setOnClickListener {
            // The join happens only after the user confirms in the join dialog.
            GrabSugarJoinDialog(context, candyInfo.candy_number, object : OnJoinListener {
                override fun onJoin() {
                    joinCandy()
                }
            }).show()
        }

        record_iv.setOnClickListener {
            hide()
            GrabSugarRecordDialog(context, sugarType, object : OnDismissListener {
                override fun dismiss() {
                    show()
                }
            }).show()
        }

        // The first fetch may show results; IM updates start only after this, and dismiss removes
        // them.
        requestCandyInfo(true)
        IMManager.addListener(this)
    }

    private fun getCountDownTimer(): CountDownTimer {
        return countDownTimerLazy.value
    }

    private fun joinCandy() {
        // On success the returned bean is ignored and the round is fetched again, so the view
        // follows the server.
        NetService.getInstance(context).joinCandy(sugarType, object : Callback<CandyInfoBean> {
            override fun isAlive(): Boolean {
                return true
            }

            override fun onSuccess(code: Int, bean: CandyInfoBean, extra: Int) {
                requestCandyInfo(true)
            }

            override fun onError(errorMsg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(context, errorMsg)
            }
        })
    }

    // bIsShowResult only matters for status 2, which shows results as joined with the prize, and
    // status 3, which shows them as not joined; status 0 gives the waiting view with grab and
    // status 1 gives it with the joined text. Any other status changes no view.
    private fun requestCandyInfo(bIsShowResult: Boolean) {
        NetService.getInstance(context).candyInfo(sugarType, object : Callback<CandyInfoBean> {
            override fun isAlive(): Boolean {
                return true
            }

            override fun onSuccess(code: Int, bean: CandyInfoBean, extra: Int) {
                // Stored before any check, so even a response with a null flag updates the amount
                // the grab button uses.
                candyInfo = bean

                if (bean.flag == null) {
                    // With no info, the waiting view shows 0 and 0/8.
                    showNotOpenResultView(false)
                } else {
                    when (bean.status) {
                        0 -> {
                            showNotOpenResultView(false, bean)
                        }
                        1 -> {
                            showNotOpenResultView(true, bean)
                        }
                        2 -> {
                            if (bIsShowResult) {
                                showOpenResultView(true, bean)
                            } else {
                                showNotOpenResultView(false, bean)
                            }
                        }
                        3 -> {
                            if (bIsShowResult) {
                                showOpenResultView(false, bean)
                            } else {
                                showNotOpenResultView(false, bean)
                            }
                        }
                    }
                }
            }

            // Fetch errors are ignored and the dialog keeps its current view.
            override fun onError(errorMsg: String, throwable: Throwable, code: Int) {
            }
        })
    }

    private fun showNotOpenResultView(bIsJoined: Boolean, info: CandyInfoBean? = null) {
        resultShown = false
        common_ll.visibility = View.VISIBLE
        result_ll.visibility = View.GONE
        sugar_type_iv.visibility = View.VISIBLE
        // Joined users see the join text in place of the grab button.
        if (bIsJoined) {
            grab_iv.visibility = View.GONE
            join_str_tv.visibility = View.VISIBLE
        } else {
            grab_iv.visibility = View.VISIBLE
            join_str_tv.visibility = View.GONE
        }

        if (info == null) {
            sugar_num_tv.text = "0"
            join_num_tv.text = Html.fromHtml("<font color='#C6802D'>参与人数：</font><font color='#67B7F9'>0/8</font>")
        } else {
            sugar_num_tv.text = info.candy_number.toString()
            // A full round shows as empty: number 8 with total_number 8 is displayed as 0/8.
            join_num_tv.text = Html.fromHtml("<font color='#C6802D'>参与人数：</font><font color='#67B7F9'>${if (info.number == info.total_number) 0 else info.number}/${info.total_number}</font>")
        }
    }

    private fun showOpenResultView(bIsJoined: Boolean, info: CandyInfoBean) {
        resultShown = true
        common_ll.visibility = View.GONE
        result_ll.visibility = View.VISIBLE
        sugar_type_iv.visibility = View.GONE

        if (bIsJoined) {
            join_ll.visibility = View.VISIBLE
            no_join_iv.visibility = View.GONE
            // The prize icon and my_candy_number are only shown when the user is in the round.
            ImageLoader.load(context, info.gift_icon, icon_iv)
            gift_num_tv.text = "X${info.my_candy_number}"
        } else {
            no_join_iv.visibility = View.VISIBLE
            join_ll.visibility = View.GONE
        }
        people_num_tv.text = "获奖详情：${info.number}/${info.total_number}"
        // A new layout manager and adapter are set on each call, filled from info.list.
        winner_rl.layoutManager = LinearLayoutManager(context)
        winner_rl.adapter = GrabSugarWinnerAdapter(info.list)
        // When the countdown ends, onFinish returns the dialog to the waiting view.
        getCountDownTimer().start()
    }

    // Unregistering and cancelling before closing stops IM messages and timer ticks from updating
    // views after dismissal.
    override fun dismiss() {
        IMManager.removeListener(this)
        getCountDownTimer().cancel()
        super.dismiss()
    }

    // Empty or unparseable text, and every other path, returns false. A join message always
    // fetches again with results allowed, and a result-open message does so only if results are
    // not already shown.
    override fun onNewMsg(text: String): Boolean {
        if (TextUtils.isEmpty(text)) {
            return false
        } else {
            LogHelper.log(text)
            val msgBean: MsgBean? = try {
                Gson().fromJson(text, MsgBean::class.java)
            } catch (e: Exception) {
                return false
            }

            if (msgBean != null) {
                when (msgBean.opt) {
                    MsgType.FULL_SERVICE_CANDY_PLAYER_JOIN  -> {
                        requestCandyInfo(true)
                    }
                    MsgType.FULL_SERVICE_CANDY_RESULT_OPEN  -> {
                        if (!resultShown) {
                            requestCandyInfo(true)
                        }
                    }
                    else -> {}
                }
                return false
            } else {
                return false
            }
        }
    }

    // Given to the rule and record dialogs, which call it to show this hidden dialog again.
    interface OnDismissListener {
        fun dismiss()
    }

    // Called by the join dialog when the user confirms, which leads to joinCandy.
    interface OnJoinListener {
        fun onJoin()
    }
}
