/*
 * Shows the signed-in user's profile page. On each resume (when a login token exists) and on
 * pull-to-refresh it fetches a MineBean from NetService, stores it in mBean and draws levels,
 * counters, avatar and two top-three rank strips from it. Every tappable row goes through one
 * onClick, which first requires stored user info and then opens an activity or ARouter route;
 * several rows wait until mBean has loaded. The adolescent-mode dialogs are decided during the
 * first render that passes the checks in initData. While its view exists, the fragment also
 * listens for IM messages and shows a shop marker on a hall message of type FULL_DECORATE_ADD;
 * tapping the shop row hides that marker again.
 */
package com.renvania.voice.ui.main.fragment

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.FamilyIdBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.im.IMManager
import com.renvania.base.core.im.MsgListener
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ClipboardUtils
import com.renvania.base.helper.DateUtils
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.web.WebActivity
import com.renvania.base.widget.YPMineRankTopThreeView
import com.renvania.voice.R
import com.renvania.voice.dialog.TooltipPopup
import com.renvania.voice.ui.BlackListActivity
import com.renvania.voice.ui.FriendActivity
import com.renvania.voice.ui.GiftHistoryActivity
import com.renvania.voice.ui.InviteCodeActivity
import com.renvania.voice.ui.dress.DressUpActivity
import com.renvania.voice.ui.dress.DressUpBackpackActivity
import com.renvania.voice.ui.mine.CallOnActivity
import com.renvania.voice.ui.mine.adolescent.AdolescentLockDialog
import com.renvania.voice.ui.mine.adolescent.AdolescentTipDialog
import com.renvania.voice.ui.mine.feedback.FeedbackActivity
import com.renvania.voice.ui.mine.level.NewLevelActivity
import com.renvania.voice.ui.mine.people_rank.RedPeopleRankActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import com.renvania.voice.ui.noble.NobleCenterActivity
import com.renvania.voice.ui.pay.PaymengActivity
import kotlinx.android.synthetic.main.fragment_mine.*
import java.util.Date
import java.util.Objects
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click handler for every row wired in initView and as the IM listener registered
 * there.
 */
class MineFragment : BaseFragment(), View.OnClickListener, MsgListener {

    /**
     * Set after the first render that passes the new-user check, so the adolescent-mode dialogs
     * are considered at most once per fragment instance, even though getData runs on every resume.
     */
    private var isShowYoungModelDialog = false

