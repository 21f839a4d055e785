/*
 * Runs the egg-smashing screen inside a parent CJDialog: it loads the index data, shows the
 * balance and a banner of records, and sends smash requests. `initView` wires the buttons and
 * calls `loadData`, which fills `indexBean`, `hammerPrice` and the balance views. Each smash
 * button calls `smash`. If skip-buy is checked, `smash` calls `smashEgg` at once; otherwise it
 * opens `BuySmashNumberDialog`. `smashEgg` stores the result in `awardList` and plays an SVGA
 * animation. When the animation finishes, its callback calls `smashEggSucceed` with `smashCount`
 * and `type`, then enables the controls again.
 */
package com.renvania.room.ui.dialog.cj

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.EggAwardDialog
import com.renvania.room.ui.chatroom.EggTypeFragment

/**
 * Every `parentFragment as CJDialog` or `as DialogFragment` cast throws ClassCastException unless
 * this fragment is hosted as a child of such a dialog.
 */
class CJHomeFragment : BaseFragment() {

    /**
     * Set from `bean.price` in `loadData` and passed to `EggAwardDialog` with the results.
     */
    private var hammerPrice = 0
    private var hammerNum = 0
    /**
     * Tier index of the last pressed button: 0 for one, 1 for ten, 2 for a hundred. It is read
     * later in the animation callback, not when the request is sent.
     */
    private var smashCount = 0
    private var isAnimFinish = false

    /**
     * Stays null until `loadData` succeeds. While it is null, pressing a smash button without
     * skip-buy does nothing.
     */
    private var indexBean: EggIndexBean? = null

    /**
     * 0 or 1, decided in `initView`. It reaches `smashEggSucceed` as `isSmashAction`.
     */
    private var type = 1
    private var isClickEnable = true  //锤蛋不允许外部点击事件

    /**
     * Holds only the latest smash result, because `smashEgg` clears the list before refilling it.
     */
    private var awardList: ArrayList<XYRewardGiftInfo> = arrayListOf()

    private var giftSeatImg = "" //礼物麦位的皮肤img

    private var isLoad = true //dialog是否显示

    private val fragments = arrayListOf<EggTypeFragment>()

    private val titles = listOf("阿拉丁神灯", "宝莲灯", "琉璃灯")


    override fun getLayoutId(): Int {
        return R.layout.room_fragment_cj_new_home
    }

    override fun initView(view: View) {

        // A tap on the outer frame closes the whole parent dialog.
        requireView().findViewById<FrameLayout>(R.id.content_fl)?.setOnClickListener {
            (parentFragment as CJDialog).dismiss()
        }

        // The empty listener makes the content area clickable, so taps inside it are consumed and
        // do not dismiss the dialog through `content_fl`.
        requireView().findViewById<ConstraintLayout>(R.id.content_ll)?.setOnClickListener { }




        //仓库
        requireView().findViewById<TextView>(R.id.record_iv)?.setOnClickListener {
            (parentFragment as CJDialog).showRecord()
        }

        //规则
        requireView().findViewById<TextView>(R.id.rule_iv)?.setOnClickListener {
            (parentFragment as CJDialog).showRule()
        }

        //排行
        requireView().findViewById<TextView>(R.id.rank_tv)?.setOnClickListener {
            (parentFragment as CJDialog).showRank()
        }

        //奖池
        requireView().findViewById<TextView>(R.id.prize_pool_iv)?.setOnClickListener {
            (parentFragment as CJDialog).showPrizePool()
        }

        //购买锤子
        requireView().findViewById<TextView>(R.id.buy_tv)?.setOnClickListener {
            ARouter.getInstance().build("/app/pay").navigation()
        }

        // A true `isSmashEggMsgNotOpen` gives 0, which later suppresses the winning-message
        // broadcast.
        type = if (AppSettings.instance.isSmashEggMsgNotOpen) {
            0
        } else {
            1
        }

        // Global debouncing ignores repeated taps within 500 ms across these buttons. The second
        // argument of `smash` is the tier index.
        ClickUtils.applyGlobalDebouncing(requireView().findViewById<View>(R.id.smash_one_bt), 500) {
            smash(true, 0)
        }

        ClickUtils.applyGlobalDebouncing(requireView().findViewById<View>(R.id.smash_ten_bt), 500) {
            smash(true, 1)
        }

        ClickUtils.applyGlobalDebouncing(requireView().findViewById<View>(R.id.smash_hundred_bt), 500) {
            smash(true, 2)
        }

        // The checkbox starts from the saved setting, and the listener below writes each change
        // back to it.
        requireView().findViewById<CheckBox>(R.id.skip_iv)?.isChecked = AppSettings.instance.isSmashEggSkipBuy
        //跳过支付
        requireView().findViewById<CheckBox>(R.id.skip_iv)
            ?.setOnCheckedChangeListener { _, isChecked ->
                AppSettings.instance.isSmashEggSkipBuy = isChecked
            }

        // Called last, after all listeners are in place.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Resets the flag that the animation callback checks before it shows awards.
        isLoad = true
    }


