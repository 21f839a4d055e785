/*
 * Shows the catch-star reward dialog: it draws an initial list of reward gifts, and its button
 * sends another single-draw request whose result replaces the list on screen. bindView stores the
 * root view, sets up a wrapping, centred flexbox grid for the gifts and then calls
 * showRewardContent, so parentView must be set before any redraw. A tap calls smashEgg with one
 * draw, which picks one of three NetService endpoints; a successful reply goes through showResult,
 * which may broadcast wins to the room before redrawing. Errors show a toast, and error code 1004
 * also opens the /app/pay route.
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
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * 捉星星奖励弹窗（砸蛋<弹出奖励>）
 */
class CatchStarAwardDialog(context: Context,private val type : Int,private val hammerPrice : Int,var bean : ArrayList<XYRewardGiftInfo>) : BaseBottomDialog() {

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_catch_star_award
    }
    private val adapter = RewardGiftAdapter()

    /**
     * Root view saved in bindView; showRewardContent reads it, so it must not run before bindView.
     */
    private lateinit var parentView : View
    override fun bindView(v: View) {
        parentView = v
        // Row direction with wrapping fills each row and then starts a new one, centring the gifts
        // horizontally and vertically.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.CENTER
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        v.findViewById<RecyclerView>(R.id.gv_gift).layoutManager = flexboxLayoutManager
        v.findViewById<RecyclerView>(R.id.gv_gift).adapter = adapter
        //砸单次
        v.findViewById<TextView>(R.id.sure_bt).setOnClickListener {
            smashEgg(type,1)
        }
        v.findViewById<LinearLayout>(R.id.cl_content).visibility = View.VISIBLE

        showRewardContent()
    }

    /**
     * Loads the current bean list into the adapter and picks the panel background by how many
     * gifts there are.
     */
    private  fun showRewardContent(){
        parentView.findViewById<LinearLayout>(R.id.cl_content).visibility = View.VISIBLE
        adapter.setNewData(bean)
        var bg : Int = R.drawable.room_icon_catch_star_award_low_bg
        // Size 0 to 3 uses the low background, 4 to 6 the middle one, and 7 or more the high one;
        // for example, 5 gifts gives the middle background.
        if (bean.size<=3){
            bg = R.drawable.room_icon_catch_star_award_low_bg
        }else  if (bean.size in 4..6){
            bg = R.drawable.room_icon_catch_star_award_middle_bg
        }else{
            bg = R.drawable.room_icon_catch_star_award_high_bg
        }
        parentView.findViewById<LinearLayout>(R.id.cl_content).setBackgroundResource(bg)
    }


    /**
     * 1----砸蛋1  2------砸蛋2 3---砸蛋3
     * x多少次
     */
    private fun smashEgg(eggType : Int,times : Int) {
        // The endpoint is chosen by CatchStarDialog.eggType(), while the eggType argument is only
        // forwarded in the request; any other value sends nothing.
        when(CatchStarDialog.eggType()){
            1->{
                NetService.getInstance(context!!).smashEgg(ChatRoomManager.getRoomId(),eggType,times, object : Callback<ArrayList<XYRewardGiftInfo>> {
                    // The callback's liveness follows the dialog's isLive flag.
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    // The bean parameter here hides the dialog's bean field, so the reply list,
                    // not the shown list, goes to showResult.
                    override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                        showResult(eggType,times,bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                        // Besides the toast, code 1004 also navigates to the /app/pay route.
                        if (code==1004){
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                    }
                })
            }
            2->{
                NetService.getInstance(context!!).smashMiddleEgg(ChatRoomManager.getRoomId(),eggType,times, object : Callback<ArrayList<XYRewardGiftInfo>> {
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                        showResult(eggType,times,bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                        if (code==1004){
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                    }
                })
            }
            3-> {
                NetService.getInstance(context!!).smashSeniorEgg(
                    ChatRoomManager.getRoomId(),eggType,times  , object : Callback<ArrayList<XYRewardGiftInfo>> {
                        override fun isAlive(): Boolean {
                            return isLive
                        }

                        override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                            showResult(eggType,times,bean)
                        }

                        override fun onError(msg: String, throwable: Throwable, code: Int) {
                            ToastUtils.showShort(msg)
                            if (code==1004){
                                ARouter.getInstance().build("/app/pay").navigation()
                            }
                        }

                    })
            }
        }

    }


    /**
     * Broadcasts qualifying wins for single draws, then either reports no win or replaces the
     * shown list with the new rewards.
     */
    private fun showResult(eggType : Int, times : Int,rewards: ArrayList<XYRewardGiftInfo>){
        // Only a single draw announces wins, and only rewards whose send flag is 1; each one
        // becomes a BIG_WINNING_MSG in the current room.
        if (times==1){
            for (reward in rewards){
                if (reward.send==1){
                    // A null price is sent as 0 in the gift bean; the non-null price is truncated
                    // with toInt.
                    ChatRoomManager.sendMsg(MsgType.BIG_WINNING_MSG, "恭喜 ${AppSettings.getUserInfo()!!.nickname} " +
                            "捉星星获得 ${reward.name}（${reward.price}钻石）x${reward.number}", ChatRoomManager.getRoomId(), MsgGiftBean(0, reward.number, "", reward.icon ?: "",if (reward.price == null) 0 else reward.price.toInt(),reward.name))
                }
            }
        }
        // An empty reply keeps the previous rewards on screen and only shows a toast.
        if (rewards.isEmpty()){
            ToastHelper.showToast(context!!,"没有中奖~")
        }else{
            bean = rewards
            showRewardContent()
        }
    }
}