    /**
     * Latest profile from getData, or null until the first success; onClick ignores rows that
     * depend on it while it is null.
     */
    private var mBean: MineBean? = null

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Wires all rows to onClick, makes pull-to-refresh re-fetch through getData, and starts IM
     * listening.
     */
    override fun initView(view: View) {
        charm_ll.setOnClickListener(this)
        wealth_ll.setOnClickListener(this)
        black_tv.setOnClickListener(this)
        my_room_tv.setOnClickListener(this)
        red_pack_history_tv.setOnClickListener(this)
        code_tv.setOnClickListener(this)
        invite_tv.setOnClickListener(this)
        tv_shop_mall.setOnClickListener(this)
        young_model_tv.setOnClickListener(this)
        ll_call_on.setOnClickListener(this)
        rl_fans.setOnClickListener(this)
        rl_follow.setOnClickListener(this)
        setting_tv.setOnClickListener(this)
        family_tv.setOnClickListener(this)
        authentication_tv.setOnClickListener(this)
        anchor_center_tv.setOnClickListener(this)
        my_diamond_ll.setOnClickListener(this)
        rl_user_information.setOnClickListener(this)
        open_noble_iv.setOnClickListener(this)
        help_tv.setOnClickListener(this)
        rl_gift_history.setOnClickListener(this)
        id_copy_tv.setOnClickListener(this)
        red_pavilion_tv.setOnClickListener(this)
        knapsack_tv.setOnClickListener(this)
        ml_rank_ll.setOnClickListener(this)
        gx_rank_ll.setOnClickListener(this)

        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
            }
        })
        // Removed again in onDestroyView, so each view creation adds one listener and each
        // destruction removes it.
        IMManager.addListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Skips the request when there is no login token, so a logged-out user triggers no profile
        // fetch.
        if (AppSettings.loginToken.isNotEmpty()) {
            getData()
        }
    }

    /**
     * Renders one MineBean onto the views, first deciding whether an adolescent-mode dialog should
     * appear.
     */
    private fun initData(bean: MineBean) {
        if (!isShowYoungModelDialog && !AppSettings.isNewUser) {
            // With young_pwd 0 the tip dialog shows at most once per calendar day: the stored time
            // is compared to today and reset to now after showing. Example: shown at 09:00,
            // resumed at 15:00 the same day, nothing shows.
            if (bean.young_pwd == 0) {
                val time = AppSettings.youngModelShowTime
                if (!DateUtils.isToday(Date(time))) {
                    AdolescentTipDialog(context!!).show()
                    AppSettings.youngModelShowTime = System.currentTimeMillis()
                }
            }
            // With young_pwd 1 the lock dialog appears only while DateUtils.isYoungModelTime() is
            // true; any other young_pwd value shows neither dialog.
            if (bean.young_pwd == 1) {
                if (DateUtils.isYoungModelTime()) {
                    AdolescentLockDialog(context!!).show()
                }
            }
            // Set even when neither dialog showed, so later refreshes never re-check until the
            // fragment is recreated.
            isShowYoungModelDialog = true
        }

        charm_iv.setCharmLevel(bean.charm_level.grade)
        wealth_iv.setWealthLevel(bean.wealth_level.grade)
        // A good_number_state of 1 shows iv_liang and colours the ID text with the highlight
        // colour; any other value hides it and uses white.
        if (bean.good_number_state == 1) {
            iv_liang.visibility = View.VISIBLE
            tv_user_id.setTextColor(Color.parseColor("#FF3131"))
        } else {
            iv_liang.visibility = View.GONE
            tv_user_id.setTextColor(Color.parseColor("#ffffff"))
        }

        seat_iv.setFrame(bean.head_frame)
        tv_visit_count.text = "${bean.visit_count}"
        tv_user_name.text = bean.nickname
        tv_user_id.text = "ID:" + bean.good_number
        tv_fans_nub.text = bean.fans_count
        tv_follow_nub.text = bean.follower_count

        ImageLoader.load(Objects.requireNonNull(context)!!, bean.face, iv_user_icon)

        // The gx list feeds the strip next to gx_rank_ll and ml the one next to ml_rank_ll;
        // onClick opens those with TYPE_WEALTH and TYPE_CHARM.
        initRankTopThree(bean.gx, gx_rank_top_three)
        initRankTopThree(bean.ml, ml_rank_top_three)
    }

    /**
     * Fills up to three avatar slots in list order; entries past the third are ignored.
     */
    private fun initRankTopThree(
        ranklist: List<RedPeopleRankListBean.ListBean>,
        view: YPMineRankTopThreeView
    ) {
        // An empty list returns without touching the view, so avatars from an earlier render stay
        // visible.
        if (ranklist.isNullOrEmpty()) {
            return
        }

        // Slots with no matching entry get an empty string. Example: a two-entry list loads faces
        // 0 and 1 and clears the third slot.
        if (ranklist.size == 1) {
            view.loadFirstAvatar(ranklist[0].face)
            view.loadSecondAvatar("")
            view.loadThirdAvatar("")
        } else if (ranklist.size == 2) {
            view.loadFirstAvatar(ranklist[0].face)
            view.loadSecondAvatar(ranklist[1].face)
            view.loadThirdAvatar("")
        } else {
            view.loadFirstAvatar(ranklist[0].face)
            view.loadSecondAvatar(ranklist[1].face)
            view.loadThirdAvatar(ranklist[2].face)
        }
    }

    /**
     * Requests the profile for this app's package name; on success stores it, renders it and
     * copies its settings into AppSettings.
     */
    private fun getData() {
        NetService.getInstance(context!!)
            .getMineInfo(context!!.packageName,
                object : Callback<MineBean> {
                    override fun onSuccess(code: Int, bean: MineBean, extra: Int) {
                        // The refresh spinner is finished on both success and error so a failed
                        // pull does not leave it spinning; the safe call covers a view that is
                        // already gone.
                        refresh_layout?.finishRefresh(true)
                        // Stored before rendering so that onClick sees the same bean that is on
                        // screen.
                        mBean = bean
                        initData(bean)
                        AppSettings.youngModelSetting = bean.young_pwd
                        AppSettings.updateUserInfo(bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        refresh_layout?.finishRefresh(true)
                    }

                    // The Callback is given isFragmentAlive() as its liveness check.
                    override fun isAlive(): Boolean {
                        return isFragmentAlive()
                    }
                })
    }

    /**
     * Routes a tap by view id. Rows not listed below do nothing.
     */
    override fun onClick(v: View) {
        // Without stored user info every tap is refused: a toast appears, a LoginEvent(false) is
        // posted on the default EventBus and no page opens.
        if (AppSettings.getUserInfo() == null) {
            ToastUtils.showShort("个人信息已失效，请重新登录")
            EventBus.getDefault().post(LoginEvent(false))
            return
        }
        when (v.id) {
            R.id.charm_ll -> {
                // NewLevelActivity takes 1 for the charm level page and 2 for the wealth level
                // page.
                NewLevelActivity.start(requireContext(), 1)
            }
            R.id.wealth_ll -> {
                NewLevelActivity.start(requireContext(), 2)
            }
            R.id.black_tv -> {
                startActivity(BlackListActivity.start(context!!))
            }
            R.id.my_diamond_ll -> {
                PaymengActivity.start(requireContext())
            }
            //我的房间
            R.id.my_room_tv -> {
                if (mBean == null) return
                ARouter.getInstance().build("/mine/myRooms").navigation()
            }
            R.id.red_pack_history_tv -> {
                ARouter.getInstance().build("/mine/redPacketRecord").navigation()
            }
            R.id.code_tv -> {
                InviteCodeActivity.start(requireContext())
            }
            R.id.invite_tv -> {
                WebActivity.startWebActivity(
                    requireContext(),
                    AppSettings.loadImDevelopBean().web_main + "/apph5/share",
                    "",
                    false
                )
            }
            R.id.tv_shop_mall -> {
                DressUpActivity.start(requireContext())
                // Hides the shop marker that onNewMsg reveals, marking the new items as seen.
                new_shop_view.visibility = View.GONE
            }
            R.id.young_model_tv -> {
                ARouter.getInstance().build("/mine/adolescentModel").navigation()
            }
            R.id.ll_call_on -> {
                CallOnActivity.start(requireContext())
            }
            R.id.rl_fans -> {
                // The same FriendActivity serves both lists: true for fans, false for followed
                // users.
                FriendActivity.start(requireContext(), true)
            }
            R.id.rl_follow -> {
                FriendActivity.start(requireContext(), false)
            }
            R.id.setting_tv -> {
                ARouter.getInstance().build("/app/userSetting")
                    .withString("customServiceQq", "")
                    .withString("familyEntryQq", "")
                    .navigation()
            }
            R.id.family_tv -> {
                if (mBean == null) return
                // The destination depends on a server lookup, so navigation happens in
                // isInFamily's callback rather than here.
                isInFamily()
            }
            R.id.authentication_tv -> {
                // Navigation follows identify_status; a value other than 0, 1 or 2 opens nothing.
                if (mBean == null) return
                //未认证
                if (mBean!!.identify_status == 0) {
                    ARouter.getInstance().build("/app/identityAuthentication")
                        .navigation()
                }
                //认证中
                if (mBean!!.identify_status == 1) {
                    ARouter.getInstance().build("/app/examine")
                        .navigation()
                }
                //认证成功
                if (mBean!!.identify_status == 2) {
                    ARouter.getInstance().build("/mine/authenticationDetail")
                        .navigation()
                }
            }
            R.id.anchor_center_tv -> {
                startActivity(FeedbackActivity.start(context))
            }
            R.id.rl_user_information -> {
                startActivity(
                    UserHomepageActivity.start(
                        mContext,
                        AppSettings.getUserId().toString()
                    )
                )
            }
            R.id.open_noble_iv -> {
                if (mBean == null) return
                // Passes the user's rank_id so the noble page opens for the current rank.
                NobleCenterActivity.start(requireContext(), mBean!!.rank_id)
            }
            R.id.help_tv -> {
                if (mBean == null) return
                WebActivity.startWebActivity(
                    requireContext(),
                    mBean?.help_center_url ?: "",
                    "帮助中心"
                )
            }
            R.id.rl_gift_history -> {
                GiftHistoryActivity.start(requireContext())
            }
            R.id.id_copy_tv -> {
                if (mBean == null) return
                // Copies the good_number shown in the ID line, not the user id that the profile
                // row uses.
                ClipboardUtils.copy(mBean!!.good_number.toString() + "", context)
            }
            R.id.knapsack_tv -> {
                DressUpBackpackActivity.start(requireContext(), "0")
            }
            R.id.gx_rank_ll -> {
                ARouter.getInstance().build("/mine/redPeopleRank").withInt(
                    "type",
                    RedPeopleRankActivity.TYPE_WEALTH
                ).navigation()
            }
            R.id.ml_rank_ll -> {
                ARouter.getInstance().build("/mine/redPeopleRank").withInt(
                    "type",
                    RedPeopleRankActivity.TYPE_CHARM
                ).navigation()
            }
        }
    }

    private fun openLive() {
        TooltipPopup(requireContext(), my_room_tv)
    }

    /**
     * Asks the server for the user's family and navigates from the result; nothing opens until the
     * response arrives.
     */
    private fun isInFamily() {
        NetService.getInstance(context!!)
            .getFamilyId(object : Callback<FamilyIdBean> {
                override fun onSuccess(code: Int, bean: FamilyIdBean, extra: Int) {
                    val familyId = bean.family_id
                    // A non-empty family_id opens that family's center; an empty or null one opens
                    // the family list with creation allowed.
                    if (!TextUtils.isEmpty(familyId)) {
                        ARouter.getInstance()
                            .build("/app/familyCenter")
                            .withString("FAMILY_ID", familyId)
                            .navigation(mContext)
                    } else {
                        ARouter.getInstance()
                            .build("/app/familyList")
                            .withBoolean("CAN_CREATE", true)
                            .navigation(mContext)
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // On failure only the server's message is shown and no page opens.
                    ToastHelper.show(mContext!!, msg)
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IMManager.removeListener(this)
    }

    /**
     * Returns false for empty text, unparseable JSON, a null result, a message from another chat
     * or one without opt; any hall message with an opt returns true, even when no branch acts on
     * it.
     */
    override fun onNewMsg(text: String): Boolean {
        if (TextUtils.isEmpty(text)) return false
        var bean: MsgBean? = null
        try {
            // A parse failure is caught and treated like a message this fragment does not handle.
            bean = Gson().fromJson(text, MsgBean::class.java)
        } catch (ignore: Exception) {
            return false
        }
        if (bean != null) {
            //只接收大厅消息
            if (bean.chatId != AppSettings.loadImDevelopBean().imBigGroupID) {
                return false
            }
            if (bean.opt == null) return false

            when (bean.opt) {
                MsgType.FULL_DECORATE_ADD -> {
                    // Safe call, since a message can arrive after the view's synthetic references
                    // are gone.
                    new_shop_view?.visibility = View.VISIBLE
                }
                else -> {}
            }
            return true
        }
        return false
    }
}