    private fun showBuyHammerDialog(num: Int) {
        indexBean?.let {
            (parentFragment as CJDialog).showBuyHammer(it)
        }
    }


    private fun smash(flag: Boolean, num: Int) {
        // Read from the checkbox at click time. If the view is missing, this counts as not
        // skipping.
        val isSkipBuy = requireView().findViewById<CheckBox>(R.id.skip_iv)?.isChecked ?: false
        if (isSkipBuy) {
            smashEgg(
                isSmashAgain = flag,
                num = num,
                isSmashAction = 1 //砸蛋，1初始化 2立即砸
            )
            // Once disabled, the controls come back only through the animation callback `onFinished()` or
            // the error handler of `smashEgg`.
            setEnableView(false)
        } else {
            // Opens the purchase dialog on the activity's fragment manager, so it outlives the
            // parent dialog, which is dismissed right after.
            indexBean?.let { bean ->
                activity?.let {
                    BuySmashNumberDialog(bean, num).show(it.supportFragmentManager)
                    (parentFragment as CJDialog).dismiss()
                }
            }
        }
        // Set on both paths, after the request has already been started.
        smashCount = num
    }

    /**
     * 加载主页数据
     */
    private fun loadData() {
        // `context!!` throws if the fragment is detached when the load starts.
        NetService.getInstance(context!!).eggIndex(
            CJDialog.type,
            ChatRoomManager.getRoomId(),
            object : Callback<EggIndexBean> {
                override fun onSuccess(code: Int, bean: EggIndexBean, flag: Int) {
                    // Guards against a response that arrives after the view is gone, since
                    // `requireView` would throw.
                    if (isAttached()) {
                        bean.run {

                            indexBean = this

                            giftSeatImg = this.dress

                            hammerPrice = this.price

                            hammerNum = this.hammer

                            // This view shows `balance`, not `hammer`.
                            requireView().findViewById<TextView>(R.id.hammer_num_tv)?.text =
                                this.balance.toString()

                            GiftManager.getInstance().balance = this.balance

                            // Each record is turned into banner text with `toString()`.
                            val msgList = this.record.asSequence().map { it.toString() }.toList()
                            requireView().findViewById<TextBannerView>(R.id.egg_msg_tb)?.setData(msgList, false)

                        }
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.showError(context!!, msg)
                }

                // Lets the network layer treat the callback as dead once the fragment is detached.
                override fun isAlive() = isAttached()

            }
        )

    }


    /**
     * 砸蛋
     */
    private fun smashEgg(
        isSmashAgain: Boolean,
        num: Int,
        isSmashAction: Int //砸蛋，1初始化 2立即砸
    ) {
        // Only types 1 to 3 send a request. Any other value does nothing here.
        if (CJDialog.type in 1..3) {
            // each lamp smashes at its own level, as BuySmashNumberDialog does
            val net = NetService.getInstance(context!!)
            // For example, type 2 picks `smashMiddleEgg`, and any type other than 1 or 2 picks
            // `smashSeniorEgg`. All three share the same parameters.
            val smash = when (CJDialog.type) { 1 -> net::smashEgg; 2 -> net::smashMiddleEgg; else -> net::smashSeniorEgg }
            smash(ChatRoomManager.getRoomId(),num,isSmashAction,object : Callback<ArrayList<XYRewardGiftInfo>>{
                override fun onSuccess(code: Int, bean: ArrayList<XYRewardGiftInfo>, flag: Int) {

                    awardList.clear()
                    awardList.addAll(bean)

                    val svgaView = requireView().findViewById<SVGAImageView>(R.id.smash_iv)

                    // Awards are not shown here. They wait for the animation's `onFinished`
                    // callback.
                    showSmashAnim(svgaView, "smash_open_anim.svga")
                }

                override fun isAlive() = isAttached()

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.showError(context!!, msg)
                    // Error code 1004 also opens the payment page after the toast.
                    if (code == 1004) {
                        ARouter.getInstance().build("/app/pay").navigation()
                    }
                    // Enables the controls again because no animation will run to do it.
                    isClickEnable = true
                    setEnableView(true)
                }

            })
        }

    }

