/*
 * Shows a confirmation for buying a batch of items in the current smash tier, then sends the
 * purchase and reports what was won. bindView fills the views from the EggIndexBean and the
 * constructor type, and the buy button calls smashEgg. smashEgg picks one of three NetService
 * endpoints by the shared CJDialog.type, and each success goes through smashEggSucceed. That
 * method broadcasts flagged rewards to the room, then either shows a toast or swaps this dialog
 * for an EggAwardDialog.
 */
package com.renvania.room.ui.dialog.cj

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
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.EggAwardDialog

/**
 * bean supplies the dress and unit price. type sets both the displayed count and the index sent
 * with the request.
 */
class BuySmashNumberDialog(private val bean:EggIndexBean,private val type:Int) : BaseDialogFragment() {

    /**
     * The three titles line up with the three tiers handled in smashEgg, and are read with
     * CJDialog.type, not the constructor type.
     */
    private val titles= listOf("阿拉丁神灯灯芯","宝莲灯灯芯","琉璃灯灯芯")

    override fun getLayoutRes(): Int {
        return R.layout.dialog_buy_smash_number
    }

    override fun bindView(v: View) {
        // type selects how many items are bought at once
        val num=when(type){
            0-> 1
            1-> 10
            2-> 100
            else->0
        }
        v.run {
            // The title is indexed by type minus one, so type must be 1 to 3, or this throws.
            findViewById<TextView>(R.id.title_tv).setText(titles[CJDialog.type-1])
            findViewById<MicSeatView>(R.id.iv_gift_seat).setDress(bean.dress)
            findViewById<TextView>(R.id.price_tv).setText("${bean.price}")
            findViewById<TextView>(R.id.num_tv).setText("x${num}")
            findViewById<TextView>(R.id.smash_num_tv).setText("灯芯x${num}")
            // For example, type 1 gives num 10, and a price of 5 shows a total of 50. The price
            // line itself shows the unit price only.
            findViewById<TextView>(R.id.total_diamond_tv).setText("购买(${bean.price*num}")

            // Global debouncing drops rapid repeat taps, so one tap cannot start several purchase
            // requests at once.
            ClickUtils.applyGlobalDebouncing(findViewById<LinearLayout>(R.id.buy_ll), View.OnClickListener {
                // The constructor type goes out as the index, and the count is always 1, whatever
                // num was displayed.
                smashEgg(type,1)
            })
        }
    }

    private fun smashEgg(index:Int,number:Int){
        // Each type from 1 to 3 calls its own endpoint. Any other value sends no request and
        // gives no feedback.
        when(CJDialog.type){
            1->{
                // The callback's isAlive reports this dialog's isLive flag. A success passes the
                // reward list on, and an error shows the server message as a toast.
                NetService.getInstance(context!!).smashEgg(ChatRoomManager.getRoomId(),index,number,object: Callback<ArrayList<XYRewardGiftInfo>> {
                    override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, status: Int) {
                        smashEggSucceed(index,number,bean)
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showError(context!!, msg)
                        // error code 1004 opens the pay page
                        if(code==1004){
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                    }
                })
            }
            2->{
                // Same as tier 1, except that errors only toast, so code 1004 does not open the
                // pay page here.
                NetService.getInstance(context!!).smashMiddleEgg(ChatRoomManager.getRoomId(),index,number,object: Callback<ArrayList<XYRewardGiftInfo>> {
                    override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, status: Int) {
                        smashEggSucceed(index,number,bean)
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showError(context!!, msg)
                    }
                })
            }
            3->{
                NetService.getInstance(context!!).smashSeniorEgg(ChatRoomManager.getRoomId(),index,number,object: Callback<ArrayList<XYRewardGiftInfo>> {
                    override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, status: Int) {
                        smashEggSucceed(index,number,bean)
                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showError(context!!, msg)
                    }
                })
            }
        }
    }

    /**
     * index and the reward list are passed on unchanged to the award dialog, together with the
     * bean's unit price.
     */
    private fun smashEggSucceed(index:Int,number: Int,list:ArrayList<XYRewardGiftInfo>){
        list.run {
            for (reward in this){
                // Only rewards with send equal to 1 are announced. Every reward, sent or not,
                // still reaches the award dialog.
                if(reward.send==1){
                    ChatRoomManager.sendMsg(MsgType.WINNING_MSG,"恭喜 ${AppSettings.userInfo!!.nickname} 许愿获得 ${reward.name}（${reward.price}钻石）x${reward.number}",ChatRoomManager.getRoomId(),
                        MsgGiftBean(0,reward.number,"",reward.icon ?:"",reward.price?.toInt()?:0,reward.name))
                }
            }
            // An empty list sends no broadcasts and leaves this dialog open, so the user can try
            // again.
            if(isEmpty()){
                ToastHelper.showToast(context!!,"没有中奖~")
            }else{
                dismiss()
                // Inside run, this is the reward list, so the award dialog receives the same list
                // that was just broadcast.
                EggAwardDialog(activity!!,index,bean.price,this).show(activity!!.supportFragmentManager)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
