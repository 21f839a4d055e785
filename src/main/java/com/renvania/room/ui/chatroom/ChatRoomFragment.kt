/*
 * Runs the chat room screen. Room info comes from NetService and goes to renderView, which fills
 * ChatRoomManager's shared state and picks one of three seat layouts: radio when the room type is
 * 2, CP when host_info.type is 0, common otherwise. After that, ChatRoomManager pushes messages
 * into onMsgUpdate and speaking levels into ChatCallback, and these keep the views current. Taps
 * on seats, banners, the bottom bar and menus lead to ChatRoomManager calls or dialogs, most of
 * which read the same room state back. EventBus events, a once-a-second room timer and a
 * red-packet countdown are further inputs, and initView must run first because it registers the
 * EventBus subscriber and the room callbacks that every later update relies on.
 */
package com.renvania.room.ui.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.renvania.base.MicSeatView
import com.renvania.base.RoomPwdDialog
import com.renvania.base.bean.BannerBean
import com.renvania.base.bean.BigEggGiftBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.FollowResultBean
import com.renvania.base.bean.GiftInfoBean
import com.renvania.base.bean.GuardMedalBean
import com.renvania.base.bean.HostInfoBean
import com.renvania.base.bean.MicNumBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgHistoryBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RedPacketBaseBean
import com.renvania.base.bean.RedPacketBean
import com.renvania.base.bean.RefreshRoomBean
import com.renvania.base.bean.TextStatusBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.UserStatusBean
import com.renvania.base.bean.event.LeaveRoomBean
import com.renvania.base.bean.event.NetWorkBean
import com.renvania.base.bean.event.ShowRadioGroupFansBean
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.bean.event.UnReadNumBean
import com.renvania.base.bean.event.UserCardEvent
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.dialog.ShareDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.LoginChecker
import com.renvania.base.helper.ToastHelper
import com.renvania.base.web.WebActivity
import com.renvania.base.widget.ScrollSpeedLinearLayoutManger
import com.renvania.base.widget.decoration.ChatItemDecoration
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.MusicManager
import com.renvania.room.R
import com.renvania.room.RoomServiceManager
import com.renvania.room.callback.ChatRoomCallBack
import com.renvania.room.callback.ChatRoomOnLiveFinishCallBack
import com.renvania.room.callback.ChatRoomOnNetDelayCallBack
import com.renvania.room.callback.ChatRoomReconnectCallBack
import com.renvania.room.callback.ChatRoomUpdateViewCallBack
import com.renvania.room.ui.adapter.BigEggGiftAdapter
import com.renvania.room.ui.adapter.WordListAdapter
import com.renvania.room.ui.callback.CPMicClickListener
import com.renvania.room.ui.callback.MicClickListener
import com.renvania.room.ui.callback.RadioMicClickListener
import com.renvania.room.ui.callback.RecordVolumeObservable
import com.renvania.room.ui.callback.WordClickListener
import com.renvania.room.ui.dialog.ApplyListDialog
import com.renvania.room.ui.dialog.ChattingMoreOperateNewDialog
import com.renvania.room.ui.dialog.ClearMikeDialog
import com.renvania.room.ui.dialog.EmojiDialog
import com.renvania.room.ui.dialog.FansGroupDialog
import com.renvania.room.ui.dialog.GiftDialog
import com.renvania.room.ui.dialog.InputDialog
import com.renvania.room.ui.dialog.MicQueueDialog
import com.renvania.room.ui.dialog.MicSeatOperateDialog
import com.renvania.room.ui.dialog.MsgListDialog
import com.renvania.room.ui.dialog.MusicDialog
import com.renvania.room.ui.dialog.RoomUsersDialog
import com.renvania.room.ui.dialog.OperateMusicDialog
import com.renvania.room.ui.dialog.RedPacketDialog
import com.renvania.room.ui.dialog.RedPacketListDialog
import com.renvania.room.ui.dialog.RedPacketRecordDialog
import com.renvania.room.ui.dialog.ReportDialog
import com.renvania.room.ui.dialog.RoomGameDialog
import com.renvania.room.ui.dialog.RoomRankDialog
import com.renvania.room.ui.dialog.TopMoreOperateDialog
import com.renvania.room.ui.dialog.TreasureDialog
import com.renvania.room.ui.dialog.UserCardDialog
import com.renvania.room.ui.dialog.VoiceSettingDialog
import com.renvania.room.ui.dialog.redpacket.SendRedPacketDialog
import com.renvania.room.ui.dialog.wish.WishDialog
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_room.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The same instance serves as mic, word, radio-mic and CP-mic click listener and as room update,
 * volume, delay and live-finish callback. It is handed to the seat views, the chat adapter and
 * ChatRoomManager, which is why every registration and unregistration passes this.
 */
