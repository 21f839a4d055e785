/*
 * Runs the home page of a catch-star game shown inside CatchStarDialog. It loads the egg index
 * (balance, hammer price, record banner), and its three buttons smash once, ten times or a hundred
 * times. smashEgg either sends the smash request at once, when the skip checkbox is ticked, or
 * opens BuyCatchNumberDialog and closes the parent. A successful request fills awardList, plays an
 * SVGA opening animation, and the animation's finish callback passes awardList and smashCount to
 * showAwards. While a request and its animation run, the buttons and the parent dialog's
 * cancelability stay off; they come back on finish, on error and on resume.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.TextBannerView
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.chatroom.EggTypeFragment

/**
 * Must be a child of CatchStarDialog, because the click handlers and setEnableView cast
 * parentFragment to it or to DialogFragment and throw ClassCastException otherwise.
 */
class CatchStarHomeFragment : BaseFragment() {

    private var hammerPrice: Int = 0
    private var hammerNum: Int = 0
    /**
     * Holds the tier index 0, 1 or 2 from the last smashEgg call; showAwards later receives it as
     * its type argument.
     */
    private var smashCount: Int = 0 //砸蛋次数
    private var isAnimFinish: Boolean = false
    private var indexBean: EggIndexBean? = null
    /**
     * Passed to showAwards as its again argument, so only a value of 1 makes a winning result
     * broadcast to the room.
     */
    private var type: Int = 1 //是否上传屏幕消息
    private var isClickEnable: Boolean = true //是否可砸蛋
    /**
     * Reused across smashes: each successful request clears and refills it, and the animation's
     * onFinished reads it.
     */
    private var awardList: ArrayList<XYRewardGiftInfo> = arrayListOf() //奖品列表
    private var giftSeatImg: String = ""
    private var isShow: Boolean = true //是否显示中奖弹框

    override fun getLayoutId() = R.layout.room_fragment_catch_star_home