    /**
     * 砸蛋成功
     */
    private fun smashEggSucceed(
        showAward: Boolean,
        num: Int,
        isSmashAction: Int,
        dataList: ArrayList<XYRewardGiftInfo>
    ) {

        // Only action 1 broadcasts to the room, and each item with `send == 1` produces one
        // message. `userInfo!!` throws if no user is stored.
        if (isSmashAction == 1) {
            dataList.forEach {
                if (it.send == 1) {

                    val msg = "恭喜 ${AppSettings.instance.userInfo!!.nickname} 点亮神灯获得 ${it.name}（${it.price}钻石）x${it.number}"

                    ChatRoomManager.sendMsg(
                        MsgType.WINNING_MSG,
                        msg,
                        ChatRoomManager.getRoomId(),
                        MsgGiftBean(
                            0, it.number, "", it.icon ?: "", it.price?.toInt() ?: 0, it.name
                        )
                    )
                }
            }
        }

        // With no prizes, only a toast appears and the parent dialog stays open.
        if (dataList.isEmpty()) {
            ToastHelper.showToast(context!!, "没有中奖~")
        } else {

            (parentFragment as DialogFragment).dismiss()

            // The award dialog needs both a non-null `mContext` and `showAward`, but the parent is
            // dismissed either way.
            if (mContext != null && showAward) {

                EggAwardDialog(
                    mContext!!,
                    num,
                    hammerPrice,
                    dataList
                ).show(activity!!.supportFragmentManager)

            }
        }


    }


    /**
     * 砸开界面动画
     * @param svgaView svga animView
     * @param name 资源名
     */
    private fun showSmashAnim(svgaView: SVGAImageView, name: String) {
        // Skips the animation once detached, which also leaves the controls disabled.
        if (!isAttached()) {
            return
        }

        isAnimFinish = false
        val parser = SVGAParser(context)
        // The callback is set before decoding, so it is in place before the animation can start.
        svgaView.callback = object : SVGACallback {
            override fun onFinished() {
                isAnimFinish = true
                // `isAnimFinish` was just set to true, so only `isLoad` decides whether awards are
                // shown.
                if (isAnimFinish && isLoad) {
                    // The stored `type` is passed as `isSmashAction`, so winning messages go to
                    // the room only when `type` is 1, that is, when `isSmashEggMsgNotOpen` is
                    // false. `smashCount` supplies the tier of the last button pressed.
                    smashEggSucceed(true, smashCount, type, awardList)
                }
                // Runs after every finished animation, whether or not awards were shown.
                isClickEnable = true
                setEnableView(true)
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        }
        parser.decodeFromAssets(name, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The static background is hidden only after parsing succeeds. On a parse error it
                // stays, and the callback `onFinished()` does not run from here.
                requireView().findViewById<SVGAImageView>(R.id.bg_iv)?.visibility = View.GONE
                val drawable = SVGADrawable(videoItem)
                svgaView.setImageDrawable(drawable)
                // With one loop, `onFinished` fires once after a single play.
                svgaView.loops = 1
                svgaView.startAnimation()
            }

            override fun onError() {

            }

        })
    }

    /**
     * 砸蛋点的时候，设置控件是可以点击状态
     */
    private fun setEnableView(isEnable: Boolean) {
        // Disables the whole subtree of `smash_number_rg` and makes the dialog impossible to
        // cancel by back press or outside touch, so a smash in progress cannot be interrupted.
        requireView().findViewById<LinearLayout>(R.id.smash_number_rg)?.setViewAndChildrenEnabled(isEnable)
        (parentFragment as DialogFragment).dialog?.setCanceledOnTouchOutside(isEnable)
        (parentFragment as DialogFragment).dialog!!.setCancelable(isEnable)
    }

    /**
     * 设置子view是否可以点击
     */
    private fun View.setViewAndChildrenEnabled(enabled: Boolean) {
        // Sets this view first, then recurses into each child, so nested groups are covered at any
        // depth.
        isEnabled = enabled
        if (this is ViewGroup) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.setViewAndChildrenEnabled(enabled)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Calls `loadData` again, which replaces `indexBean` and the shown balance.
     */
    fun refresh() {
        loadData()
    }

    interface SmashAgainCallback {
        fun smashAgain()
        fun dismiss()
    }
}