class ChatRoomFragment : BaseFragment(), MicClickListener, WordClickListener, ChatRoomUpdateViewCallBack,
    RecordVolumeObservable.RecordVolumeObserver, ChatRoomOnNetDelayCallBack, ChatRoomOnLiveFinishCallBack,
    RadioMicClickListener, CPMicClickListener {
    /**
     * Room host taken from bean.user_host in renderView. It is null until the first render, and
     * saveMicUser and showSendGiftDialog do nothing while it is null.
     */
    private var mUserHostInfo: UserInfo? = null//房主信息
    /**
     * Set in renderView. getMsgHistoryList reads first_sign and super_manager from it, so it must
     * be set before the history reply is processed.
     */
    private var mUserStatus: UserStatusBean? = null//用户当前状态
    /**
     * Last response from getRedPacketBaseData, handed to RedPacketRecordDialog. It stays null
     * until that request has succeeded once.
     */
    private var mRedPacketBaseData: RedPacketBaseBean? = null//红包基础信息
    /**
     * Highest REFRESH_MIKE serial_number applied so far. A refresh whose serial is not greater is
     * dropped: with 9 stored, serials 7 and 9 change nothing and 10 is applied.
     */
    private var refreshMicMills: Long = 0 //最近一次魅力值刷新的序号
    private lateinit var wordListAdapter: WordListAdapter//消息列表适配器
    /**
     * Kept as a field because the filter, the new-message button and updateWordList all call
     * scrollToPositionWithOffset on it. setSpeedSlow is applied once in initWordList.
     */
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private lateinit var bigEggGiftAdapter: BigEggGiftAdapter

    /**
     * These dialogs are built once in initDialog and reused for every show, so they must not be
     * touched before initView has run.
     */
    private lateinit var inputDialog: InputDialog
    private lateinit var musicDialog: MusicDialog//音乐列表
    private lateinit var giftDialog: GiftDialog//礼物列表
    private lateinit var shareDialog: ShareDialog
    private lateinit var emojiDialog: EmojiDialog
    private lateinit var applyListDialog: ApplyListDialog//上麦列表
    private lateinit var msgListDialog: MsgListDialog//公屏消息
    /**
     * These dialogs are created anew on each open and kept only so later code can reach the last
     * instance, for example showUserCardDialog dismissing roomRankDialog.
     */
    private var roomRankDialog: RoomRankDialog? = null
    private var voiceSettingDialog: VoiceSettingDialog? = null
    private var chattingMoreOperateNewDialog: ChattingMoreOperateNewDialog? = null
    private var clearMikeDialog: ClearMikeDialog? = null
    private var operateMusicDialog: OperateMusicDialog? = null
    private var redPacketDialog: RedPacketDialog? = null
    private var redPacketListDialog: RedPacketListDialog? = null
    /**
     * Message filter chosen in word_selet_view and passed to every addMsg and filterMsgList call.
     * It stays 1 until the user picks another filter.
     */
    private var wordSeletedType: Int = 1
    private var hostMicWave: AnimationDrawable? = null

    /**
     * Handle of the room timer loop. startRoomTimer cancels it before launching a new one, so at
     * most one loop runs.
     */
    private var roomTimerJob: Job? = null
    /**
     * Time in ms of the last timer action. timerBlock compares the current time against it and
     * resets it every time the delay passes.
     */
    private var roomTimerStart = 0L
    /**
     * Seconds between timer actions. timerBlock multiplies this by 1000L, so 60 means 60 000 ms.
     */
    private var delayTime: Int = 60
    /**
     * Follow tips still to send. renderView sets it to 3 on a fresh entry and timerBlock counts it
     * down.
     */
    private var showFollowTipNum: Int = 0

    /**
     * List position of the first message that arrived while the user was scrolled up, with 0
     * meaning no marker. The scroll listener clears it once that position becomes visible.
     */
    private var unreadMsgPos: Int = 0
    /**
     * Number of messages added off-screen since the list was last at the bottom, shown on
     * new_msg_tv.
     */
    private var unreadMsgCount: Int = 0
    /**
     * Countdown for the head of redPacketsData. Only one runs at a time, because
     * setRedPacketCountDownTimer cancels the previous one.
     */
    private var redPacketCountDownTimer: CountDownTimer? = null
    /**
     * Coroutine that builds the message history. releaseResources cancels it.
     */
    private var chatHistoryJob: Job? = null

    /**
     * Room details from the last render. onMsgUpdate, getMicPosition and initGiftPoint read its
     * type with !!, so they rely on renderView having run.
     */
    private var mHostInfo: HostInfoBean? = null
    /**
     * Read-only access to mHostInfo for code in the same module.
     */
    internal val hostInfo get() = mHostInfo
    /**
     * Banner items. Each getRoomBanner success replaces them and passes them to banner.updateData.
     */
    private var bannerData: ArrayList<BannerBean> = ArrayList()
    /**
     * Red packets waiting to be grabbed, in the order they were loaded or arrived. The head drives
     * the countdown and is removed when its timer ends.
     */
    private var redPacketsData: ArrayList<RedPacketBean> = ArrayList()
    /**
     * True while no red packet countdown is running. A packet arriving live starts a timer only in
     * this state.
     */
    private var isRedPacketDeadline = true
    /**
     * When true, the next renderView treats the entry as fresh: history gets the room note and the
     * join line, and the manager's list is reset. Chat-clear updates and the settings result set
     * it to false for one render, and renderView sets it back to true.
     */
    private var isClearChatHistory = true

    /**
     * Dialogs are shown on the child fragment manager, so they belong to this fragment rather than
     * to the activity.
     */
    private val supportFragmentManager get() = childFragmentManager
    private val application get() = requireActivity().application
    /**
     * finish ends the host activity, not just this fragment.
     */
    private fun finish() = requireActivity().finish()
    /**
     * Liveness check that each NetService callback returns from isAlive.
     */
    private fun isActivityAlive() = isAlive

    override fun getLayoutId(): Int {
        return R.layout.activity_room
    }

    /**
     * Sets the screen up in a fixed order: EventBus registration and the views first, then the
     * room timer, then the ChatRoomManager hooks. initPreStatus runs before ChatCallback is
     * registered, so the first render uses cached or freshly requested room info before live
     * callbacks start. Finally, the room service, if one is returned, runs in the foreground with
     * notification id 110 for the current room.
     */
    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        initWordList()
        initDialog()
        initRoomBanner()
        initBigEggGiftBanner()
        initListener()
        // GiftManager draws gift animations into gift_view. It is set here, before the room
        // callbacks are registered further down.
        GiftManager.getInstance().setGiftAnimView(gift_view)
        startRoomTimer()
        // A top-notification tap passes a room id. If it is the current room, only a tip is shown;
        // any other room is joined through ChatRoomManager, and failures appear as a toast.
        gift_view.setOnTopNotifyClick {
            if (it == ChatRoomManager.getRoomId()) {
                ToastHelper.showTip(requireActivity(), "已在该房间")
            } else {
                ChatRoomManager.joinChat(requireActivity(), it, object : JoinChatCallBack {
                    override fun onFail(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess() {
                    }
                })
            }
        }
        ChatRoomManager.registerNetDelay(this)
        ChatRoomManager.addRecordVolumeObserver(this)
        initPreStatus()
        ChatRoomManager.register(ChatCallback(), this, this)
        // getRoomService may return null, so startForeground runs only when a service comes back.
        val roomService = RoomServiceManager.getRoomService(application, true)
        roomService?.startForeground(110, roomService.buildRoomNotification(ChatRoomManager.getRoomId()))
    }

    //初始化聊天室信息
    private fun initPreStatus() {
        // Decides how the screen is filled on entry. When coming back from the floating window,
        // room info is fetched again and the music label is restored from MusicManager. Otherwise
        // the cached ChatRoomManager room info, if there is any, is rendered directly without a
        // request.
        ChatRoomManager.initRoomState()

        com.imuxuan.floatingview.FloatingView.get().remove()//销毁聊天室悬浮窗

        if (ChatRoomManager.isReturnFromFloat()) {
            loadData()
            if (MusicManager.isPlaying()) {
                val bean = MusicManager.getCurrentMusic()
                if (bean != null) {
                    music_tv.text = bean.name
                    music_tv.visibility = View.VISIBLE
                    // Names of five or more characters set the label to selected; shorter names
                    // clear that state.
                    if (bean.name.length >= 5) {
                        music_tv.isSelected = true
                    } else {
                        music_tv.isSelected = false
                    }
                }
            } else {
                music_tv.visibility = View.INVISIBLE
            }
        } else {
            ChatRoomManager.setReturnFromFloat(false)
            music_tv.visibility = View.INVISIBLE
            // With no cached room info, nothing is rendered here.
            if (ChatRoomManager.getRoomInfo() != null) {
                renderView(ChatRoomManager.getRoomInfo()!!)
            }
        }
    }

    /**
     * Loads the host ripple animation from the given URL. When the URL is null or empty, it uses
     * the bundled common_mic_wave.svga asset instead.
     */
    private fun initHostMicWaterRipple(waveUrl: String?) {
        if (waveUrl.isNullOrEmpty()) {
            ImageLoader.loadSvgaAsset(requireActivity(), mic_water, "common_mic_wave.svga", 0, false)
        } else {
            ImageLoader.loadSvgaUrl(requireActivity(), mic_water, waveUrl, 0, false)
        }
    }

    //初始化列表
    private fun initWordList() {
        // Builds the chat list. The scroll listener below works with isVisBottom: once the user
        // scrolls down to the marked unread position, the marker, the count and the new-message
        // button are all reset.
        wordListAdapter = WordListAdapter(requireActivity(), this)
        layoutManager = ScrollSpeedLinearLayoutManger(requireActivity())
        layoutManager.setSpeedSlow()
        word_list.layoutManager = layoutManager
        word_list.adapter = wordListAdapter
        word_list.addItemDecoration(ChatItemDecoration())
        word_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (unreadMsgPos != 0) {
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    // Example: with unreadMsgPos at 49, the reset happens as soon as item 49 or a
                    // later one is the last visible item.
                    if (lm.findLastVisibleItemPosition() >= unreadMsgPos) {
                        unreadMsgPos = 0
                        unreadMsgCount = 0
                        new_msg_tv.visibility = View.GONE
                    }
                }
            }
        })
    }

    //实例化dialog
    private fun initDialog() {
        // The input dialog's emoji action opens emojiDialog. The lambda reads the field only when
        // it runs, and by then the field has been assigned below.
        inputDialog = InputDialog {
            emojiDialog.showDialog(supportFragmentManager)
        }
        musicDialog = MusicDialog()
        giftDialog = GiftDialog()
        shareDialog = ShareDialog()
        emojiDialog = EmojiDialog()
        applyListDialog = ApplyListDialog()
        msgListDialog = MsgListDialog()
    }

    /**
     * Sets up the big-egg prize banner with an empty adapter; onMsgUpdate type 16 fills it later.
     * The banner does not loop on its own, and the selected indicator dot is white.
     */
    private fun initBigEggGiftBanner() {
        bigEggGiftAdapter = BigEggGiftAdapter(ArrayList())
        big_egg_gift_rv.addBannerLifecycleObserver(this).setAdapter(bigEggGiftAdapter, true)
            .setIndicator(CircleIndicator(requireActivity())).setIndicatorSelectedColor(Color.parseColor("#ffffff"))
            .isAutoLoop(false)
    }

    /**
     * Routes a banner tap by mold. 0 opens the wish dialog (in PK rooms, type 4, only for seat
     * holders or the owner), 1 opens send red packet, 2 and 3 open a web page with the item's url
     * and title, and 4 opens the treasure dialog. Any other mold shows an upgrade tip.
     */
    private fun initRoomBanner() {
        banner.setOnBannerClickListener {
            when (it.mold) {
                0 -> {
                    if (ChatRoomManager.getRoomType() == 4) {
                        if (ChatRoomManager.getSelfMicType() == 0 && !ChatRoomManager.isRoomOwner()) {
                            ToastUtils.showShort("PK房间里只有麦上用户才能许愿哦~")
                        } else {
                            WishDialog().showDialog(supportFragmentManager)
                        }
                    } else {
                        WishDialog().showDialog(supportFragmentManager)
                    }
                }
                1 -> SendRedPacketDialog(requireActivity()).show()   //发红包
                2, 3 -> WebActivity.startWebActivity(requireActivity(), it.url, it.title)
                4 -> TreasureDialog().showDialog(supportFragmentManager)
                else -> ToastHelper.showTip(requireActivity(), "请升级版本查看")
            }
        }
    }

    /**
     * Wires every control on the room screen. Most actions open a dialog on the child fragment
     * manager or call into ChatRoomManager, and global or single debouncing guards the buttons
     * that open pages or dialogs.
     */
    private fun initListener() {
        // Applies the same PK-room rule as the banner's mold 0: in room type 4, a user with no
        // seat who is not the owner gets a toast instead of the wish dialog.
        ClickUtils.applyGlobalDebouncing(smash_egg_iv, View.OnClickListener {
            if (ChatRoomManager.getRoomType() == 4) {
                if (ChatRoomManager.getSelfMicType() == 0 && !ChatRoomManager.isRoomOwner()) {
                    ToastUtils.showShort("PK房间里只有麦上用户才能许愿哦~")
                } else {
                    WishDialog().showDialog(supportFragmentManager)
                }
            } else {
                WishDialog().showDialog(supportFragmentManager)
            }
        })
        ClickUtils.applySingleDebouncing(gear_helper_tv, View.OnClickListener {
            // Only the owner, or a manager sitting on the first seat, may open the gear-shift
            // page. Its URL is web_main followed by /gearshift?room_id= and the room id, so room
            // 123 gives web_main/gearshift?room_id=123.
            if (ChatRoomManager.isRoomOwner() || (ChatRoomManager.isFirstMic() && ChatRoomManager.isManager())) {
                WebActivity.startWebActivity(
                    requireActivity(),
                    AppSettings.getConfig().web_main + "/gearshift?room_id=" + ChatRoomManager.getRoomId(),
                    ""
                )
            } else {
                ToastUtils.showShort("只有房主或1号麦主持才有权限哦~")
            }
        })
        //麦序
        ClickUtils.applySingleDebouncing(radio_apply_list_iv, View.OnClickListener {
            var userId = 0//电台房取主持麦用户id
            if (ChatRoomManager.getRoomType() == 2)
                userId = radio_mic_rv.data[0].user_id
            // The queue dialog reports its size through this callback, which rewrites the label. A
            // count of 3, for example, gives the text 麦序 3.
            val callback: (Int) -> Unit = {
                radio_apply_num_tv.text = "麦序 $it"
            }
            MicQueueDialog(userId, callback).showDialog(supportFragmentManager)
        })
        //打开粉丝团
        ClickUtils.applySingleDebouncing(open_fans_fl, View.OnClickListener {
            // Seat 0 of the radio list is the host seat. An empty list does nothing, and a user_id
            // of 0 or less means there is no host, which shows a toast. The dialog can open the
            // gift dialog or send the user to a seat, mapping the value it returns through
            // getMicIndex.
            val data = radio_mic_rv.data
            if (!data.isNullOrEmpty()) {
                if (data[0].user_id <= 0) {
                    ToastUtils.showShort("当前麦上无主持，请稍候再点击上麦")
                } else {
                    val callback1: () -> Unit = { showSendGiftDialog() }
                    val callback2: (Int) -> Unit = { goToMic(radio_mic_rv.getMicIndex(it)) }
                    FansGroupDialog(
                        -1,
                        radio_mic_rv.data[0].user_id,
                        callback1,
                        callback2
                    ).showDialog(supportFragmentManager)
                }
            }
        })

        // Changing the filter rebuilds the list from ChatRoomManager's full message list. It then
        // jumps to the last item with offset 0 so the newest message is in view.
        word_selet_view.setOnSeletedListener {
            wordSeletedType = it
            wordListAdapter.filterMsgList(ChatRoomManager.getMsgList(), wordSeletedType)
            word_list.scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        }
        tv_reload.setOnClickListener {
            loadData()
        }

        red_packet_layout.setOnClickListener {
            openRedPack()
        }
        // The online-users list requires a login. Tapping a user there opens the same user card as
        // tapping a seat.
        user_layout.setOnClickListener {
            if (LoginChecker.check()) {
                val dialog = RoomUsersDialog()
                dialog.setItemClickListener(object : RoomUsersDialog.OnItemClickListener {
                    override fun onItemClick(userInfo: UserInfo) {
                        showUserCard(userInfo)
                    }
                })
                dialog.showDialog(supportFragmentManager)
            }
        }

        mic_rv.setMicClickListener(this)
        radio_mic_rv.setMicClickListener(this)
        cp_mic_rv.setMicClickListener(this)
        // The toggle passes its checked state to remoteVoiceCtrl every time it changes.
        remote_voice_ctrl_btn.setOnCheckedChangeListener { _, isChecked ->
            ChatRoomManager.remoteVoiceCtrl(isChecked)
        }
        follow_btn.setOnClickListener {
            followChat()
        }
        ClickUtils.applySingleDebouncing(top_more_iv, View.OnClickListener {
            showTopChattingMoreOperateDialog()
        })
        notice_tv.setOnClickListener {
            // The notice popup shows the room note, or empty text when no room info has loaded
            // yet.
            val popupWindow = createRulePopupWindow(mHostInfo?.note ?: "")
            popupWindow.showAsDropDown(notice_tv)
        }
        more_btn.setOnClickListener {
            showChattingMoreOperateDialog()
        }
        // Calling sendText with an empty text serves as a check. speak 0 opens the input dialog;
        // any other value shows the remaining mute time from bean.time.
        word_chat_btn.setOnClickListener {
            NetService.getInstance(requireActivity())
                .sendText(ChatRoomManager.getRoomId(), "", object : Callback<TextStatusBean> {
                    override fun onSuccess(msgType: Int, bean: TextStatusBean, statusCode: Int) {
                        if (!isAlive()) {
                            return
                        }
                        if (bean.speak == 0) {
                            inputDialog.showDialog(supportFragmentManager)
                        } else {
                            ToastHelper.showMessage(requireActivity(), "禁言剩余时间" + bean.time)
                        }
                    }

                    override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                        ToastHelper.showMessage(requireActivity(), msg)
                    }

                    override fun isAlive(): Boolean {
                        return isActivityAlive()
                    }
                })
        }
        emoji_btn.setOnClickListener {
            emojiDialog.showDialog(supportFragmentManager)
        }
        msg_btn.setOnClickListener {
            msgListDialog.showDialog(supportFragmentManager)
            msg_notice.visibility = View.GONE
        }

        // A user with no seat calls upMic with -1 and false; a seated user passes their own seat
        // number and true.
        mic_go_btn.setOnClickListener {
            if (ChatRoomManager.getSelfMicType() == 0) {//非麦上用户
                ChatRoomManager.upMic(requireActivity(), -1, false)
            } else {//麦上用户
                ChatRoomManager.upMic(requireActivity(), ChatRoomManager.getSelfMicType(), true)
            }
        }
        // saveMicUser refreshes GiftManager's recipient list before the gift data loads. The
        // default recipient depends on the room: in a radio room it is the local user when there
        // is no radio host, otherwise the user on seat 0; in other rooms it is the room host.
        send_gift_btn.setOnClickListener {
            saveMicUser()
            GiftManager.getInstance().loadGiftData(requireActivity()) {
                if (ChatRoomManager.getRoomType() == 2) {
                    if (ChatRoomManager.getRadioHostId() == 0) {
                        val userInfo = AppSettings.getLocalUser()
                        if (userInfo != null) {
                            giftDialog.showToUser(
                                userInfo.nickname, userInfo.user_id, userInfo.face, true,
                                false, mUserHostInfo!!.mystery, supportFragmentManager
                            )
                        }
                    } else {
                        val info = radio_mic_rv.data[0]
                        if (info != null) {
                            giftDialog.showToUser(
                                info.nickname, info.user_id, info.face, true,
                                false, mUserHostInfo!!.mystery, supportFragmentManager
                            )
                        }
                    }
                } else {
                    if (mUserHostInfo != null) {
                        val host = mUserHostInfo!!
                        giftDialog.showToUser(
                            host.nickname,
                            host.user_id,
                            host.face,
                            true,
                            false,
                            host.mystery,
                            supportFragmentManager
                        )
                    }
                }
            }
        }
        mic_status.setOnClickListener {
            ChatRoomManager.toggleMic(requireActivity())
        }
        // Jumps to the newest message. The scroll listener then clears the unread marker once that
        // message is visible.
        new_msg_tv.setOnClickListener {
            word_list.scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        }

        // A new RoomRankDialog is created on each tap. The field keeps it so that
        // showUserCardDialog can dismiss it.
        ClickUtils.applySingleDebouncing(rank_iv, View.OnClickListener {
            roomRankDialog = RoomRankDialog()
            roomRankDialog?.showDialog(supportFragmentManager)
        })

        // The music controls dialog can either hide the music label or open the full music list.
        music_tv.setOnClickListener {
            operateMusicDialog = OperateMusicDialog(requireActivity())
            operateMusicDialog?.setOnMusicListener(object : OperateMusicDialog.OnMusicListener {
                override fun onClose() {
                    music_tv.visibility = View.GONE
                }

                override fun onOpenList() {
                    musicDialog.showDialog(supportFragmentManager)
                }
            })
            operateMusicDialog?.show()
        }
    }

    /**
     * 红包
     */
    private fun openRedPack() {
        // With more than one red packet the list dialog opens, with exactly one the packet dialog
        // opens for it, and with none nothing happens. Opening a packet, or picking one from the
        // list, fetches the red packet base data again so the list and the countdown follow the
        // server.
        if (redPacketsData.size > 1) {
            redPacketListDialog = RedPacketListDialog(requireActivity())
            redPacketListDialog?.setOnItemClickListener(object : RedPacketListDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    getRedPacketBaseData()
                }
            })
            redPacketListDialog?.show()
        } else if (redPacketsData.isNotEmpty()) {
            redPacketDialog = RedPacketDialog(
                requireActivity(),
                redPacketsData[0],
                false, object : RedPacketDialog.OnOpenListener {
                    override fun onOpen() {
                        getRedPacketBaseData()
                    }
                }
            )
            redPacketDialog?.setOnRecordListener(object : RedPacketDialog.OnRecordListener {
                override fun onRecord() {
                    // The record dialog receives whatever base data was last fetched, which may be
                    // null.
                    RedPacketRecordDialog(requireActivity(), mRedPacketBaseData).showDialog(supportFragmentManager)
                }
            })
            redPacketDialog?.show()
        }
    }

    /**
     * Builds the top-bar menu, where each action maps to a helper in this class or to a
     * ChatRoomManager call. Room settings opens with request code 101, which onActivityResult
     * handles.
     */
    private fun showTopChattingMoreOperateDialog() {
        val dialog = TopMoreOperateDialog()
        dialog.setOnOperateListener(object : TopMoreOperateDialog.OnOperateListener {
            override fun onReport() {
                report(ChatRoomManager.getRoomId(), 0)
            }

            override fun onRoomSetting() {
                // Because the request code is 101, the result comes back to onActivityResult,
                // which keeps the chat and broadcasts UPDATE_CHAT_INFO.
                ARouter.getInstance().build("/app/room_setting").withString("mChatId", ChatRoomManager.getRoomId())
                    .withInt("type", ChatRoomManager.getRoomType()).navigation(requireActivity(), 101)
            }

            override fun onClearChat() {
                clearChatList()
            }

            override fun onCloseChat(type: Int) {
                closeChat(type)
            }

            override fun onShare() {
                shareDialog.showDialog(supportFragmentManager)
            }

            override fun onRoomPwd() {
                val dialog = RoomPwdDialog(requireActivity(), ChatRoomManager.getRoomId())
                dialog.setOnPwdListener(object : RoomPwdDialog.OnPwdListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onConfirm(pwd: String) {
                        // An empty password is allowed and unlocks the room in setRoomPwd. Any
                        // other password must be exactly four characters: "123" is refused and the
                        // dialog stays open, while "1234" is sent.
                        if (pwd.isNotEmpty() && pwd.length != 4) {
                            ToastUtils.showShort("房间密码必须为4位数哦~")
                            return
                        }
                        setRoomPwd(pwd)
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }

            override fun onRoomManage() {
                //房间管理
                ARouter.getInstance().build("/room/roomManage").navigation()
            }

            override fun onSuperClose() {
                superCloseRoom()
            }

            override fun onClearMike() {
                // The seat picker is sized from mic_rv's seat count. The chosen position reaches
                // clearMicCharm only after a second confirmation.
                clearMikeDialog = ClearMikeDialog.newInstance(mic_rv.data.size)
                clearMikeDialog?.setOnMicSelectListener(object : ClearMikeDialog.OnMicSelectListener {
                    override fun onSelect(position: Int) {
                        val confirmDialog = CommonDialog(requireActivity())
                        confirmDialog.setTitleText("友情提示")
                        confirmDialog.setMessageText("是否清除麦序魅力值？")
                        confirmDialog.setCancelButton("取消", View.OnClickListener {
                            confirmDialog.dismiss()
                        })
                        confirmDialog.setConfirmButton("清除", View.OnClickListener {
                            ChatRoomManager.clearMicCharm(requireActivity(), position)
                            confirmDialog.dismiss()
                        })
                        confirmDialog.show()
                    }
                })
                clearMikeDialog?.showDialog(supportFragmentManager)
            }

            override fun onCloseRoom() {
                val confirmDialog = CommonDialog(requireActivity())
                confirmDialog.setTitleText("友情提示")
                confirmDialog.setMessageText("关闭房间将会解除此房间，\n列表中不再展示")
                confirmDialog.setCancelButton("取消", View.OnClickListener {
                    confirmDialog.dismiss()
                })
                confirmDialog.setConfirmButton("确定", View.OnClickListener {
                    // closeRoom receives the room icon from mHostInfo along with the activity.
                    ChatRoomManager.closeRoom(requireActivity(), mHostInfo!!.icon!!)
                    confirmDialog.dismiss()
                })
                confirmDialog.show()
            }

            override fun onApplyList() {
                applyListDialog.showDialog(supportFragmentManager)
            }

            override fun onMicSwitch() {
                ChatRoomManager.toggleMic(requireActivity())
            }

            override fun onSpeakerSwitch() {
                ChatRoomManager.switchSpeaker(requireActivity())
            }

            // Minimize only finishes the host activity; quit goes through ChatRoomManager.quitRoom
            // instead.
            override fun onMinimize() {
                finish()
            }

            override fun onQuit() {
                ChatRoomManager.quitRoom()
            }

            override fun onHelp() {
            }
        })
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * 更多操作
     */
    private fun showChattingMoreOperateDialog() {
        // Builds the bottom more-actions menu. Several of its actions match the top menu, but here
        // the close-room action calls quitRoom, and room management navigates to /app/roomManager
        // with the room id.
        chattingMoreOperateNewDialog = ChattingMoreOperateNewDialog.newInstance(false)
        chattingMoreOperateNewDialog?.setOnItemClickListener(object : ChattingMoreOperateNewDialog.OnItemClickListener {
            override fun onEffectSwitch() {
                // Toggles effect shielding by writing back the negation of the current flag.
                ChatRoomManager.setShieldEffect(!ChatRoomManager.isShieldEffect())
            }

            override fun onReport() {
                report(ChatRoomManager.getRoomId(), 0)
            }

            override fun onRoomSetting() {
                ARouter.getInstance().build("/app/room_setting")
                    .withString("mChatId", ChatRoomManager.getRoomId())
                    .withInt("type", ChatRoomManager.getRoomType()).navigation(requireActivity(), 101)
            }

            override fun onMusic() {
                requestWritePermission()
            }

            override fun onVoiceSetting() {
                voiceSettingDialog = VoiceSettingDialog()
                voiceSettingDialog?.showDialog(supportFragmentManager)
            }

            override fun onClearChat() {
                clearChatList()
            }

            override fun onCloseChat(type: Int) {
                closeChat(type)
            }

            override fun onClearGift() {
                GiftManager.getInstance().clearGiftQueue()
            }

            override fun onShare() {
                shareDialog.showDialog(supportFragmentManager)
            }

            override fun onRoomPwd() {
                val dialog = RoomPwdDialog(requireActivity(), ChatRoomManager.getRoomId())
                dialog.setOnPwdListener(object : RoomPwdDialog.OnPwdListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onConfirm(pwd: String) {
                        setRoomPwd(pwd)
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }

            override fun onRoomManage() {
                //房间管理
                ARouter.getInstance().build("/app/roomManager")
                    .withString("chat_id", ChatRoomManager.getRoomId())
                    .navigation(requireActivity())
            }

            override fun onSuperClose() {
                superCloseRoom()
            }

            override fun onClearMike() {
                clearMikeDialog = ClearMikeDialog.newInstance(mic_rv.data.size)
                clearMikeDialog?.setOnMicSelectListener(object : ClearMikeDialog.OnMicSelectListener {
                    override fun onSelect(position: Int) {
                        val confirmDialog = CommonDialog(requireActivity())
                        confirmDialog.setTitleText("友情提示")
                        confirmDialog.setMessageText("是否清除麦序魅力值？")
                        confirmDialog.setCancelButton("取消", View.OnClickListener {
                            confirmDialog.dismiss()
                        })
                        confirmDialog.setConfirmButton("清除", View.OnClickListener {
                            ChatRoomManager.clearMicCharm(requireActivity(), position)
                            confirmDialog.dismiss()
                        })
                        confirmDialog.show()
                    }
                })
                clearMikeDialog?.showDialog(supportFragmentManager)
            }

            override fun onCloseRoom() {
                //关闭房间
                val confirmDialog = CommonDialog(requireActivity())
                confirmDialog.setTitleText("友情提示")
                confirmDialog.setMessageText("是否关闭房间？")
                confirmDialog.setCancelButton("取消", View.OnClickListener {
                    confirmDialog.dismiss()
                })
                confirmDialog.setConfirmButton("确定", View.OnClickListener {
                    ChatRoomManager.quitRoom()
                    confirmDialog.dismiss()
                })
                confirmDialog.show()
            }

            override fun onApplyList() {
                applyListDialog.showDialog(supportFragmentManager)
            }

            override fun onMicSwitch() {
                ChatRoomManager.toggleMic(requireActivity())
            }

            override fun onEmoji() {
                emojiDialog.showDialog(supportFragmentManager)
            }

            override fun onOpenMortal() {
                openMortal()
            }

            override fun onRedPacketRecord() {
                RedPacketRecordDialog(requireActivity(), mRedPacketBaseData).showDialog(supportFragmentManager)
            }

            override fun onRoomGame() {
                RoomGameDialog().showDialog(supportFragmentManager)
            }

            override fun onRecord() {
            }

            override fun onBeauty() {
            }

            override fun onTheme() {
            }

            override fun onBlackList() {
            }

            override fun onFeedback() {
            }
        })
        chattingMoreOperateNewDialog?.showDialog(supportFragmentManager)
    }

    /**
     * Polls once per second and acts every delayTime seconds. With 60 s and showFollowTipNum 3, up
     * to three follow tips go out, at about 60, 120 and 180 s. Tips stop once the room is followed
     * (state 1). Any previous job is cancelled first so only one loop runs, and lifecycleScope
     * ends it with the fragment.
     */
    private fun startRoomTimer() {
        //启动定时器,监听房间活跃时长
        roomTimerJob?.cancel()
        // The start time is taken before the launch, so the first action comes delayTime seconds
        // after this call.
        roomTimerStart = System.currentTimeMillis()
        roomTimerJob = lifecycleScope.launch { runRoomTimer(this@ChatRoomFragment) }
    }

    /** One tick of the room timer (RoomTimerLoop runs it once a second). */
    internal fun timerBlock() {
        // Example: with delayTime 60, the block acts once 60 000 ms have passed since
        // roomTimerStart. It then restarts the window from now, whether or not a tip is sent.
        if (System.currentTimeMillis() - roomTimerStart >= delayTime * 1000L) {
            roomTimerStart = System.currentTimeMillis()
            // A tip needs at least one tip left and a follow state other than 1. Each tip sends a
            // COLLECT_TIP message for the room.
            if (showFollowTipNum > 0 && ChatRoomManager.getFollowState() != 1) {
                showFollowTipNum--
                ChatRoomManager.sendMsg(MsgType.COLLECT_TIP, "", ChatRoomManager.getRoomId())
            }
        }
    }

    /**
     * Rebuilds GiftManager's list of gift recipients. Outside radio rooms the host goes first with
     * type 0. Then each seat with a user_id above 0 is added in seat order, with its own seat
     * type, guard grade and mystery. Example: the host plus seats holding users 5 and 9, with an
     * empty seat between them, gives three entries.
     */
    fun saveMicUser() {
        if (mUserHostInfo == null) {
            return
        }
        val users: ArrayList<GiftInfoBean.ListBean> = ArrayList()
        if (ChatRoomManager.getRoomType() != 2) {
            val user = GiftInfoBean.ListBean()
            user.nickname = mUserHostInfo?.nickname
            user.face = mUserHostInfo?.face
            user.type = 0
            user.user_id = mUserHostInfo!!.user_id
            user.rank_id = mUserHostInfo!!.rank_id
            users.add(user)
        }
        // Radio rooms use only their seat list, since the host there sits in seat 0 of
        // radio_mic_rv.
        val list =
            if (ChatRoomManager.getRoomType() == 2) radio_mic_rv.data else mic_rv.data
        for (data in list) {
            if (data.user_id > 0) {
                val user = GiftInfoBean.ListBean()
                user.nickname = data.nickname
                user.user_id = data.user_id
                user.face = data.face
                user.type = data.type
                user.mystery = data.mystery
                user.rank_id = data.rank_id
                user.guard_grade = data.guard_grade
                users.add(user)
            }
        }
        GiftManager.getInstance().setMicUsers(users)
    }

    //获取房间信息
    fun loadData() {
        // Fetches room info from the radio endpoint when the room type is 2, otherwise from the
        // common one, and renders it. Success hides the error layout. Any error other than status
        // 1011 shows that layout with its reload button, while 1011 leaves the screen unchanged.
        if (ChatRoomManager.getRoomType() == 2) {
            NetService.getInstance(requireActivity())
                .getRadioChatRoomInfo(ChatRoomManager.getRoomId(), object : Callback<ChatRoomInfo> {
                    override fun onSuccess(msgType: Int, bean: ChatRoomInfo, statusCode: Int) {
                        ll_load_error.visibility = View.GONE
                        renderView(bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                        if (statusCode == 1011) {
                            return
                        }
                        ll_load_error.visibility = View.VISIBLE
                    }

                    override fun isAlive(): Boolean {
                        return isActivityAlive()
                    }
                })
        } else {
            NetService.getInstance(requireActivity())
                .getChatRoomInfo(ChatRoomManager.getRoomId(), object : Callback<ChatRoomInfo> {
                    override fun onSuccess(msgType: Int, bean: ChatRoomInfo, statusCode: Int) {
                        ll_load_error.visibility = View.GONE
                        renderView(bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                        if (statusCode == 1011) {
                            return
                        }
                        ll_load_error.visibility = View.VISIBLE
                    }

                    override fun isAlive(): Boolean {
                        return isActivityAlive()
                    }
                })
        }
    }

    /**
     * 房间消息
     */
    private fun getMsgHistoryList() {
        // The server list is reversed before display, and each entry becomes a TEXT_MSG built from
        // the history user's fields. The list is then added to ChatRoomManager and to the adapter,
        // and after a 20 ms delay the view scrolls to the last message, if there is one. This relies on
        // mUserStatus, which renderView sets before calling here. The flag is read now, as renderView
        // resets it before the history comes.
        val clearChat = isClearChatHistory
        NetService.getInstance(requireActivity()).getMsgHisroyList(ChatRoomManager.getRoomId(), object : Callback<List<MsgHistoryBean>> {
            override fun onSuccess(msgType: Int, bean: List<MsgHistoryBean>, statusCode: Int) {
                val msgHistory = ArrayList<MsgBean>()
                // The coroutine runs on lifecycleScope, so it ends with the fragment, and it is
                // kept in chatHistoryJob so releaseResources can cancel it.
                chatHistoryJob = lifecycleScope.launch {
                    for (historyBean in bean.reversed()) {
                        msgHistory.add(
                            MsgBean(
                                MsgType.TEXT_MSG,
                                historyBean.content,
                                historyBean.room_id.toString(),
                                "",
                                0,
                                0L,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                UserInfo(),
                                UserInfo(
                                    user_role = historyBean.user_role,
                                    nickname = historyBean.nickname,
                                    face = historyBean.face,
                                    user_id = historyBean.user_id,
                                    good_number = historyBean.good_number,
                                    good_number_state = historyBean.good_number_state,
                                    charm_level = historyBean.charm_level,
                                    wealth_level = historyBean.wealth_level,
                                    seat_frame = historyBean.seat_frame,
                                    first_sign = mUserStatus!!.first_sign,
                                    is_guard = historyBean.is_guard,
                                    mystery = historyBean.mystery,
                                    activity_pic = historyBean.activity_pic,
                                    guard_medal = historyBean.medal,
                                    rank_id = historyBean.rank_id,
                                    official_type = historyBean.official_type
                                )
                            )
                        )
                    }
                    // Only on a fresh entry do non-owners get the room note appended after the
                    // history. The note is read from mHostInfo with !!.
                    if (!ChatRoomManager.isRoomOwner() && clearChat) {//非房主插入房间公告
                        msgHistory.add(ChatRoomManager.createNoteMsg(mHostInfo?.note!!))
                    }
                    // Also only on a fresh entry, and skipped for super managers: the join is
                    // announced to the room and a local JOIN_CHAT line is appended, so it shows
                    // last.
                    if (clearChat && !(mUserStatus != null && mUserStatus!!.super_manager == 1)) { //特殊身份不显示进入房间消息
                        withContext(Dispatchers.Main) {
                            sendJoinChatMessage()
                        }
                        msgHistory.add(
                            ChatRoomManager.createMsg(
                                MsgType.JOIN_CHAT,
                                "进入房间",
                                ChatRoomManager.getRoomId()
                            )
                        )
                    }
                    // The history goes into ChatRoomManager as well as the adapter, so filter
                    // changes and a later return from the floating window also see it.
                    ChatRoomManager.addMsgList(msgHistory)
                    wordListAdapter.setMsgList(msgHistory)
                    // Example: with 12 messages, the list scrolls to position 11 after the 20 ms
                    // pause.
                    delay(20)
                    if (msgHistory.isNotEmpty()) withContext(Dispatchers.Main) {
                        word_list.smoothScrollToPosition(msgHistory.size - 1)
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
            }

            override fun isAlive(): Boolean {
                return isActivityAlive()
            }
        })
    }

    /**
     * Loads the room banners, passing the banner_type string resource and "2" as arguments. A
     * non-empty result replaces bannerData and sets the treasure flag only if some item has mold
     * 4. An empty result empties the list but leaves the treasure flag as it was, and the banner
     * is refreshed in both cases.
     */
    private fun getRoomBanner() {
        NetService.getInstance(requireActivity()).getRadioBanner(
            ChatRoomManager.getRoomId(),
            getString(R.string.banner_type),
            "2",
            object : Callback<ArrayList<BannerBean>> {
                override fun onSuccess(msgType: Int, bean: ArrayList<BannerBean>, statusCode: Int) {
                    bannerData.clear()
                    if (bean.isNotEmpty()) {
                        bannerData.addAll(bean)
                        ChatRoomManager.setHasTreasureBanner(false)
                        bannerData.forEach { data ->
                            when (data.mold) {
                                4 -> {//宝箱活动banner
                                    ChatRoomManager.setHasTreasureBanner(true)
                                }
                            }
                        }
                    }
                    banner?.updateData(bannerData)
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    ToastHelper.showMessage(requireActivity(), msg)
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive()
                }
            })
    }

    //收藏房间
    private fun followChat() {
        // A room that is already followed (state 1) only gets a toast. On success the follow
        // button hides, a ROOM_COLLECT message goes to the room and state 1 is stored, which also
        // stops further timer tips.
        if (ChatRoomManager.getFollowState() == 1) {
            ToastUtils.showShort("您已收藏该房间")
            return
        }
        NetService.getInstance(requireActivity()).followChat(ChatRoomManager.getRoomId(),
            object : Callback<FollowResultBean> {
                override fun onSuccess(msgType: Int, bean: FollowResultBean, statusCode: Int) {
                    ToastUtils.showShort("收藏成功")
                    follow_btn.visibility = View.GONE
                    ChatRoomManager.sendMsg(MsgType.ROOM_COLLECT, "", ChatRoomManager.getRoomId())
                    ChatRoomManager.setFollowState(1)
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    ToastHelper.showMessage(requireActivity(), msg)
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive()
                }
            })
    }

    /**
     * Replaces redPacketsData with the server's collections and stores the full response for the
     * record dialog. If packets remain, the layout shows their count and a countdown starts for
     * the first one: its expired_at in seconds times 1000, minus now. A packet 45 s ahead gives 45
     * 000 ms. If none remain, the layout hides and the countdown flag is set back to idle.
     */
    private fun getRedPacketBaseData() {
        NetService.getInstance(requireActivity()).getRedPacketBaseData(ChatRoomManager.getRoomId(), object : Callback<RedPacketBaseBean> {
            override fun onSuccess(msgType: Int, bean: RedPacketBaseBean, statusCode: Int) {
                mRedPacketBaseData = bean
                redPacketsData.clear()
                redPacketsData.addAll(bean.collections)
                if (redPacketsData.isNotEmpty()) {
                    red_packet_layout.visibility = View.VISIBLE
                    red_packet_num_tv.text = "${redPacketsData.size}个"
                    setRedPacketCountDownTimer((redPacketsData[0].expired_at) * 1000 - System.currentTimeMillis())
                } else {
                    red_packet_layout.visibility = View.GONE
                    isRedPacketDeadline = true
                }
            }

            override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
            }

            override fun isAlive(): Boolean {
                return isActivityAlive()
            }
        })
    }

    //清屏现在是清除聊天内容
    private fun clearChatList() {
        // Only a user role above 0 may clear the chat. The CLEAR_CHAT message carries the local
        // nickname and a fixed notice, and when such a message reaches onMsgUpdate it empties the
        // adapter before the notice is added. Other users get a no-permission tip.
        if (ChatRoomManager.getUserRole() > 0) {
            ChatRoomManager.sendMsg(
                MsgType.CLEAR_CHAT,
                AppSettings.getLocalUser()!!.nickname + "清理了公屏聊天",
                ChatRoomManager.getRoomId()
            )
        } else {
            ToastHelper.showTip(requireActivity(), "您没有该权限哦")
        }
    }

    private fun closeChat(type: Int) {
        ChatRoomManager.closeChat(type)
    }

    /**
     * 超管关闭该房间
     */
    private fun superCloseRoom() {
        // Success does nothing here. isAlive always returns true, so the error toast is not gated
        // on activity liveness.
        NetService.getInstance(requireActivity()).superRoomClose(ChatRoomManager.getRoomId(), object : Callback<BaseBean> {
            override fun onSuccess(msgType: Int, bean: BaseBean, statusCode: Int) {
            }

            override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return true
            }
        })
    }

    /**
     * Applies a room info response. It copies host, user host, status and type into fields and
     * ChatRoomManager, then either restarts the chat (fresh entry) or restores it (return from the
     * floating window). It then loads banners and red packets, builds the seat layout for the room
     * kind, and refreshes gift points and the bottom bar. isClearChatHistory goes back to true at
     * the end, so a keep-chat request lasts for one render only.
     */
    private fun renderView(bean: ChatRoomInfo) {
        mHostInfo = bean.host_info
        mUserHostInfo = bean.user_host
        ChatRoomManager.setUserHost(bean.user_host)
        mUserStatus = bean.user_status

        ChatRoomManager.setRoomType(bean.host_info.room_type)
        // The CP layout applies only when the room type is 0 and host_info.type is 0.
        ChatRoomManager.setCpRoom(ChatRoomManager.getRoomType() == 0 && bean.host_info.type == 0)
        ImageLoader.loadImage(
            requireActivity(),
            bean.host_info.backdrop,
            chat_bg,
            R.drawable.common_bg_room_default
        )
        ChatRoomManager.setRoomGoodNumber(bean.host_info.room_good_number!!)
        GiftManager.getInstance().updateBalance(bean.user_status.balance)
        ChatRoomManager.setScreen(bean.user_status.screen)
        ChatRoomManager.setHostUserId(bean.user_host.user_id)
        //判断自己是否在麦上
        if (bean.user_status.type != 0) {//0 不在麦上
            // user_status.type is a one-based seat number. Type 3 checks mic_list[2], and only if
            // that seat holds the local user id is seat 3 stored as the self seat; otherwise, and
            // for type 0, the self seat is 0.
            if (AppSettings.getUserId() == bean.mic_list!![bean.user_status.type - 1].user_id) {
                ChatRoomManager.setSelfMicType(bean.user_status.type)
            } else {
                ChatRoomManager.setSelfMicType(0)
            }
        } else {
            ChatRoomManager.setSelfMicType(0)
        }
        ChatRoomManager.setUserStatus(bean.user_status)
        ChatRoomManager.setFollowState(bean.host_info.is_follow)
        ChatRoomManager.setActiveCount(0)
        if (!ChatRoomManager.isReturnFromFloat()) {
            new_msg_tv.visibility = View.GONE
            // History is requested before the manager's list is reset. The reply arrives later, so
            // its messages land in the emptied list.
            getMsgHistoryList()
            if (isClearChatHistory) {
                ChatRoomManager.setMsgList(ArrayList())
            }
            // A fresh entry allows three follow tips from the room timer.
            showFollowTipNum = 3
        } else {
            // On return from the floating window, the adapter is refilled from ChatRoomManager's
            // list and jumps to its last item.
            wordListAdapter.setMsgList(ChatRoomManager.getMsgList())
            word_list.scrollToPosition(ChatRoomManager.getMsgList().size - 1)
        }
        getRoomBanner()
        getRedPacketBaseData()
        // Layout choice: room type 2 uses the radio seats, host_info.type 0 uses the CP seats with
        // the host in front, and anything else uses the common seats with a separate host view.
        if (ChatRoomManager.getRoomType() == 2) {
            loadRadioRoomView(bean)
        } else {
            if (bean.host_info.type == 0) {
                loadCPRoomView(bean)
            } else {
                loadCommonRoomView(bean)
            }
        }
        initGiftPoint()
        updateBottomView()
        ChatRoomManager.setInRoom(true)
        isClearChatHistory = true
    }

    /**
     * Re-runs initPreStatus, which includes initRoomState, removing the floating window and, on a
     * return from the floating window, a fresh loadData.
     */
    fun refreshMusicStatus() {
        initPreStatus()
    }

    /**
     * Shows the CP layout. The host is inserted at index 0 of the response's mic_list, so in
     * cp_mic_rv the index equals the seat number, and the MicNumBean count includes the host:
     * eight seats give nine. The owner gets no mic button. The room number shows room_good_number
     * unless it is 0, in which case the room id is shown.
     */
    private fun loadCPRoomView(bean: ChatRoomInfo) {
        common_top_layout.visibility = View.GONE
        radio_top_layout.visibility = View.GONE
        open_fans_fl.visibility = View.GONE
        host_info_ll.visibility = View.GONE
        host_mic_charm_layout.visibility = View.GONE
        cp_mic_rv.visibility = View.VISIBLE
        radio_apply_list_iv.visibility = View.GONE
        initHostMicWaterRipple(bean.user_host.mic_aperture)
        val micList = bean.mic_list!!
        micList.add(0, bean.user_host)
        cp_mic_rv.data = micList
        EventBus.getDefault().post(MicNumBean(cp_mic_rv.data.size))
        ChatRoomManager.setMicWay(bean.host_info.way!!)
        // Host state 1 hides the host mic status icon; any other state shows it.
        if (bean.user_host.state == 1) {
            host_mic_status.visibility = View.INVISIBLE
        } else {
            host_mic_status.visibility = View.VISIBLE
        }
        host_charm_tv.text = "${bean.user_host.mike}"
        if (ChatRoomManager.isRoomOwner()) {
            mic_go_btn.visibility = View.GONE
        } else {
            mic_go_btn.visibility = View.VISIBLE
        }
        if (bean.host_info.room_good_number != 0) {
            room_id_tv.text = "${bean.host_info.room_good_number}"
        } else {
            room_id_tv.text = ChatRoomManager.getRoomId()
        }
        main_tv.text = bean.host_info.name
        ImageLoader.loadAvatar(requireActivity(), bean.user_host.face, host_icon_iv)
        chat_online_num.text = "${bean.host_info.popularity_int}"
        radio_apply_num_tv.text = "麦序 ${bean.host_info.apply_number}"
    }

    /**
     * Shows the common layout: the host in its own view with charm and seat frame, and the seats
     * in mic_rv at one below their seat number. The gear helper shows only when is_gearshift is 1
     * and the user is the owner or a manager on the first seat. The follow button shows only to
     * non-owners who have not followed.
     */
    private fun loadCommonRoomView(bean: ChatRoomInfo) {
        //语音房
        common_top_layout.visibility = View.VISIBLE
        host_info_ll.visibility = View.VISIBLE
        host_mic_charm_layout.visibility = View.VISIBLE
        radio_top_layout.visibility = View.GONE
        open_fans_fl.visibility = View.GONE
        cp_mic_rv.visibility = View.GONE
        radio_apply_list_iv.visibility = View.VISIBLE
        initHostMicWaterRipple(bean.user_host.mic_aperture)
        mic_rv.setData(bean.mic_list!!)
        EventBus.getDefault().post(MicNumBean(mic_rv.data.size))
        ChatRoomManager.setMicWay(bean.host_info.way!!)
        gear_helper_tv.visibility =
            if (bean.host_info.is_gearshift == 1 && (ChatRoomManager.isRoomOwner() || (ChatRoomManager.isManager() && ChatRoomManager.isFirstMic()))) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (bean.user_host.state == 1) {
            host_mic_status.visibility = View.INVISIBLE
        } else {
            host_mic_status.visibility = View.VISIBLE
        }
        host_charm_tv.text = "${bean.user_host.mike}"
        if (ChatRoomManager.isRoomOwner()) {
            follow_btn.visibility = View.GONE
            mic_go_btn.visibility = View.GONE
        } else {
            follow_btn.visibility = View.VISIBLE
            mic_go_btn.visibility = View.VISIBLE
            if (bean.host_info.is_follow == 1) {
                follow_btn.visibility = View.GONE
            }
        }
        if (bean.host_info.room_good_number != 0) {
            room_id_tv.text = "${bean.host_info.room_good_number}"
        } else {
            room_id_tv.text = ChatRoomManager.getRoomId()
        }
        main_tv.text = bean.host_info.name
        ImageLoader.loadAvatar(requireActivity(), bean.user_host.face, host_icon_iv)
        chat_online_num.text = "${bean.host_info.popularity_int}"
        host_seat_iv.setSeatFrame(bean.user_host.seat_frame)
        // The card opens with user_role set to 2 on the host bean itself, so later reads of that
        // bean also see 2.
        host_icon_iv.setOnClickListener {
            bean.user_host.user_role = 2
            showUserCard(bean.user_host)
        }

        // The host ripple starts hidden on a fresh entry and visible on a return from the floating
        // window. Speaking updates in ChatCallback toggle it afterwards.
        mic_water.visibility = if (!ChatRoomManager.isReturnFromFloat()) View.INVISIBLE else View.VISIBLE
        radio_apply_num_tv.text = "麦序 ${bean.host_info.apply_number}"
    }

    /**
     * Shows the radio layout, where seat 0 of radio_mic_rv is the host seat, so the fans entry
     * hides when the local user sits there. The guard medal comes from the user status. The topic
     * shows as #topic# and is set to selected when it has six or more characters. The follow
     * button follows the same owner and is_follow rule as the common layout.
     */
    private fun loadRadioRoomView(bean: ChatRoomInfo) {
        //电台模式
        common_top_layout.visibility = View.GONE
        radio_top_layout.visibility = View.VISIBLE
        host_mic_charm_layout.visibility = View.GONE
        host_info_ll.visibility = View.GONE
        cp_mic_rv.visibility = View.GONE
        radio_apply_list_iv.visibility = View.VISIBLE

        radio_mic_rv.setData(bean.mic_list)
        EventBus.getDefault().post(MicNumBean(radio_mic_rv.data.size))
        ChatRoomManager.setMicWay(bean.host_info.way!!)

        if (radio_mic_rv.data[0].user_id == AppSettings.getUserId()) {
            open_fans_fl.visibility = View.GONE
        } else {
            open_fans_fl.visibility = View.VISIBLE
        }

        ChatRoomManager.guardMedal = bean.user_status.guard_medal

        val roomTopic = bean.host_info.room_topic
        if (roomTopic != null) {
            topic_tv.text = "#${bean.host_info.room_topic}#"
            if (roomTopic.length >= 6) {
                topic_tv.isSelected = true
            }
        }
        if (bean.host_info.room_good_number != 0) {
            room_id_tv.text = "${bean.host_info.room_good_number}"
        } else {
            room_id_tv.text = ChatRoomManager.getRoomId()
        }
        if (ChatRoomManager.isRoomOwner()) {
            follow_btn.visibility = View.GONE
        } else {
            follow_btn.visibility = View.VISIBLE
            if (bean.host_info.is_follow == 1) {
                follow_btn.visibility = View.GONE
            }
        }
        main_tv.text = bean.host_info.name
        chat_online_num.text = "${bean.host_info.popularity_int}"
        radio_apply_num_tv.text = "麦序 ${bean.host_info.apply_number}"
    }

    /**
     * Adds a message under the current filter. If the list counts as at the bottom, the unread
     * state resets and the view jumps to the end. Otherwise the unread count grows and the button
     * shows it, with the text capped: 98 shows as 98, and 99 or more shows as 99+.
     */
    private fun updateWordList(bean: MsgBean) {
        wordListAdapter.addMsg(bean, wordSeletedType)
        if (isVisBottom()) {
            new_msg_tv.visibility = View.GONE
            unreadMsgCount = 0
            word_list.scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
        } else {
            unreadMsgCount++
            new_msg_tv.visibility = View.VISIBLE
            new_msg_tv.text =
                if (unreadMsgCount >= 99) "99+条新消息" else "${unreadMsgCount}条新消息"
        }
    }

    /**
     * Decides whether new messages should auto-scroll, and records the unread marker as a side
     * effect. A list whose items all fit on screen counts as at the bottom. Otherwise the last
     * visible item must be among the last four and scrolling must be idle: with 50 items, position
     * 46 or later while idle counts as the bottom. When the list is not at the bottom and no
     * marker is set, the marker becomes itemCount - 1, here 49.
     */
    private fun isVisBottom(): Boolean {
        val layoutManager = word_list.layoutManager as LinearLayoutManager
        //1.可见Item数量
        val childCount = layoutManager.childCount
        //2.Item总数量
        val itemCount = layoutManager.itemCount
        //3.最后可见Item位置
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        //4.列表滚动状态
        val state = word_list.scrollState
        if (childCount >= itemCount) {
            unreadMsgPos = 0
            return true
        }
        return if (lastPosition >= itemCount - 4 && state == RecyclerView.SCROLL_STATE_IDLE) {
            unreadMsgPos = 0
            true
        } else {
            //自己滑动，设置消息标记位置
            if (unreadMsgPos == 0) {
                unreadMsgPos = itemCount - 1
            }
            false
        }
    }

    /**
     * Shows the room-closed tip only when the close did not come from this user, then clears the
     * self-close flag for next time.
     */
    override fun onLiveFinish() {
        if (!ChatRoomManager.isSelfClose()) {
            ToastHelper.showTip(requireActivity(), "房间已关闭")
        }
        ChatRoomManager.setSelfClose(false)
    }

    override fun onUserItemClick(view: View, userInfo: UserInfo) {
        showUserCard(userInfo)
    }

    /**
     * Handles taps on chat lines. A winning message opens the wish dialog under the same PK-room
     * rule as the banner, a red packet message opens the red packet flow, and a collect tip
     * follows the room. Other types do nothing.
     */
    override fun onWordItemClick(type: MsgType, roomId: String) {
        when (type) {
            MsgType.WINNING_MSG -> {
                if (ChatRoomManager.getRoomType() == 4) {
                    if (ChatRoomManager.getSelfMicType() == 0 && !ChatRoomManager.isRoomOwner()) {
                        ToastUtils.showShort("PK房间里只有麦上用户才能许愿哦~")
                    } else {
                        WishDialog().showDialog(supportFragmentManager)
                    }
                } else {
                    WishDialog().showDialog(supportFragmentManager)
                }
            }
            MsgType.RED_PACKET_MSG -> openRedPack()
            MsgType.COLLECT_TIP -> followChat()//底部收藏提示
            else -> {
            }
        }
    }

    /**
     * An empty radio seat (user_id 0 or less) opens the seat menu for the owner or a manager: 1
     * toggles the lock, 2 bans the seat and 3 takes the user there, with seat numbers one above
     * the list position. Other users are refused on a locked seat (user_id -1) and otherwise go to
     * the seat. An occupied seat opens the user card.
     */
    override fun onRadioMicItemClick(view: View, userInfo: UserInfo, position: Int) {
        if (userInfo.user_id <= 0) {
            if (ChatRoomManager.isRoomOwner()) {
                MicSeatOperateDialog(userInfo).setOnOperateListener(object : MicSeatOperateDialog.OnOperateListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            // A seat whose user_id is -1 is sent with 0, any other with -1, so the
                            // same action locks an open seat and unlocks a locked one. Position 2
                            // acts on seat 3.
                            1 -> ChatRoomManager.lockMic(
                                requireActivity(),
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                position + 1
                            )
                            2 -> ChatRoomManager.banMic(requireActivity(), position + 1, userInfo)
                            3 -> upToMic(userInfo, position)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else if (ChatRoomManager.isManager()) {
                MicSeatOperateDialog(userInfo).setOnOperateListener(object : MicSeatOperateDialog.OnOperateListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> ChatRoomManager.lockMic(
                                requireActivity(),
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                position + 1
                            )
                            2 -> ChatRoomManager.banMic(requireActivity(), position + 1, userInfo)
                            3 -> upToMic(userInfo, position)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else {
                if (userInfo.user_id == -1) {
                    ToastHelper.showMessage(requireActivity(), "麦已上锁，无法上麦")
                    return
                }
                upToMic(userInfo, position)
            }
        } else
            showUserCard(userInfo)
    }

    /**
     * CP seats are indexed by seat number with the host at 0, so seat actions use position as it
     * is. upToMic gets position - 1 because goToMic adds one back: tapping index 3 ends in upMic
     * for seat 3. The owner's menu handles 1, 2, 4, 5 and 6; the manager's menu handles 1 to 5.
     */
    override fun onCPMicItemClick(view: View, userInfo: UserInfo, position: Int) {
        if (userInfo.user_id <= 0) {
            if (ChatRoomManager.isRoomOwner()) {
                MicSeatOperateDialog(userInfo).setOnOperateListener(object : MicSeatOperateDialog.OnOperateListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> ChatRoomManager.lockMic(
                                requireActivity(),
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                position
                            )
                            2 -> ChatRoomManager.banMic(requireActivity(), position, userInfo)
                            4 -> {
                                // Clearing a seat's charm needs a second confirmation in a
                                // CommonDialog.
                                val dialog = CommonDialog(requireActivity())
                                dialog.setTitleText("友情提示")
                                dialog.setMessageText("是否清除麦序魅力值？")
                                dialog.setCancelButton("取消", View.OnClickListener {
                                    dialog.dismiss()
                                })
                                dialog.setConfirmButton("清除", View.OnClickListener {
                                    ChatRoomManager.clearMicCharm(requireActivity(), position)
                                    dialog.dismiss()
                                })
                                dialog.show()
                            }
                            // 5 opens the countdown picker for the seat, and 6 cancels its
                            // countdown.
                            5 -> initMicTimePickView(position)
                            6 -> ChatRoomManager.cancelMicCountDown(position)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else if (ChatRoomManager.isManager()) {
                MicSeatOperateDialog(userInfo).setOnOperateListener(object : MicSeatOperateDialog.OnOperateListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> ChatRoomManager.lockMic(
                                requireActivity(),
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                position
                            )
                            2 -> ChatRoomManager.banMic(requireActivity(), position, userInfo)
                            3 -> upToMic(userInfo, position - 1)
                            4 -> {
                                val dialog = CommonDialog(requireActivity())
                                dialog.setTitleText("友情提示")
                                dialog.setMessageText("是否清除麦序魅力值？")
                                dialog.setCancelButton("取消", View.OnClickListener {
                                    dialog.dismiss()
                                })
                                dialog.setConfirmButton("清除", View.OnClickListener {
                                    ChatRoomManager.clearMicCharm(requireActivity(), position)
                                    dialog.dismiss()
                                })
                                dialog.show()
                            }
                            5 -> initMicTimePickView(position)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else {
                if (userInfo.user_id == -1) {
                    ToastHelper.showMessage(requireActivity(), "麦已上锁，无法上麦")
                    return
                }
                upToMic(userInfo, position - 1)
            }
        } else
            showUserCard(userInfo)
    }

    /**
     * Common seats sit one below their seat number, so lock, ban, charm and countdown actions use
     * position + 1. upToMic gets the raw position and goToMic adds one, so index 0 is seat 1. The
     * owner's menu handles 1, 2, 4, 5 and 6; the manager's menu handles 1 to 5.
     */
    override fun onMicItemClick(view: View, userInfo: UserInfo, position: Int) {
        if (userInfo.user_id <= 0) {
            if (ChatRoomManager.isRoomOwner()) {
                MicSeatOperateDialog(userInfo).setOnOperateListener(object : MicSeatOperateDialog.OnOperateListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> ChatRoomManager.lockMic(
                                requireActivity(),
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                position + 1
                            )
                            2 -> ChatRoomManager.banMic(requireActivity(), position + 1, userInfo)
                            4 -> {
                                val dialog = CommonDialog(requireActivity())
                                dialog.setTitleText("友情提示")
                                dialog.setMessageText("是否清除麦序魅力值？")
                                dialog.setCancelButton("取消", View.OnClickListener {
                                    dialog.dismiss()
                                })
                                dialog.setConfirmButton("清除", View.OnClickListener {
                                    ChatRoomManager.clearMicCharm(requireActivity(), position + 1)
                                    dialog.dismiss()
                                })
                                dialog.show()
                            }
                            5 -> initMicTimePickView(position + 1)
                            6 -> ChatRoomManager.cancelMicCountDown(position + 1)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else if (ChatRoomManager.isManager()) {
                MicSeatOperateDialog(userInfo).setOnOperateListener(object : MicSeatOperateDialog.OnOperateListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> ChatRoomManager.lockMic(
                                requireActivity(),
                                if (userInfo.user_id == -1) 0 else -1,
                                userInfo,
                                position + 1
                            )
                            2 -> ChatRoomManager.banMic(requireActivity(), position + 1, userInfo)
                            3 -> upToMic(userInfo, position)
                            4 -> {
                                val dialog = CommonDialog(requireActivity())
                                dialog.setTitleText("友情提示")
                                dialog.setMessageText("是否清除麦序魅力值？")
                                dialog.setCancelButton("取消", View.OnClickListener {
                                    dialog.dismiss()
                                })
                                dialog.setConfirmButton("清除", View.OnClickListener {
                                    ChatRoomManager.clearMicCharm(requireActivity(), position + 1)
                                    dialog.dismiss()
                                })
                                dialog.show()
                            }
                            5 -> initMicTimePickView(position + 1)
                        }
                    }
                }).showDialog(supportFragmentManager)
            } else {
                if (userInfo.user_id == -1) {
                    ToastHelper.showMessage(requireActivity(), "麦已上锁，无法上麦")
                    return
                }
                upToMic(userInfo, position)
            }
        } else
            showUserCard(userInfo)
    }

    /**
     * Ignores userInfo and passes position on to goToMic.
     */
    private fun upToMic(userInfo: UserInfo, position: Int) {
        goToMic(position)
    }

    /**
     * Takes a zero-based seat index and asks for seat index + 1. A user without a seat goes
     * straight up in free mode (0), in a radio room through upRadioMic with the seat's guard grade
     * and the host id. In apply mode (1), users with a role above 0 go up and others are asked to
     * confirm an application. A seated user moves with the change flag set to true.
     */
    internal fun goToMic(position: Int) {
        if (ChatRoomManager.getSelfMicType() == 0) {//非麦上用户
            when (ChatRoomManager.getMicMode()) {//检查麦位状态
                0 -> {//自由上麦
                    if (ChatRoomManager.getRoomType() == 2) {
                        // If upRadioMic invokes this callback, the fans dialog opens with index
                        // position - 1 and can retry goToMic with the same position.
                        val callback: () -> Unit = {
                            val i = position - 1
                            val callback1: () -> Unit = { showSendGiftDialog() }
                            val callback2: (Int) -> Unit = { goToMic(position) }
                            FansGroupDialog(
                                i,
                                radio_mic_rv.data[0].user_id,
                                callback1,
                                callback2
                            ).showDialog(supportFragmentManager)
                        }
                        // Example: position 2 asks for seat 3 and reads guard_grade from
                        // radio_mic_rv.data[2], while data[0] supplies the host's user id.
                        ChatRoomManager.upRadioMic(
                            requireActivity(),
                            position + 1,
                            false,
                            1,
                            radio_mic_rv.data[position].guard_grade,
                            radio_mic_rv.data[0].user_id,
                            callback
                        )
                    } else
                        ChatRoomManager.upMic(requireActivity(), position + 1, false)
                }
                1 -> {//聊天室需要申请上麦
                    if (ChatRoomManager.getUserRole() > 0) {
                        ChatRoomManager.upMic(requireActivity(), position + 1, false)
                    } else {
                        val dialog = CommonDialog(requireActivity())
                        dialog.setTitleText("申请上麦")
                        dialog.setMessageText("当前房间仅邀请上麦，是否申请上麦")
                        dialog.setCancelButton("取消", View.OnClickListener {
                            dialog.dismiss()
                        })
                        dialog.setConfirmButton("确定", View.OnClickListener {
                            ChatRoomManager.applyMic(requireActivity())
                            dialog.dismiss()
                        })
                        dialog.show()
                    }
                }
            }
        } else {//麦上用户
            if (ChatRoomManager.getRoomType() == 2) {
                val callback: () -> Unit = {
                    val i = position - 1
                    val callback1: () -> Unit = { showSendGiftDialog() }
                    val callback2: (Int) -> Unit = { goToMic(position) }
                    FansGroupDialog(
                        i,
                        radio_mic_rv.data[0].user_id,
                        callback1,
                        callback2
                    ).showDialog(supportFragmentManager)
                }
                ChatRoomManager.upRadioMic(
                    requireActivity(),
                    position + 1,
                    true,
                    1,
                    radio_mic_rv.data[position].guard_grade,
                    radio_mic_rv.data[0].user_id,
                    callback
                )
            } else
                ChatRoomManager.upMic(requireActivity(), position + 1, true)
        }
    }

    /**
     * Opens the user card after a login check, and its listener maps each action to
     * ChatRoomManager or to a dialog here. Sending a gift refreshes the recipient list first and
     * passes true as the second flag, unlike the bottom gift button.
     */
    private fun showUserCard(userInfo: UserInfo) {
        if (LoginChecker.check()) {
            UserCardDialog(ChatRoomManager.getRoomId(), userInfo, object : UserCardDialog.OnUserCardListener {

                override fun onMicControl(userInfo: UserInfo) {
                    ChatRoomManager.micCtrl4Host(requireActivity(), userInfo)
                }

                override fun onEnterRoom(roomId: Int, micNum: Int) {
                    // Entering another room passes its numeric id as a string. Only failures are
                    // shown.
                    ChatRoomManager.joinChat(requireActivity(), "$roomId", object : JoinChatCallBack {
                        override fun onFail(msg: String) {
                            ToastHelper.showMessage(requireActivity(), msg)
                        }

                        override fun onSuccess() {
                        }
                    })
                }

                override fun onReport(userInfo: UserInfo) {
                    // Report object 1 is a user, with the user id as the target; room reports use
                    // 0 and the room id.
                    report("${userInfo.user_id}", 1)
                }

                override fun onSendGift(userInfo: UserInfo) {
                    saveMicUser()
                    GiftManager.getInstance().loadGiftData(requireActivity()) {
                        giftDialog.showToUser(
                            userInfo.nickname,
                            userInfo.user_id,
                            userInfo.face,
                            true, true,
                            userInfo.mystery,
                            supportFragmentManager
                        )
                    }
                }

                override fun onAt(userInfo: UserInfo) {
                    // A mention starts the input text with @, the nickname and a space.
                    inputDialog.showWithText(
                        "@" + userInfo.nickname + " ",
                        supportFragmentManager
                    )
                }

                override fun onKickOut(userInfo: UserInfo) {
                    ChatRoomManager.kickOut(requireActivity(), userInfo)
                }

                override fun onMute(userInfo: UserInfo, time: Int) {
                    ChatRoomManager.muteUser(requireActivity(), userInfo, time)
                }

                override fun onBanMic(userInfo: UserInfo) {
                    // The seat ban uses the seat number held in the user's type.
                    ChatRoomManager.banMic(
                        requireActivity(),
                        userInfo.type,
                        userInfo
                    )
                }

                override fun onKickSetting(userInfo: UserInfo) {
                    ARouter.getInstance().build("/room/roomKickSetting")
                        .withParcelable("targetUser", userInfo)
                        .navigation()
                }

                override fun onMicCountDown(position: Int, cancel: Boolean) {
                    if (cancel) {
                        ChatRoomManager.cancelMicCountDown(position)
                    } else {
                        initMicTimePickView(position)
                    }
                }
            }).showDialog(supportFragmentManager)
        }
    }

    override fun onUpdateDelay(delay: Int) {
    }

    /**
     * Offers sixteen durations, from 15 seconds to 30 minutes. The chosen option goes to
     * MicTimeOptionSelector together with the seat number passed in as type.
     */
    private fun initMicTimePickView(type: Int) {
        val options1Items = listOf(
            "15秒", "30秒", "1分钟", "2分钟", "3分钟", "4分钟", "5分钟", "6分钟", "7分钟", "8分钟", "9分钟",
            "10分钟", "15分钟", "20分钟", "25分钟", "30分钟"
        )
        val pvOptions = OptionsPickerBuilder(requireActivity(), MicTimeOptionSelector(type, options1Items))
            .build<String>()
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }

    /**
     * This dispatches room updates by type. 0 is host only. 1 is host plus the seat list of the
     * current layout. 3 is bottom bar. 4 is chat cleared, which reloads while keeping the current
     * chat. 10 dismisses the input dialog. 12 is a gift effect. 13 is a red packet. 15 is the
     * mic-queue count. 16 is the big-egg prizes of the banner.
     */
    override fun onMsgUpdate(type: Int, msgBean: ArrayList<MsgBean>) {
        when (type) {
            0 -> for (bean in msgBean) {
                updateHost(bean)
            }
            // Type 1 updates the host view and then the seat list of the current layout. It reads
            // mHostInfo.type with !!, so it relies on a prior render.
            1 -> for (bean in msgBean) {
                updateHost(bean)
                if (ChatRoomManager.getRoomType() == 2) {
                    updateStationMicView(bean)
                } else {
                    if (mHostInfo!!.type == 0) {
                        updateCPMicView(bean)
                    } else {
                        updateMicView(bean)
                    }
                }
            }
            3 -> {
                for (bean in msgBean) {
                    updateBottomView4Host(bean)
                }
                updateBottomView()
            }
            4 -> {//清屏现在是清除聊天内容
                // Keeping the chat means the next render skips the note, the join line and the
                // list reset.
                isClearChatHistory = false
                loadData()
            }
            10 -> {
                // The input dialog is dismissed if it is showing; later entries in the list find
                // it already closed.
                for (bean in msgBean) {
                    if (inputDialog.dialog != null) {
                        if (inputDialog.dialog!!.isShowing) {
                            inputDialog.dismiss()
                        }
                    }
                }
            }
            12 -> for (bean in msgBean) {
                // The effect is placed at the receiver's seat position from getMicPosition.
                GiftManager.getInstance().showGiftEffect(bean.giftBean, getMicPosition(bean.toUserInfo.user_id))
            }
            13 -> for (bean in msgBean) {
                if (bean.opt == MsgType.RED_PACKET_MSG) {
                    // The sender's face, nickname and id are copied into the packet before it is
                    // stored and posted on EventBus.
                    bean.collection!!.face = bean.fromUserInfo.face
                    bean.collection!!.nickname = bean.fromUserInfo.nickname
                    bean.collection!!.user_id = bean.fromUserInfo.user_id.toString()
                    redPacketsData.add(bean.collection!!)
                    EventBus.getDefault().post(bean.collection)
                    red_packet_layout.visibility = View.VISIBLE
                    red_packet_num_tv.text = "${redPacketsData.size}个"
                    // A new countdown starts only when none is running. It is timed for the head
                    // of the list, which may be an older packet rather than this one.
                    if (isRedPacketDeadline) {
                        // 计算红包可抢剩余时间
                        setRedPacketCountDownTimer((redPacketsData[0].expired_at) * 1000 - System.currentTimeMillis())
                    }
                }
            }
            15 -> for (bean in msgBean) {
                radio_apply_num_tv.text = "麦序 ${bean.content}"
            }
            16 -> for (bean in msgBean) {
                // The content is JSON for a BigEggGiftBean. The adapter shows the junior, middle
                // and senior lists joined in that order.
                val eggs = GsonUtils.fromJson(bean.content, BigEggGiftBean::class.java)
                bigEggGiftAdapter.setDatas(eggs.juniors + eggs.middles + eggs.seniors)
            }
        }
    }

    /**
     * Every single-message update goes to the chat list. A CLEAR_CHAT or CLOSE_CHAT message first
     * empties the adapter, so its own notice becomes the only line.
     */
    override fun onMsgUpdate(type: Int, msgBean: MsgBean) {
        if (msgBean.opt == MsgType.CLEAR_CHAT || msgBean.opt == MsgType.CLOSE_CHAT) {
            wordListAdapter.clearMsg()
        }
        updateWordList(msgBean)
    }

    /**
     * Handles the host-side effects of a message, for every layout. An invite calls upMic with
     * seat -1 and two more flags. An emoji from the host shows its gif on the host, and a gift
     * starts its animation toward the receiver's seat.
     */
    private fun updateHost(msgBean: MsgBean) {
        when (msgBean.opt) {
            MsgType.INVITE_TO_MIC -> {
                ChatRoomManager.upMic(requireActivity(), -1, false, true)
            }
            MsgType.EMOJI -> {//表情
                if (msgBean.fromUserInfo.user_id == ChatRoomManager.getHostUserId() && msgBean.emojiBean != null) {
                    host_emoji_iv.visibility = View.VISIBLE
                    ImageLoader.loadGif(
                        requireActivity(), msgBean.emojiBean!!.emoji_gif,
                        host_emoji_iv, 1
                    )
                }
            }
            MsgType.GIFT -> {//礼物
                // Outside radio rooms, a gift to the host adds price times count to the host gift
                // value: a price of 10 sent 3 times adds 30.
                if (ChatRoomManager.getRoomType() != 2 && msgBean.toUserInfo.user_id == ChatRoomManager.getHostUserId()) {
                    ChatRoomManager.setHostGiftValue(
                        ChatRoomManager.getHostGiftValue() + (msgBean.giftBean!!.giftPrice * msgBean.giftBean!!.giftNum)
                    )
                }
                GiftManager.getInstance().showGift(
                    msgBean.content, msgBean.giftBean!!.giftNum, msgBean.giftBean!!.giftUrl,
                    msgBean.giftBean!!.giftIcon, -1, getMicPosition(msgBean.toUserInfo.user_id)
                )
            }
            MsgType.REFRESH_MIC -> {
                refreshHostMic(msgBean, host_seat_iv)
            }
            MsgType.CLEAR_MIKE -> {
                // Types 0 and 9 reset the host charm text to 0.
                if (msgBean.toUserInfo.type == 0 || msgBean.toUserInfo.type == 9) {
                    host_charm_tv.text = "0"
                }
            }
            MsgType.LEVEL_CHAT -> {
                // The host leaving shows the host mic status icon, and the host joining hides it.
                if (msgBean.fromUserInfo.user_id == ChatRoomManager.getHostUserId()) {
                    host_mic_status.visibility = View.VISIBLE
                }
            }
            MsgType.JOIN_CHAT -> {
                if (msgBean.fromUserInfo.user_id == ChatRoomManager.getHostUserId()) {
                    host_mic_status.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    /**
     * An empty seat frame hides the given view. A non-empty one shows the view and sets the frame
     * on host_seat_iv.
     */
    private fun refreshHostMic(msgBean: MsgBean, view: MicSeatView) {
        if (TextUtils.isEmpty(msgBean.fromUserInfo.seat_frame)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            host_seat_iv.setSeatFrame(msgBean.fromUserInfo.seat_frame)
        }
    }

    /**
     * Returns the target index for a gift animation: radio_mic_rv's position in radio rooms,
     * cp_mic_rv's in CP rooms, and in common rooms 0 for the host or mic_rv's position for anyone
     * else.
     */
    private fun getMicPosition(userId: Int): Int {
        return if (ChatRoomManager.getRoomType() == 2) {
            radio_mic_rv.getMicPosition(userId)
        } else {
            if (mHostInfo!!.type == 0) {
                cp_mic_rv.getMicPosition(userId)
            } else {
                if (userId == ChatRoomManager.getHostUserId()) {
                    0
                } else {
                    mic_rv.getMicPosition(userId)
                }
            }
        }
    }

    /**
     * Applies a seat message to the common layout, where seat number n is at index n - 1. Leaving
     * the seat, removal, leaving the room and kicks all replace the user's seat with a placeholder
     * named after the seat: index 2 becomes seat 3 with type 3. The placeholder keeps status 2 if
     * the old seat had it; otherwise it gets 0.
     */
    private fun updateMicView(msgBean: MsgBean) {
        when (msgBean.opt) {
            MsgType.DOWN_FROM_MIC -> {
                msgBean.fromUserInfo?.let { micInfo ->
                    if (micInfo.user_id == AppSettings.getUserId()) {
                        MusicManager.stop()
                        music_tv.visibility = View.INVISIBLE
                        gear_helper_tv.visibility = View.GONE
                    }
                    for (index in 0 until mic_rv.data.size) {
                        val data = mic_rv.data[index]
                        if (micInfo.user_id == data.user_id) {
                            val status = data.status
                            val emptyMic = UserInfo()
                            val index1 = index + 1
                            emptyMic.nickname = "${index1}号麦"
                            emptyMic.type = index1
                            emptyMic.status = if (status == 2) 2 else 0
                            mic_rv.updateMic(index, emptyMic)
                        }
                    }
                }
            }
            MsgType.UP_TO_MIC -> {
                // The user is first removed from any seat, so a move does not leave a copy behind,
                // and is then placed at index type - 1.
                if (msgBean.fromUserInfo != null) {
                    //1.移除原麦位
                    mic_rv.removeUser(msgBean.fromUserInfo)
                    //2.设置在麦状态
                    mic_rv.updateMic(msgBean.fromUserInfo.type - 1, msgBean.fromUserInfo)
                    //3.更新倍速助手按钮
                    gear_helper_tv.visibility =
                        if (mHostInfo!!.is_gearshift == 1 && (ChatRoomManager.isRoomOwner() || (ChatRoomManager.isManager() && ChatRoomManager.isFirstMic()))) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }
            MsgType.BAN_MIC -> {
                mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.BAN_USER_MIC -> {
                mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.APPLY_MIC_AGREE -> {
                mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.REMOVE_MIC -> {
                for (index in 0 until mic_rv.data.size) {
                    val data = mic_rv.data[index]
                    if (msgBean.toUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        val index1 = index + 1
                        emptyMic.nickname = "${index1}号麦"
                        emptyMic.status = if (status == 2) 2 else 0
                        emptyMic.type = index1
                        mic_rv.updateMic(index, emptyMic)
                    }
                }
            }
            MsgType.LEVEL_CHAT -> {
                for (index in 0 until mic_rv.data.size) {
                    val data = mic_rv.data[index]
                    if (msgBean.fromUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        val index1 = index + 1
                        emptyMic.nickname = "${index1}号麦"
                        emptyMic.type = index1
                        emptyMic.status = if (status == 2) 2 else 0
                        mic_rv.updateMic(index, emptyMic)
                    }
                }
            }
            MsgType.MIC_CTRL, MsgType.REFRESH_MIC -> {
                mic_rv.updateMic(msgBean.fromUserInfo.type - 1, msgBean.fromUserInfo)
            }
            MsgType.LOCK_MIC -> {
                mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.EMOJI -> {
                if (msgBean.emojiBean != null) {
                    mic_rv.showEmoji(msgBean.fromUserInfo.type - 1, msgBean.emojiBean!!)
                }
            }
            MsgType.KICK_OUT -> {
                for (index in 0 until mic_rv.data.size) {
                    val data = mic_rv.data[index]
                    if (msgBean.toUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        val index1 = index + 1
                        emptyMic.nickname = "${index1}号麦"
                        emptyMic.type = index1
                        emptyMic.status = if (status == 2) 2 else 0
                        mic_rv.updateMic(index, emptyMic)
                    }
                }
            }
            MsgType.CLEAR_MIKE -> {
                if (msgBean.toUserInfo.type != 0) {
                    mic_rv.clearCharm(msgBean.toUserInfo.type - 1)
                }
            }
            MsgType.REFRESH_MIKE -> {
                msgBean.mikeBean?.let { mikeBean ->
                    //丢弃过期的魅力值刷新
                    if (mikeBean.serial_number <= refreshMicMills) {
                        return
                    }
                    // Key "0" in mikeMap is the host's charm. The message is then passed to
                    // mic_rv.refreshCharm.
                    refreshMicMills = mikeBean.serial_number
                    for ((key, value) in mikeBean.mikeMap) {
                        if (key == "0") {
                            host_charm_tv.text = value
                        }
                    }
                    mic_rv.refreshCharm(msgBean)
                }
            }
            MsgType.SET_MIC_COUNT_DOWN -> {
                // The content is a JSON map from string keys to Long values, parsed with a
                // TypeToken so the generic types are kept.
                mic_rv.setCountDown(GsonUtils.fromJson<HashMap<String, Long>>(msgBean.content, object : TypeToken<HashMap<String, Long>>() {}.type))
            }
            else -> {
            }
        }
    }

    /**
     * Same message handling as updateMicView, but for cp_mic_rv, where the host is at index 0 and
     * seat numbers equal indices. A placeholder at index 2 is named seat 2 with type 2, and
     * updates use type directly without subtracting one. When the local user leaves, only the
     * music is stopped.
     */
    private fun updateCPMicView(msgBean: MsgBean) {
        when (msgBean.opt) {
            MsgType.DOWN_FROM_MIC -> {
                msgBean.fromUserInfo?.let { micInfo ->
                    if (micInfo.user_id == AppSettings.getUserId()) {
                        MusicManager.stop()
                        music_tv.visibility = View.INVISIBLE
                    }
                    for (index in 0 until cp_mic_rv.data.size) {
                        val data = cp_mic_rv.data[index]
                        if (micInfo.user_id == data.user_id) {
                            val status = data.status
                            val emptyMic = UserInfo()
                            emptyMic.nickname = "${index}号麦"
                            emptyMic.type = index
                            emptyMic.status = if (status == 2) 2 else 0
                            cp_mic_rv.updateMic(index, emptyMic)
                        }
                    }
                }
            }
            MsgType.UP_TO_MIC -> {
                if (msgBean.fromUserInfo != null) {
                    //1.移除原麦位
                    cp_mic_rv.removeUser(msgBean.fromUserInfo)
                    //2.设置在麦状态
                    cp_mic_rv.updateMic(msgBean.fromUserInfo.type, msgBean.fromUserInfo)
                }
            }
            MsgType.BAN_MIC -> {
                cp_mic_rv.updateMic(msgBean.toUserInfo.type, msgBean.toUserInfo)
            }
            MsgType.BAN_USER_MIC -> {
                cp_mic_rv.updateMic(msgBean.toUserInfo.type, msgBean.toUserInfo)
            }
            MsgType.APPLY_MIC_AGREE -> {
                cp_mic_rv.updateMic(msgBean.toUserInfo.type, msgBean.toUserInfo)
            }
            MsgType.REMOVE_MIC -> {
                for (index in 0 until cp_mic_rv.data.size) {
                    val data = cp_mic_rv.data[index]
                    if (msgBean.toUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        emptyMic.nickname = "${index}号麦"
                        emptyMic.status = if (status == 2) 2 else 0
                        emptyMic.type = index
                        cp_mic_rv.updateMic(index, emptyMic)
                    }
                }
            }
            MsgType.LEVEL_CHAT -> {
                for (index in 0 until cp_mic_rv.data.size) {
                    val data = cp_mic_rv.data[index]
                    if (msgBean.fromUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        emptyMic.nickname = "${index}号麦"
                        emptyMic.type = index
                        emptyMic.status = if (status == 2) 2 else 0
                        cp_mic_rv.updateMic(index, emptyMic)
                    }
                }
            }
            MsgType.MIC_CTRL, MsgType.REFRESH_MIC -> {
                cp_mic_rv.updateMic(msgBean.fromUserInfo.type, msgBean.fromUserInfo)
            }
            MsgType.LOCK_MIC -> {
                cp_mic_rv.updateMic(msgBean.toUserInfo.type, msgBean.toUserInfo)
            }
            MsgType.EMOJI -> {
                if (msgBean.emojiBean != null) {
                    cp_mic_rv.showEmoji(msgBean.fromUserInfo.type, msgBean.emojiBean!!)
                }
            }
            MsgType.KICK_OUT -> {
                for (index in 0 until cp_mic_rv.data.size) {
                    val data = cp_mic_rv.data[index]
                    if (msgBean.toUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        emptyMic.nickname = "${index}号麦"
                        emptyMic.type = index
                        emptyMic.status = if (status == 2) 2 else 0
                        cp_mic_rv.updateMic(index, emptyMic)
                    }
                }
            }
            MsgType.CLEAR_MIKE -> {
                if (msgBean.toUserInfo.type != 0) {
                    cp_mic_rv.clearCharm(msgBean.toUserInfo.type)
                }
            }
            MsgType.REFRESH_MIKE -> {
                msgBean.mikeBean?.let { mikeBean ->
                    //丢弃过期的魅力值刷新
                    if (mikeBean.serial_number <= refreshMicMills) {
                        return
                    }
                    refreshMicMills = mikeBean.serial_number
                    for ((key, value) in mikeBean.mikeMap) {
                        if (key == "0") {
                            host_charm_tv.text = value
                        }
                    }
                    cp_mic_rv.refreshCharm(msgBean)
                }
            }
            MsgType.SET_MIC_COUNT_DOWN -> {
                cp_mic_rv.setCountDown(GsonUtils.fromJson<HashMap<String, Long>>(msgBean.content, object : TypeToken<HashMap<String, Long>>() {}.type))
            }
            else -> {
            }
        }
    }

    /**
     * Applies a seat message to the radio layout, where index is the seat number minus one. Seat 1
     * is the host seat. When it empties, the guard medal is cleared and, if the local user is the
     * one leaving, the fans entry reappears. When a user takes seat 1, the medal is fetched and a
     * local host hides the fans entry.
     */
    private fun updateStationMicView(msgBean: MsgBean) {
        when (msgBean.opt) {
            MsgType.DOWN_FROM_MIC -> {
                //自己下麦，停止播放音乐
                msgBean.fromUserInfo?.let { micInfo ->
                    if (micInfo.user_id == AppSettings.getUserId()) {
                        MusicManager.stop()
                        music_tv.visibility = View.INVISIBLE
                    }
                    for ((index, data) in radio_mic_rv.data.withIndex()) {
                        if (micInfo.user_id == data.user_id) {
                            val index1 = index + 1
                            val emptyMic = UserInfo()
                            emptyMic.nickname = "${index1}号麦"
                            emptyMic.type = index1
                            emptyMic.status = if (data.status == 2) 2 else 0
                            radio_mic_rv.updateMic(index, emptyMic)
                            if (emptyMic.type == 1) {
                                updateUserGuardMedal(false)
                                if (msgBean.fromUserInfo.user_id == AppSettings.getUserId()) {
                                    open_fans_fl.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            }
            MsgType.UP_TO_MIC -> {
                if (msgBean.fromUserInfo != null) {
                    //1.移除原麦位
                    radio_mic_rv.removeUser(msgBean.fromUserInfo)
                    //2.设置在麦状态
                    radio_mic_rv.updateMic(msgBean.fromUserInfo.type - 1, msgBean.fromUserInfo)
                }
                if (msgBean.fromUserInfo.type == 1) {
                    updateUserGuardMedal(true)
                    if (msgBean.fromUserInfo.user_id == AppSettings.getUserId()) {
                        open_fans_fl.visibility = View.GONE
                    }
                }
            }
            MsgType.BAN_MIC -> {
                radio_mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.BAN_USER_MIC -> {
                radio_mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.APPLY_MIC_AGREE -> {
                radio_mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.REMOVE_MIC -> {
                for ((index, data) in radio_mic_rv.data.withIndex()) {
                    if (msgBean.toUserInfo.user_id == data.user_id) {
                        val index1 = index + 1
                        val emptyMic = UserInfo()
                        emptyMic.nickname = "${index1}号麦"
                        emptyMic.type = index1
                        emptyMic.status = if (data.status == 2) 2 else 0
                        radio_mic_rv.updateMic(index, emptyMic)
                        if (emptyMic.type == 1) {
                            updateUserGuardMedal(false)
                            if (msgBean.toUserInfo.user_id == AppSettings.getUserId()) {
                                open_fans_fl.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
            MsgType.LEVEL_CHAT -> {
                for (index in 0 until radio_mic_rv.data.size) {
                    val data = radio_mic_rv.data[index]
                    if (msgBean.fromUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        val index1 = index + 1
                        emptyMic.nickname = "${index1}号麦"
                        emptyMic.type = index1
                        emptyMic.status = if (status == 2) 2 else 0
                        radio_mic_rv.updateMic(index, emptyMic)
                        if (emptyMic.type == 1) {
                            updateUserGuardMedal(false)
                        }
                    }
                }
            }
            MsgType.MIC_CTRL, MsgType.REFRESH_MIC -> {
                radio_mic_rv.updateMic(msgBean.fromUserInfo.type - 1, msgBean.fromUserInfo)
            }
            MsgType.LOCK_MIC -> {
                radio_mic_rv.updateMic(msgBean.toUserInfo.type - 1, msgBean.toUserInfo)
            }
            MsgType.EMOJI -> {
                if (msgBean.emojiBean != null) {
                    radio_mic_rv.showEmoji(msgBean.fromUserInfo.type - 1, msgBean.emojiBean!!)
                }
            }
            MsgType.KICK_OUT -> {
                for (index in 0 until radio_mic_rv.data.size) {
                    val data = radio_mic_rv.data[index]
                    if (msgBean.toUserInfo.user_id == data.user_id) {
                        val status = data.status
                        val emptyMic = UserInfo()
                        val index1 = index + 1
                        emptyMic.nickname = "${index1}号麦"
                        emptyMic.type = index1
                        emptyMic.status = if (status == 2) 2 else 0
                        radio_mic_rv.updateMic(index, emptyMic)
                        if (emptyMic.type == 1) {
                            updateUserGuardMedal(false)
                        }
                    }
                }
            }
            MsgType.HOST_DOWN_FROM_MIC -> {
                // Each id in toUsers is cleared from its seat. A local user among them gets a
                // toast that the host they guard has gone off air.
                msgBean.toUsers?.let { toUsers ->
                    if (toUsers.isNotEmpty()) {
                        for (toUser in toUsers) {
                            for (index in 0 until radio_mic_rv.data.size) {
                                val data = radio_mic_rv.data[index]
                                if (toUser == data.user_id) {
                                    val status = data.status
                                    val emptyMic = UserInfo()
                                    val index1 = index + 1
                                    emptyMic.nickname = "${index1}号麦"
                                    emptyMic.type = index1
                                    emptyMic.status = if (status == 2) 2 else 0
                                    radio_mic_rv.updateMic(index, emptyMic)
                                    if (toUser == AppSettings.getUserId()) {
                                        ToastUtils.showShort("你守护的主持已下播")
                                    }
                                }
                            }
                        }
                    }
                }
            }
            MsgType.ROLE_SET -> {
                // A role change for the current radio host id resets seat index 0 to the host
                // placeholder, keeping status 2 if the seat had it, and clears the medal as when a
                // host leaves.
                if (msgBean.toUserInfo.user_id == ChatRoomManager.getRadioHostId()) {
                    val data = UserInfo()
                    data.nickname = "主持麦"
                    data.type = 1
                    data.status = if (radio_mic_rv.data[0].status != 2) 0 else 2
                    radio_mic_rv.updateMic(0, data)
                    if (data.type == 1) {
                        updateUserGuardMedal(false)
                        if (msgBean.toUserInfo.user_id == AppSettings.getUserId()) {
                            open_fans_fl.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * true fetches the guard medal for the current radio host and stores it in ChatRoomManager on
     * success. false sets it to an empty string at once.
     */
    private fun updateUserGuardMedal(newFirstHostUp: Boolean) {
        if (newFirstHostUp) {
            NetService.getInstance(requireActivity()).getGuardMedal(ChatRoomManager.getRoomId(),
                ChatRoomManager.getRadioHostId(),
                object : Callback<GuardMedalBean> {
                    override fun onSuccess(msgType: Int, bean: GuardMedalBean, statusCode: Int) {
                        ChatRoomManager.guardMedal = bean.medal
                    }

                    override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    }

                    override fun isAlive(): Boolean {
                        return isActivityAlive()
                    }
                })
        } else {
            ChatRoomManager.guardMedal = ""
        }
    }

    private fun updateBottomView4Host(msgBean: MsgBean) {
        when (msgBean.opt) {
            MsgType.APPLY_MIC -> {
                ChatRoomManager.getUserRole()
            }
            else -> {
            }
        }
    }

    /**
     * Chooses between the seatless and the seated bottom bar. The seatless bar applies to users
     * without a seat, except the owner outside radio rooms, who always gets the seated bar. In the
     * seatless bar, free mode (0) and apply mode (1) for roles above 0 show the go-up label, and
     * in apply mode a plain user sees the queue label while in the queue. The seated bar shows the
     * leave label, the mic toggle and emoji, with the mic icon following isMicOpen.
     */
    private fun updateBottomView() {
        if (ChatRoomManager.getSelfMicType() == 0 && (!ChatRoomManager.isRoomOwner() || ChatRoomManager.getRoomType() == 2)) {
            mic_status.visibility = View.GONE
            emoji_btn.visibility = View.GONE
            when (ChatRoomManager.getMicMode()) {//检查麦位状态
                0 -> {
                    mic_go_btn.text = "上麦"
                    mic_go_btn.isSelected = false
                }
                1 -> {
                    if (ChatRoomManager.getUserRole() > 0) {
                        mic_go_btn.text = "上麦"
                        mic_go_btn.isSelected = false
                    } else {
                        if (ChatRoomManager.isInMicQueue()) {
                            mic_go_btn.text = "排麦"
                            mic_go_btn.isSelected = false
                        } else {
                            mic_go_btn.text = "上麦"
                            mic_go_btn.isSelected = false
                        }
                    }
                }
            }
        } else {
            mic_go_btn.text = "下麦"
            mic_go_btn.isSelected = true
            mic_status.visibility = View.VISIBLE
            emoji_btn.visibility = View.VISIBLE

            if (ChatRoomManager.isMicOpen()) {//已打开麦克风
                mic_status.setImageResource(R.drawable.room_icon_bottom_open_mic)
            } else {
                mic_status.setImageResource(R.drawable.room_icon_mic_close)
            }
        }
    }

    /**
     * Opens the report dialog. On confirm, the reason goes to NetService with the target id and
     * object. The dialog closes only after the server accepts, so an error leaves it open with a
     * message.
     */
    private fun report(id: String, reportObject: Int) {
        ReportDialog(requireActivity(), reportObject, object : ReportDialog.ReportListener {
            override fun onConfirm(dialog: ReportDialog, reason: Int) {
                NetService.getInstance(requireActivity())
                    .report(id, reportObject, reason, object : Callback<BaseBean> {
                        override fun onSuccess(msgType: Int, bean: BaseBean, statusCode: Int) {
                            ToastHelper.showTip(requireActivity(), "举报成功")
                            dialog.dismiss()
                        }

                        override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                            ToastHelper.showMessage(requireActivity(), msg)
                        }

                        override fun isAlive(): Boolean {
                            return isActivityAlive()
                        }
                    })
            }

            override fun onCancel(dialog: ReportDialog) {
            }
        }).showDialog(supportFragmentManager)
    }

    /**
     * Runs one countdown at a time for the head red packet, ticking every second and showing whole
     * seconds left: 30 500 ms shows 30s. When it ends, the head is removed and the next packet
     * gets its own countdown; when the list is empty, the layout hides and the idle flag is set. A
     * time of zero or less makes the timer finish as soon as it starts, so packets that have
     * already expired drop off in turn.
     */
    private fun setRedPacketCountDownTimer(time: Long) {
        redPacketCountDownTimer?.cancel()
        isRedPacketDeadline = false
        redPacketCountDownTimer = object : CountDownTimer(time, 1000) {
            override fun onFinish() {
                if (redPacketsData.isEmpty()) {
                    return
                }
                redPacketsData.removeAt(0)
                redPacketCountDownTimer?.cancel()
                red_packet_num_tv.text = "${redPacketsData.size}个"
                if (redPacketsData.size > 0) {
                    if ((redPacketsData[0].expired_at) * 1000 <= System.currentTimeMillis()) {
                        // expired as well: dropped the same way, and so on down the list
                        onFinish()
                    } else {
                        setRedPacketCountDownTimer((redPacketsData[0].expired_at) * 1000 - System.currentTimeMillis())
                    }
                } else {
                    red_packet_layout.visibility = View.GONE
                    red_packet_num_tv.text = "0个"
                    isRedPacketDeadline = true
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                red_packet_time_tv.text = "${millisUntilFinished / 1000}s"
            }
        }.start()
    }

    /**
     * Only successful results act. Request 101 comes from room settings: the next render keeps the
     * chat, and UPDATE_CHAT_INFO is sent to the room.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            101 -> {
                isClearChatHistory = false
                ChatRoomManager.sendMsg(
                    MsgType.UPDATE_CHAT_INFO,
                    "",
                    ChatRoomManager.getRoomId()
                )
            }
        }
    }

    /**
     * Gives GiftManager the views that gifts fly from and to: the send button always, then the
     * seat list of the current layout, plus the host avatar in common rooms. The view handoffs are
     * posted, so they run after the work already queued on the main thread.
     */
    private fun initGiftPoint() {
        send_gift_btn.post {
            GiftManager.getInstance().setSendGiftView(send_gift_btn)
        }
        if (ChatRoomManager.getRoomType() == 2) {
            radio_mic_rv.initGiftPoint()
        } else {
            if (mHostInfo!!.type != 0) {
                mic_rv.initGiftPoint()
                host_icon_iv.post {
                    GiftManager.getInstance().setHostGiftView(host_icon_iv)
                }
            } else {
                cp_mic_rv.initGiftPoint()
            }
        }
    }

    /**
     * Opens the music list if WRITE_EXTERNAL_STORAGE is already held. Otherwise it only requests
     * the permission, and both result callbacks are empty.
     */
    private fun requestWritePermission() {
        if (XXPermissions.isHasPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            musicDialog.showDialog(supportFragmentManager)
        } else {
            XXPermissions.with(requireActivity())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermission {
                    override fun hasPermission(granted: List<String>, all: Boolean) {
                    }

                    override fun noPermission(denied: List<String>, quick: Boolean) {
                    }
                })
        }
    }

    private fun requestRecordPermission() {
        if (!XXPermissions.isHasPermission(requireActivity(), Manifest.permission.RECORD_AUDIO)) {
            XXPermissions.with(requireActivity())
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(object : OnPermission {
                    override fun hasPermission(granted: List<String>, all: Boolean) {
                    }

                    override fun noPermission(denied: List<String>, quick: Boolean) {
                    }
                })
        }
    }

    /**
     * A screen made again (turned) brings a new page that registers itself, so this one stops
     * hearing the room; a finish has let go of all of it in releaseResources already.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!requireActivity().isFinishing) {
            redPacketCountDownTimer?.cancel()
            ChatRoomManager.unregister()
            ChatRoomManager.removeRecordVolumeObserver(this)
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Full teardown: releases GiftManager, cancels the history job and the red packet timer,
     * unregisters from ChatRoomManager and EventBus, and reports the finish to ChatRoomManager. It
     * unregisters the same listeners as onDestroyView, which skips them when the activity is
     * finishing.
     */
    fun releaseResources() {
        GiftManager.getInstance().release()
        chatHistoryJob?.cancel()
        redPacketCountDownTimer?.cancel()
        ChatRoomManager.unregister()
        ChatRoomManager.removeRecordVolumeObserver(this)
        ChatRoomManager.onActivityFinish()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When the connection comes back and a room id is set, the room is marked as joined and
     * reconnected, and on success fully reloaded through loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkListen(networkBean: NetWorkBean) {
        if (networkBean.isConnect && !TextUtils.isEmpty(ChatRoomManager.getRoomId())) {
            ChatRoomManager.setInRoom(true)
            ChatRoomManager.reconnect(requireActivity(), ChatRoomManager.getRoomId(), object :
                ChatRoomReconnectCallBack {
                override fun onSuccess() {
                    ToastHelper.showMessage(requireActivity(), "聊天室重新连接～")
                    loadData()
                }

                override fun onFail(msg: String) {
                    ToastHelper.showMessage(requireActivity(), "聊天室重连失败～")
                }
            })
        }
    }

    /**
     * The unread dot follows the count: shown above 0 and hidden at 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshC2CUnReadMsg(bean: UnReadNumBean) {
        if (bean.unReadNum > 0L) {
            msg_notice.visibility = View.VISIBLE
        } else {
            msg_notice.visibility = View.GONE
        }
    }

    /**
     * Any RefreshRoomBean event fetches and renders the room again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadRoomData(bean: RefreshRoomBean) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSendGiftDialogEvent(bean: ShowSendGiftBean) {
        showSendGiftDialog()
    }

    /**
     * Same flow as the fans entry, except that the host check uses getRadioHostId instead of seat
     * 0's user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showRadioGroupFansDialogEvent(bean: ShowRadioGroupFansBean) {
        val data = radio_mic_rv.data
        if (!data.isNullOrEmpty()) {
            if (ChatRoomManager.getRadioHostId() <= 0) {//判断麦上是否有主持
                ToastUtils.showShort("当前麦上无主持，请稍候再点击上麦")
            } else {
                val callback1: () -> Unit = { showSendGiftDialog() }
                val callback2: (Int) -> Unit = { goToMic(radio_mic_rv.getMicIndex(it)) }
                FansGroupDialog(
                    -1,
                    radio_mic_rv.data[0].user_id,
                    callback1,
                    callback2
                ).showDialog(supportFragmentManager)
            }
        }
    }

    /**
     * Always targets the room host. The recipient list is refreshed first, and the dialog waits
     * for the gift data to load.
     */
    internal fun showSendGiftDialog() {
        saveMicUser()
        GiftManager.getInstance().loadGiftData(requireActivity()) {
            if (mUserHostInfo != null) {
                val info = mUserHostInfo!!
                giftDialog.showToUser(
                    info.nickname, info.user_id, info.face, true,
                    false, info.mystery, supportFragmentManager
                )
            }
        }
    }

    /**
     * Opening a card from the rank list also closes the rank dialog, if one was created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showUserCardDialog(bean: UserCardEvent) {
        showUserCard(bean.userInfo)
        roomRankDialog?.dismiss()
    }

    /**
     * The mic icon follows the recorded volume: open above 0, closed at 0 or less.
     */
    override fun onChange(volume: Int) {
        mic_status.setImageResource(
            if (volume > 0) R.drawable.room_icon_bottom_open_mic else R.drawable.room_icon_mic_close
        )
    }

    /**
     * Builds the notice popup. -2 for width and height is WRAP_CONTENT, and being focusable lets
     * its text field take input. Only the owner or a manager can edit, with the cursor placed at
     * the end and the change button saving through setRoomNote. Other users see a disabled field
     * and no button.
     */
    private fun createRulePopupWindow(content: String): PopupWindow {
        val popupWindow = PopupWindow(requireActivity())
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.color.transparent))
        popupWindow.width = -2
        popupWindow.height = -2
        val layout = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_room_rlue, null, false)
        val contentTv = layout.findViewById<EditText>(R.id.tv_content)
        val changeTv = layout.findViewById<TextView>(R.id.tv_change)
        contentTv.setText(content)
        if (!ChatRoomManager.isRoomOwner() && !ChatRoomManager.isManager()) {
            changeTv.visibility = View.GONE
            contentTv.isEnabled = false
        } else {
            changeTv.visibility = View.VISIBLE
            contentTv.isEnabled = true
            contentTv.setSelection(content.length)
        }
        changeTv.setOnClickListener {
            setRoomNote(contentTv.text.toString())
        }

        popupWindow.contentView = layout
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener { }
        return popupWindow
    }

    /**
     * On success the note is written into mHostInfo, so the next popup shows it without a reload.
     */
    private fun setRoomNote(note: String) {
        NetService.getInstance(requireActivity())
            .setRoomNote(ChatRoomManager.getRoomId(), note, object : Callback<BaseBean> {
                override fun onSuccess(msgType: Int, bean: BaseBean, statusCode: Int) {
                    mHostInfo?.note = note
                    ToastHelper.showTip(requireActivity(), "修改公告成功")
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    ToastHelper.showMessage(requireActivity(), msg)
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive()
                }
            })
    }

    /**
     * An empty password unlocks the room and any other password locks it. The tip shows which
     * happened, after the server accepts.
     */
    private fun setRoomPwd(pwd: String) {
        NetService.getInstance(requireActivity())
            .setRoomPwd(ChatRoomManager.getRoomId(), pwd, object : Callback<BaseBean> {
                override fun onSuccess(msgType: Int, bean: BaseBean, statusCode: Int) {
                    if (!TextUtils.isEmpty(pwd)) {
                        ToastHelper.showTip(requireActivity(), "房间上锁")
                    } else {
                        ToastHelper.showTip(requireActivity(), "房间解锁")
                    }
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    ToastHelper.showMessage(requireActivity(), msg)
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive()
                }
            })
    }

    /**
     * Turns the game on for the room and, on success, tells the room with a GAME_XX_MSG.
     */
    private fun openMortal() {
        NetService.getInstance(requireActivity()).openMortal(ChatRoomManager.getRoomId(),
            object : Callback<BaseBean> {
                override fun onSuccess(msgType: Int, bean: BaseBean, statusCode: Int) {
                    ToastHelper.showMessage(requireActivity(), "开启成功")
                    ChatRoomManager.sendMsg(
                        MsgType.GAME_XX_MSG,
                        "开启上上签玩法",
                        ChatRoomManager.getRoomId()
                    )
                }

                override fun onError(msg: String, throwable: Throwable, statusCode: Int) {
                    ToastHelper.showMessage(requireActivity(), msg)
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive()
                }
            })
    }

    /**
     * Receives ChatRoomManager's live callbacks. As an inner class, it reaches the fragment's
     * views and fields directly.
     */
    inner class ChatCallback : ChatRoomCallBack() {
        /**
         * uid maps the ids of speaking users to a level. The local user's seat shows speaking only
         * when its level is above 0, while other seats show it whenever their id is present. When
         * the local user is in the map, only that entry is handled in the call, and the other
         * seats keep their previous state.
         */
        override fun speaking(uid: HashMap<Int, Int>) {
            if (ChatRoomManager.getRoomType() == 2) {
                if (uid.containsKey(AppSettings.getUserId())) {
                    for ((index, data) in radio_mic_rv.data.withIndex()) {
                        if (data.user_id == AppSettings.getUserId()) {
                            val info = radio_mic_rv.data[index]
                            info.mic_speaking = uid[AppSettings.getUserId()]!! > 0
                            radio_mic_rv.updateSpeaking(index, info)
                            break
                        }
                    }
                    return
                }
                for ((index, data) in radio_mic_rv.data.withIndex()) {
                    if (data.user_id != AppSettings.getUserId()) {
                        data.mic_speaking = uid.containsKey(data.user_id)
                        radio_mic_rv.updateSpeaking(index, data)
                    }
                }
            } else {
                val hostInfo = mHostInfo
                if (hostInfo != null) {
                    if (hostInfo.type != 0) {
                        if (uid.containsKey(AppSettings.getUserId())) {
                            if (!ChatRoomManager.isRoomOwner()) {
                                for ((index, data) in mic_rv.data.withIndex()) {
                                    if (data.user_id == AppSettings.getUserId()) {
                                        data.mic_speaking = uid[AppSettings.getUserId()]!! > 0
                                        mic_rv.updateSpeaking(index, data)
                                        break
                                    }
                                }
                            } else {
                                // For the owner, their own level drives the host ripple instead of
                                // a seat.
                                if (uid[AppSettings.getUserId()]!! > 0) {
                                    mic_water.visibility = View.VISIBLE
                                    mic_water.startAnimation()
                                } else {
                                    mic_water.stopAnimation()
                                    mic_water.visibility = View.INVISIBLE
                                }
                            }
                        } else {
                            if (!ChatRoomManager.isRoomOwner()) {
                                // For everyone except the owner, the host ripple follows whether
                                // the host id is in the map.
                                if (uid.containsKey(ChatRoomManager.getHostUserId())) {
                                    mic_water.visibility = View.VISIBLE
                                    mic_water.startAnimation()
                                } else {
                                    mic_water.stopAnimation()
                                    mic_water.visibility = View.INVISIBLE
                                }
                            }
                            for ((index, data) in mic_rv.data.withIndex()) {
                                if (data.user_id != AppSettings.getUserId()) {
                                    data.mic_speaking = uid.containsKey(data.user_id)
                                    mic_rv.updateSpeaking(index, data)
                                }
                            }
                        }
                    } else if (uid.containsKey(AppSettings.getUserId())) {
                        for ((index, data) in cp_mic_rv.data.withIndex()) {
                            if (data.user_id == AppSettings.getUserId()) {
                                val info = cp_mic_rv.data[index]
                                info.mic_speaking = uid[AppSettings.getUserId()]!! > 0
                                cp_mic_rv.updateSpeaking(index, info)
                                break
                            }
                        }
                    } else {
                        for ((index, data) in cp_mic_rv.data.withIndex()) {
                            if (data.user_id != AppSettings.getUserId()) {
                                data.mic_speaking = uid.containsKey(data.user_id)
                                cp_mic_rv.updateSpeaking(index, data)
                            }
                        }
                    }
                }
            }
        }

        override fun kickOut() {
            ToastHelper.showTip(requireActivity(), "踢出成功")
        }

        /**
         * Leaving posts LeaveRoomBean before finishing the host activity.
         */
        override fun onLeave() {
            EventBus.getDefault().post(LeaveRoomBean())
            finish()
        }

        override fun onEmoji() {
            emojiDialog.dismiss()
        }

        /**
         * isRun is not read. The label shows whatever MusicManager reports as current, if
         * anything.
         */
        override fun showMusicIcon(isRun: Boolean) {
            val bean = MusicManager.getCurrentMusic()
            if (bean != null) {
                music_tv.text = bean.name
                music_tv.visibility = View.VISIBLE
                if (bean.name.length >= 5) {
                    music_tv.isSelected = true
                } else {
                    music_tv.isSelected = false
                }
            }
        }

        override fun closeMusicIcon() {
            music_tv.visibility = View.INVISIBLE
        }
    }
}