    override fun initView(view: View) {
        // A tap on the outer frame closes the whole parent dialog.
        requireView().findViewById<View>(R.id.content_fl).setOnClickListener {
            (parentFragment as CatchStarDialog).dismissDialog()
        }
        //拦截内容区域的点击
        requireView().findViewById<View>(R.id.content_ll).setOnClickListener { }
        requireView().findViewById<View>(R.id.record_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).openRecord()

        }
        requireView().findViewById<View>(R.id.rule_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).openRule()
        }
        requireView().findViewById<View>(R.id.rank_tv).setOnClickListener {
            (parentFragment as CatchStarDialog).openRank()
        }
        requireView().findViewById<View>(R.id.prize_pool_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).openPrizePool()
        }
        requireView().findViewById<View>(R.id.buy_tv).setOnClickListener { }
        // Example: with the message setting open, isSmashEggMsgNotOpen is false and type becomes
        // 1.
        type = if (!AppSettings.isSmashEggMsgNotOpen) 1 else 0

        //防重复点击
        ClickUtils.applyGlobalDebouncing(requireView().findViewById<View>(R.id.smash_one_bt), 500, {
            smashEgg(true, 0)
        })

        ClickUtils.applyGlobalDebouncing(requireView().findViewById<View>(R.id.smash_ten_bt), 500, {
            smashEgg(true, 1)
        })

        ClickUtils.applyGlobalDebouncing(requireView().findViewById<View>(R.id.smash_hundred_bt), 500, {
            smashEgg(true, 2)
        })

        // The stored value is applied before the listener is attached, so this initial set does
        // not write the setting back.
        val skipCheckBox = requireView().findViewById<CheckBox>(R.id.skip_iv)
        skipCheckBox.isChecked = AppSettings.isSmashEggSkipBuy
        requireView().findViewById<CheckBox>(R.id.skip_iv).setOnCheckedChangeListener(skipCheckedListener)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Undoes any lock left by setEnableView(false) each time the fragment resumes.
        setEnableView(true)
    }

    /**
     * Public entry point that fetches the index again, refreshing the balance and the record
     * banner.
     */
    fun refresh() {
        loadData()
    }

    /**
     * Only saves the choice; smashEgg reads the checkbox state itself, not this setting.
     */
    private val skipCheckedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        AppSettings.isSmashEggSkipBuy = isChecked
    }

    private val fragments: ArrayList<EggTypeFragment> = arrayListOf()
    private val titles = listOf("阿拉丁神灯", "宝莲灯", "琉璃灯")

    private fun showEggDialog(index: Int) {
        if (indexBean != null) {
            (parentFragment as CatchStarDialog).openEggDialog(indexBean!!)
        }

    }

    /**
     * Ticked: sends the request with again = 1 and locks the controls. Unticked: opens the
     * purchase dialog for this tier and closes the parent, but only when indexBean has loaded and
     * an activity exists; otherwise nothing happens.
     */
    private fun smashEgg(show: Boolean, type: Int) {
        val cb = requireView().findViewById<CheckBox>(R.id.skip_iv)
        if (cb.isChecked) {
            requestSmash(show, type, 1)
            setEnableView(false)
        } else {
            indexBean?.let {
                activity?.let { activity ->
                    BuyCatchNumberDialog(it, type).show(activity.supportFragmentManager)
                    (parentFragment as CatchStarDialog).dismissDialog()
                }
            }
        }
        // Stored in every branch; it is read only in the animation's onFinished, which runs after
        // the asynchronous request returns.
        this.smashCount = type
    }

    private fun loadData() {
        // context!! throws if the fragment is detached when this call starts; the response is
        // ignored once the fragment is no longer alive.
        NetService.getInstance(context!!).eggIndex(CatchStarDialog.eggType(), ChatRoomManager.getRoomId(), object : Callback<EggIndexBean> {
            override fun onSuccess(code: Int, bean: EggIndexBean, extra: Int) {
                if (isFragmentAlive()) {
                    indexBean = bean
                    giftSeatImg = bean.dress
                    hammerPrice = bean.price //锤子价格
                    hammerNum = bean.hammer  //锤子数量
                    // This label shows bean.balance, not the hammer count, and the same balance is
                    // pushed to GiftManager.
                    requireView().findViewById<TextView>(R.id.hammer_num_tv)
                        .text = bean.balance.toString()
                    GiftManager.getInstance().updateBalance(bean.balance)
                    // Each record entry is turned into its string form to feed the scrolling
                    // banner.
                    val list = bean.record.asSequence().map { it.toString() }.toList()
                    requireView().findViewById<TextBannerView>(R.id.egg_msg_tb)
                        .setData(list, false)
                }
            }


            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showError(context!!, msg)
            }

            override fun isAlive() = isFragmentAlive()
        })
    }

    //砸蛋请求
    private fun requestSmash(show: Boolean, type: Int, again: Int) {
        // Only egg types 1 to 3 send a request; for any other value nothing is sent, and only
        // onResume re-enables the controls.
        if (CatchStarDialog.eggType() in 1..3) {
            // each egg level smashes at its own level, as BuyCatchNumberDialog does
            val net = NetService.getInstance(context!!)
            // Chooses the endpoint by egg type: 1 uses smashEgg, 2 uses smashMiddleEgg, 3 uses
            // smashSeniorEgg.
            val smash = when (CatchStarDialog.eggType()) { 1 -> net::smashEgg; 2 -> net::smashMiddleEgg; else -> net::smashSeniorEgg }
            smash(ChatRoomManager.getRoomId(), type, again,
                object : Callback<ArrayList<XYRewardGiftInfo>> {
                    override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, extra: Int) {
                        // Cleared first so the prizes from an earlier smash are not shown again.
                        awardList.clear()
                        awardList.addAll(bean)
                        // The controls stay disabled here; they come back on only when the
                        // animation finishes.
                        showSmashAnim(
                            requireView().findViewById(R.id.smash_iv),
                            "catch_star_open_anim.svga"
                        )
                    }


                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showError(context!!, msg)
                        // Error code 1004 also opens the "/app/pay" route through ARouter; every
                        // error turns the controls back on.
                        if (code == 1004) {
                            ARouter.getInstance().build("/app/pay").navigation()
                        }
                        isClickEnable = true
                        setEnableView(true)
                    }

                    override fun isAlive() = isFragmentAlive()
                })
        }
    }

    private fun showAwards(
        show: Boolean,
        type: Int,
        again: Int,
        awards: ArrayList<XYRewardGiftInfo>
    ) {
        // Each award with send == 1 becomes a BIG_WINNING_MSG; for example, name N, price 100,
        // number 2 gives a message ending in "N（100钻石）x2". A null icon becomes an empty string and
        // a null price becomes 0, while userInfo!! throws when no user is stored.
        if (again == 1) {
            awards.forEach { info ->
                if (info.send == 1) {
                    ChatRoomManager.sendMsg(
                        MsgType.BIG_WINNING_MSG,
                        "恭喜 ${AppSettings.userInfo!!.nickname} 捉星星获得 ${info.name}（${info.price}钻石）x${info.number}",
                        ChatRoomManager.getRoomId(),
                        MsgGiftBean(
                            0,
                            info.number,
                            "",
                            info.icon ?: "",
                            info.price?.toInt() ?: 0,
                            info.name
                        )
                    )
                }
            }

        }
        // An empty result only shows a toast and leaves the parent open; otherwise the parent
        // closes, and the award dialog opens only when mContext is set and show is true.
        if (awards.isEmpty()) {
            ToastHelper.showToast(context!!, "没有中奖~")

        } else {
            (parentFragment as DialogFragment).dismiss()
            if (mContext != null && show) {
                CatchStarAwardDialog(mContext!!, type, hammerPrice, awards).show(
                    activity!!.supportFragmentManager
                )
            }
        }

    }

    /**
     * The callback is set before decoding starts, so the single playback always reaches this
     * onFinished handler.
     */
    private fun showSmashAnim(view: SVGAImageView, anim: String) {
        if (!isFragmentAlive()) {
            return
        }
        isAnimFinish = false
        val parser = SVGAParser(context)
        view.callback = object : SVGACallback {
            override fun onPause() {
            }

            //动画播放完后显示中奖结果并恢复操作
            override fun onFinished() {
                isAnimFinish = true
                // Passes smashCount as showAwards' type and the screen-message flag as its again
                // argument.
                if (isAnimFinish && isShow)
                    showAwards(true, smashCount, type, awardList)
                isClickEnable = true
                setEnableView(true)
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        }
        parser.decodeFromAssets(anim, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Hides the static background before the animation plays; loops = 1 makes it play
                // once, so onFinished runs once per smash.
                requireView().findViewById<View>(R.id.bg_iv).visibility = View.GONE
                val drawable = SVGADrawable(videoItem)
                view.setImageDrawable(drawable)
                view.loops = 1
                view.startAnimation()
            }

            override fun onError() {}
        })
    }

    /**
     * Toggles the smash button row and whether the parent dialog can be closed by an outside tap
     * or back press; dialog!! throws if the parent has no dialog.
     */
    private fun setEnableView(cancelable: Boolean) {
        val ll = requireView().findViewById<LinearLayout>(R.id.smash_number_rg)
        setViewAndChildrenEnabled(ll, cancelable)
        (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(cancelable)
        (parentFragment as DialogFragment).dialog!!.setCancelable(cancelable)
    }

    /**
     * 设置子控件是否可用
     */
    private fun setViewAndChildrenEnabled(view: View, enabled: Boolean) {
        // Recurses because disabling a ViewGroup does not disable its children, so every
        // descendant is set directly.
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                setViewAndChildrenEnabled(child, enabled)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface SmashAgainCallback {
        fun dismiss()
        fun smashAgain()
    }

}
