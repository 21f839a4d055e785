/*
 * Keeps the state of the one party room this client is in, and drives joining, seat and host
 * actions, room messages and leaving. A join runs in order: the server join request, then the IM
 * group join, then the Agora RTC channel join, then the room-info load, which stores the room and
 * may open the room screen; roomSyncLock keeps repeated taps out of this chain. Each seat or host
 * request is answered by a nested callback class that updates mStatusBean or the RTC role and
 * broadcasts a MsgBean to the IM group. Messages this client sends and messages it receives both
 * pass through onNewMsg, which filters them by room, updates state and the word list, and forwards
 * view updates to the registered callbacks. init must run before anything else, because the
 * context, the engine and the message manager are late-initialised.
 */
package com.renvania.room

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.renvania.base.AgoraManager
import com.renvania.base.PasswordDialog
import com.renvania.base.RoomPwdDialog
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.GameXXBean
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.bean.LocalUserBean
import com.renvania.base.bean.MikeBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.NobleOnlineBean
import com.renvania.base.bean.TopNotifyBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.UserStatusBean
import com.renvania.base.core.BaseChatRoomManager
import com.renvania.base.core.ContextHolder
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.im.MsgListener
import com.renvania.base.core.msg.MsgManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.LogHelper
import com.renvania.base.helper.SharedPrefs
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.gift.GiftManager
import com.renvania.room.callback.ChatRoomBaseCallBack
import com.renvania.room.callback.ChatRoomCallBack
import com.renvania.room.callback.ChatRoomLeaveRoomCallBack
import com.renvania.room.callback.ChatRoomOnLiveFinishCallBack
import com.renvania.room.callback.ChatRoomOnNetDelayCallBack
import com.renvania.room.callback.ChatRoomUpdateViewCallBack
import com.renvania.room.ui.callback.RecordVolumeObservable
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMMessage
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * 派对房间管理类
 */
object ChatRoomManager : BaseChatRoomManager, MsgListener, RecordVolumeObservable.RecordVolumeObserver
{
    // Limit used by addWordList(MsgBean), which drops the oldest entry only when the list already
    // holds more than 150. The list therefore settles at 151 entries: at 150 the next message
    // makes 151, and at 151 one entry is removed before the new one is added.
    // addWordList(ArrayList) and setWordList do no trimming.
    const val WORD_LIST_MAX_SIZE = 150


    // 聊天房间模式
    const val ROOM_TYPE_LABOR_UNION = 0
    const val ROOM_TYPE_PERSONAL = 1
    const val ROOM_TYPE_PK = 2
    const val ROOM_TYPE_RADIO = 3 // 电台模式
    const val ROOM_TYPE_SINGLE = 4 // 单人模式

    // Set when joinChatBefore starts a join. It is cleared by JoinWithDialog on either outcome, by
    // the cancel button of the switch dialog, by the same-room shortcut, by the private joinChat
    // when the id is empty, and by ClearJoinRunnable one second after a blocked tap.
    private var roomSyncLock = false//是否正在加入聊天频道

    // Assigned only in init. The RoomCallback default context, closeChat, leaveChat and several
    // server calls read it, so they throw if init has not run.
    private lateinit var mContext: Application
    // 声网引擎
    lateinit var mRtcEngine: RtcEngine
    // 用户的麦位状态
    private var mUserMicStatus = 0

    // An empty string means there is no current room. It is assigned only after the RTC join has
    // been accepted, and it is cleared by both leaveChat variants and by DELETE_GROUP handling.
    // Most server requests and room messages use it as their room id.
    private var mChatId = "" // 当前房间ID

    // 聊天室模式
    var chatMode = 0
    //是否禁用了所有的远端音频
    var isCloseVoice = false

    //是否开启了耳返
    var isEarMonitoring = false

    // 房间的靓号
    var mRoomGoodNumber = 0
    // 贡献值
    var contribute = 0L
    // 变声
    var voiceType = 0
    // 是否是用户自己主动关闭的直播
    var isSelfCloseLive = false

    // Set from host_info.is_follow when room info loads. It is reset to 0 by both leaveChat
    // variants and by DELETE_GROUP handling, including when no room is current.
    var isFollow = 0

    // 房间主持UID
    private var mHostUid: Int = 0

    // 公屏是否关闭
    var mCloseChat: Int = 0

    var isShowXXGame =  false
    var isShowMiddleEgg =  false

    // 申请上麦标识
    var isApplyMic = false

    // 提前加入声网频道标识
    private var isAdvanceJoinAgoraChannel = false

    var isVoiceLive = false

    // 用户麦位状态Bean
    var mStatusBean = UserStatusBean(0, 0, 0, 0, 0, 0, false)

    // Set from ChatRoomInfo.user_host when room info loads, or through setUserHost. No leave path
    // clears it.
    var mUserHostInfo : UserInfo ? = null

    /*********************************** !!! Below !!!  About Interface *************************************/
    var mCallback: ChatRoomCallBack? = null
    // Receives every message-driven view update through onMsgUpdate with an integer code. When it
    // is null, onNewMsg still updates state and the word list but reports nothing.
    private var mUpdateCallBack: ChatRoomUpdateViewCallBack? = null
    // Receives lastmileDelay from each RTC statistics event. It is registered and cleared on its
    // own, apart from the other three callbacks.
    private var mNetDelayCallBack: ChatRoomOnNetDelayCallBack? = null

    // Called during DELETE_GROUP handling, after the room state has been cleared and
    // mCallback.onLeave has run.
    private var mOnLiveFinishCallBack: ChatRoomOnLiveFinishCallBack? = null

    // Holds the MsgManager singleton once init has run; sending through this field before init
    // throws.
    private lateinit var mMsgManager: MsgManager

    // Holds the info from the last successful room-info load. It is set to null when leaving and
    // when the room is deleted.
    var mChatRoomInfo : ChatRoomInfo ? = null

    // 电台房间第一主持麦位的UID
    private var mRadioFirstMicHostId = 0

    // Copied into the morstatus field of each message built by buildMsgBean.
    var isShowXXGameLogo = 0
    // Copied into guard_medal of each message built by buildMsgBean; it stays an empty string
    // until someone sets it.
    var guardMedal = ""

    // 是否可以点击表情
    var isEmojiClickEnable = true

    // Must run once before any other call. It creates the RTC engine, installs RtcEventHandler for
    // volume and delay events, and subscribes this object to IM messages and to record-volume
    // changes.
    fun init(context: Application) {
        mContext = context

        mRtcEngine = AgoraManager.createRtcEngine(mContext)
        AgoraManager.setEventHandler(RtcEventHandler())
        // In the live-broadcasting profile the engine uses the audience and broadcaster client
        // roles that initRole, setRole and RtcRoleCallback switch between.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)

        mMsgManager = MsgManager
        // From here on, each IM message reaches onNewMsg.
        mMsgManager.addListener(this)
        mRecordVolumeObservable.registerObserver(this)
    }


    // Registration is all or nothing: if all three callbacks are already set the call is ignored,
    // so another screen cannot replace them until unregister clears them. If only some of them are
    // set, all three are overwritten.
    fun register(callback: ChatRoomCallBack, updateCallBack: ChatRoomUpdateViewCallBack, onLiveFinishCallBack: ChatRoomOnLiveFinishCallBack) {
        if(isRegister()) return
        mUpdateCallBack = updateCallBack
        mCallback = callback
        mOnLiveFinishCallBack = onLiveFinishCallBack
    }

    fun unregister () {
        mUpdateCallBack = null
        mCallback = null
        mOnLiveFinishCallBack = null
    }

    // Returns true only when all three callbacks are non-null. The net-delay callback plays no
    // part in this check.
    fun isRegister() : Boolean {
        return mUpdateCallBack != null && mCallback != null && mOnLiveFinishCallBack != null
    }

    fun registerNetDelay(netDelayCallBack: ChatRoomOnNetDelayCallBack) { mNetDelayCallBack = netDelayCallBack }
    fun unregisterNetDelay() {
        mNetDelayCallBack = null
    }

    // Reads the window state, not mChatId. Only disPatchInRoom, disPatchMinWindow or a direct
    // write to roomStatus make it true, and disPatchLeaveRoom makes it false.
    fun isInRoom(): Boolean {
        return roomStatus != RoomStatus.status_default
    }

    /**
     * 房间窗口状态
     */
    var roomStatus: RoomStatus = RoomStatus.status_default

    /**
     * 房间窗口状态回调
     */
    private val monitors: ArrayList<RoomWindowCallback> = ArrayList()

    // Duplicates are not filtered, so a monitor added twice is notified twice and has to be
    // removed twice.
    fun addMonitor(monitor: RoomWindowCallback) {
        monitors.add(monitor)
    }

    fun removeMonitor(monitor: RoomWindowCallback) {
        monitors.remove(monitor)
    }

    // Marks the room as shown full screen and tells each monitor to hide. The loop walks the live
    // ArrayList, so adding or removing a monitor inside onHide throws
    // ConcurrentModificationException.
    fun disPatchInRoom() {
        roomStatus = RoomStatus.status_in_Room
        for (monitor in monitors) {
            monitor.onHide()
        }
    }

    // Marks the room as shrunk to the floating window and tells each monitor to show itself.
    // isInRoom stays true in this state.
    fun disPatchMinWindow() {
        roomStatus = RoomStatus.status_min_window
        for (monitor in monitors) {
            monitor.onShow()
        }
    }

    // Resets the window state, so isInRoom turns false, and tells each monitor to destroy itself.
    // Each leave path and DELETE_GROUP handling calls it.
    fun disPatchLeaveRoom() {
        roomStatus = RoomStatus.status_default
        for (monitor in monitors) {
            monitor.onDestroy()
        }
    }

    /********************************** !!! Below !!! Join or Leave Chat *************************************/

    var isCPRoom: Boolean = false

    // 房间类型
    var mRoomType = 0

    // Written only by createRoom. When a room is already open, it stores that room's type before
    // the new room's type replaces mRoomType.
    var previousRoomType = 0

    // 进房隐身
    var joinHide =  0

    // Skips the server join request and roomSyncLock. It joins the IM group for roomId, and
    // JoinRoomCallBack then stores roomType and joins the RTC channel with agoraToken, which loads
    // room info and opens the room screen.
    fun createRoom(context: Activity, roomType: Int, roomId: String, agoraToken: String, joinCallBack: JoinChatCallBack) {
        if(mChatId.isNotEmpty()) {

            previousRoomType = mRoomType
        }
        MsgManager.createGroup(roomId, JoinRoomCallBack(roomType, roomId, context, agoraToken, joinCallBack))
    }

    // Entry point from BaseChatRoomManager. It passes true for isOpenChatRoom, so the room screen
    // opens once the join succeeds.
    override fun joinChat(context: Context, chatId: String, joinCallBack: JoinChatCallBack) {
        if (chatId.isEmpty()) {
            joinCallBack.onFail("房间ID不能为空")
            return
        }
        joinChatBefore(context, chatId, true , joinCallBack)
    }

    // Same checks as the interface entry, but the caller can pass false to finish the join without
    // navigating to the room screen.
    fun joinChat(context: Context, chatId: String, isOpenChatRoom: Boolean, joinCallBack: JoinChatCallBack) {
        if (chatId.isEmpty()) {
            joinCallBack.onFail("房间ID不能为空")
            return
        }
        joinChatBefore(context, chatId, isOpenChatRoom , joinCallBack)
    }

    // Takes one of three paths under roomSyncLock. The current room just reopens its screen. A
    // room host in a room of type 0 who moves to another room must confirm first, because their
    // room will be closed. Every other case shows a loading dialog that cannot be cancelled and
    // starts the server join; JoinWithDialog releases the lock and the dialog on either outcome.
    @SuppressLint("WrongConstant")
    private fun joinChatBefore(context: Context, chatId: String, isOpenChatRoom: Boolean = true, joinCallBack: JoinChatCallBack) {
        // A blocked tap joins nothing. It only schedules ClearJoinRunnable one second later on the
        // calling thread's looper, so the lock is released even if the running join never reports
        // back.
        if(roomSyncLock) {    // 防止快速点击加入频道。
            Handler().postDelayed(ClearJoinRunnable(), 1000)
            return
        }
        roomSyncLock = true

        // Both ids must be non-empty here. An empty chatId falls through to the private joinChat,
        // which just releases the lock.
        if(chatId != "" && mChatId != "" && chatId == mChatId) { // 在当前房间，直接进入
            openRoom(context)
            joinCallBack.onSuccess()

            roomSyncLock = false
        } else if( chatId != "" && mChatId != "" && chatId != mChatId && isRoomHost() && mRoomType == 0 ) { // 房主切换房间
            val dialog = ConfirmDialog(context)
            dialog.setTitle("友情提示")
            dialog.setContent("切换房间，将会关闭当前房间，且房间内用户将会被踢出房间，是否切换？")
            dialog.setNegativeButton("取消", CancelSwitchClick(dialog))
            dialog.setPositiveButton("切换", ConfirmSwitchClick(context, chatId, isOpenChatRoom , joinCallBack, dialog))
            dialog.show()
        } else {
            val loadingDialog = LoadingDialog(context)
            loadingDialog.show()
            loadingDialog.setCancelable(false)
            joinChat(context, chatId, "", isOpenChatRoom , JoinWithDialog(loadingDialog, joinCallBack))
        }
    }

    private fun openRoom(context: Context) {
        ARouter.getInstance().build("/room/party")
            .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
            .navigation(context)
    }

    // An empty password marks a first attempt, and a non-empty one comes from the password dialog.
    // JoinChatRoomCallback uses this difference to decide whether a locked-room error should show
    // the dialog.
    private fun joinChat(context: Context, chatId: String, password: String, isOpenChatRoom: Boolean = true, joinCallBack: JoinChatCallBack) {
        // The lock is released here because, for an empty id, no server callback will run.
        if (chatId == "") {
            roomSyncLock = false
            return
        }
        NetService.getInstance(context).joinChatRoom(chatId, password, JoinChatRoomCallback(chatId, context, isOpenChatRoom, joinCallBack, password))
    }

    // Asks the server to reconnect the user to chatId and reports only success or failure to
    // callback; it does not rejoin IM or RTC.
    fun reconnection(context: Activity, chatId: String, callback: ChatRoomBaseCallBack) {
        NetService.getInstance(context).reconnection(chatId, ReconnectCallback(context, chatId, callback))
    }

    // The dismiss listener reports a cancelled join whenever the dialog closes without a confirmed
    // password. PasswordConfirmCallback removes that listener before it dismisses the dialog on
    // confirm.
    private fun showPwd(context: Context, chatId: String, joinCallBack: JoinChatCallBack) {
        val passwordDialog = PasswordDialog(context)
        passwordDialog.setCallback(PasswordConfirmCallback(joinCallBack, passwordDialog, context, chatId))
        passwordDialog.show()
        passwordDialog.setTitle("输入房间密码")
        passwordDialog.setOnDismissListener(PasswordDismissListener(joinCallBack))
    }

    // 提前加入声网频道，先获取RTCToken
    fun advanceJoinAgoraChannel(context: Context, roomId: String, firstHostUid: Int, joinCallBack: JoinChatCallBack? = null) {
        // 是否有已在房间中
        if(isInRoom()) {
            // isInRoom reads the window state, so a room kept in the minimised window also blocks
            // early listening. The message depends on whether roomId is the current room.
            val msg = if(roomId == mChatId) "您已在该房间" else "您正在其他房间热聊中，无法收听该房间声音~"
            joinCallBack?.onFail(msg)
            return
        }

        // 是否有主持人
        if(firstHostUid == 0) {
            // A host id of 0 means there is no host on the first seat, so there is nothing to
            // listen to.
            joinCallBack?.onFail("当前暂无主持")
            return
        }

        // 标记提前加入声网频道
        isAdvanceJoinAgoraChannel = true
        // Requests a token for role 1. RtcTokenCallback then leaves any current channel and joins
        // roomId as audience, without joining the IM group and without setting mChatId.
        NetService.getInstance(context).getRtcToken(roomId, 1, RtcTokenCallback(roomId, firstHostUid, joinCallBack))
    }

    // 加入语音房间
    private fun joinAgoraChannel(context: Context, room_id: String, agora_token: String, isOpenChatRoom: Boolean = true, joinCallBack: JoinChatCallBack) {
        // Only a change of room leaves the old channel first. When room_id is already current,
        // joinChannel is called without a prior leave.
        if ( mChatId != room_id ) {
            // 如果是更换房间
            if (mChatId != "" && MusicManager.isPlaying()) {
                MusicManager.pause()
                MusicManager.release()
            }

            // A negative return from leaveChannel is an Agora error code, so the leave is tried
            // once more; the second result is not checked.
            if (mRtcEngine.leaveChannel() < 0) {
                mRtcEngine.leaveChannel()
            }
        }

        mRtcEngine.setAudioProfile(3, 3)
        // The flag is cleared before the join result is known, so a failed full join does not
        // restore the early-listen state.
        isAdvanceJoinAgoraChannel = false
        // joinChannel returns 0 when Agora accepts the request. The uid passed is the app user id,
        // which is what lets RtcEventHandler map speakers to user ids.
        if (mRtcEngine.joinChannel(agora_token, room_id, "", AppSettings.getUserId()) == 0) {
            // This comparison runs before mChatId is overwritten, which is how a re-entry of the
            // same room is told apart from a switch.
            if (mChatId == room_id) {
                isReJoin = true
            } else {
                isReJoin = false
                // The old room is left on the server and in IM while mChatId still holds its id,
                // which is why the new id is assigned only afterwards.
                if(mChatId.isNotEmpty()) {
                    NetService.getInstance(mContext).levelRadioChat(mChatId, AppSettings.getUserId(), 1, LeaveRadioCallback())
                    MsgManager.quitGroup(mChatId, LeaveGroupCallback())     // 退出IM群组

                }
            }
            mChatId = room_id
            ContextHolder.setCurrentRoom( room_id )
            // Reports speaker volumes every 1500 ms with smoothing 3 and local voice detection on;
            // each report feeds RtcEventHandler.onAudioVolumeIndication.
            mRtcEngine.enableAudioVolumeIndication(1500, 3, true)
            loadRoomData(context, mChatId, isOpenChatRoom, joinCallBack)
        } else {
            joinCallBack.onFail("加入声网失败")
        }
    }

    // 是否重进房间
    var isReJoin : Boolean = false

    // mRoomType must already be set; JoinRoomCallBack sets it before the RTC join. Type 2 loads
    // through the radio info request and every other type through getChatRoomInfo, and
    // ChatRoomInfoCallback handles both answers.
    @SuppressLint("WrongConstant")
    private fun loadRoomData(context: Context, chatId: String, isOpenChatRoom: Boolean, joinCallBack: JoinChatCallBack) {
        if(mRoomType == 2) {  //电台模式
            NetService.getInstance(context).getRadioChatRoomInfo(chatId, ChatRoomInfoCallback(isOpenChatRoom, context, joinCallBack))
        } else {    // 直播模式
            NetService.getInstance(context).getChatRoomInfo(chatId, ChatRoomInfoCallback(isOpenChatRoom, context, joinCallBack))
        }
    }

    /********************************** !!! Below !!! MIC control Request *************************************/

    fun setStatusBean( statusBean: UserStatusBean ) {
        // Replaces the whole bean and keeps its status in mUserMicStatus, which only BAN_USER_MIC
        // handling reads. It then rebuilds the RTC role and local audio through initRole, so the
        // host id must be stored before this runs, because initRole checks isRoomHost.
        mStatusBean = statusBean
        mUserMicStatus = statusBean.status
        initRole(mStatusBean.status)
    }

    // Returns the live bean, not a copy, so a caller that changes it changes this object's state.
    fun getStatusBean(): UserStatusBean {
        return mStatusBean
    }

    // Asks the server to move the local user to seat way. On success MicCtrlCallback stores the
    // new status and seat, which also switches the RTC role, and announces UP_TO_MIC or
    // DOWN_FROM_MIC.
    fun micCtrl(context: Context, way: Int, switchMic: Boolean, invitedMic: Boolean = false) {
        NetService.getInstance(context).micCtrl(mChatId, way, MicCtrlCallback(switchMic, invitedMic, context))
    }

    /**
     * 电台麦位控制
     */
    fun radioMicCtrl(context: Context, way: Int, switchMic: Boolean, type: Int, grade: Int = 0, hostId: Int = 0, showFansGroup: () -> Unit) {
        if(switchMic && hostId == AppSettings.getUserId() ) {// 正在主持时不能切换到粉丝麦
            ToastUtils.showShort("您当前正在主持，无法切换到粉丝麦~")
            return
        }

        // If the server answers with CODE_NOT_FANS, RadioMicCtrlCallback runs showFansGroup
        // instead of showing a toast. A success is handled the same way as in micCtrl.
        NetService.getInstance(context).radioMicCtrl(mChatId, way, type, grade, hostId, RadioMicCtrlCallback(switchMic, showFansGroup, context))
    }

    // The monitoring volume is reset to 80 on every call, whether monitoring is being turned on or
    // off.
    fun setEnableInEarMonitoring(isEnable: Boolean) {
        isEarMonitoring = isEnable
        mRtcEngine.enableInEarMonitoring(isEnable)
        mRtcEngine.setInEarMonitoringVolume(80)
    }

    fun setVoiceChange(type: Int) {
        voiceType = type
        mRtcEngine.setLocalVoiceChanger(type)
    }

    fun setBGMVolume(volume: Int) {
        // 给混音设置音量
        SharedPrefs.put("config_music_volume", volume)
        // The volume is saved first, so getBGMVolume returns it later; it returns 100 when nothing
        // was ever saved. The mixing volume is applied to the engine at once.
        mRtcEngine.adjustAudioMixingVolume(volume)
    }

    // Saves and applies the recording volume, then notifies each record-volume observer. This
    // object is one of them, but its onChange does nothing.
    fun setRecordingVolume(volume: Int) {
        SharedPrefs.put("config_record_volume", volume)
        mRtcEngine.adjustRecordingSignalVolume(volume)
        mRecordVolumeObservable.notifyObservers(volume)
    }

    fun getBGMVolume(): Int {
        return SharedPrefs.getInt("config_music_volume", 100)
    }

    fun getRecordingVolume(): Int {
        return SharedPrefs.getInt("config_record_volume", 100)
    }

    // On success ApplyMicCallback sets isApplyMic and announces APPLY_MIC, with the server's
    // number as the message content.
    fun applyMic(context: Context) {
        NetService.getInstance(context).applyMic(mChatId, ApplyMicCallback(context))
    }

    // Mutes or restores all remote audio streams at once and remembers the choice in isCloseVoice.
    fun remoteVoiceCtrl(close: Boolean) {
        isCloseVoice = close
        mRtcEngine.muteAllRemoteAudioStreams(close)
    }

    // Chooses the action from the other user's seat type. Type 0 gives operate -1 and an
    // invitation through micCtrl4Host, announced as INVITE_TO_MIC. Any other type gives 0 and a
    // removal through chatDwon, or radioChatDwon in a type-2 room, announced as REMOVE_MIC.
    // Example: userInfo.type 3 gives operate 0, so the user is taken off the seat.
    fun micCtrl4Host(context: Context, userInfo: UserInfo, callback: ChatRoomBaseCallBack? = null) {
        val operate = if (userInfo.type == 0) -1 else 0
        if(operate == 0) {  // 下麦操作
            if(mRoomType == 2) {  // 电台模式
                NetService.getInstance(context).radioChatDwon(mChatId, userInfo.user_id, ChatDownCallback(callback, userInfo, context))
            } else {    // 普通直播模式
                NetService.getInstance(context).chatDwon(mChatId, userInfo.user_id, ChatDownCallback(callback, userInfo, context))
            }
        }
        else {
            NetService.getInstance(context).micCtrl4Host(mChatId, userInfo.user_id, operate, MicCtrl4HostCallback(callback, operate, userInfo, context))
        }
    }

    // 申请/取消上麦
    fun applyMicOpt(context: Context, type: Int, userInfo: UserInfo, applyNum: Int = 0, callback: ChatRoomBaseCallBack) {

        // A type of 1 approves and anything else denies, as ApplyMicOptCallback chooses. The
        // broadcast content is applyNum - 1; for example, applyNum 4 is sent as "3".
        if (mRoomType == 2) {
            NetService.getInstance(context).radioApplyMicOpt(mChatId, userInfo.user_id, type, ApplyMicOptCallback(type, userInfo, applyNum, callback, context))
        } else {
            NetService.getInstance(context).applyMicOpt(mChatId, userInfo.user_id, type, ApplyMicOptCallback(type, userInfo, applyNum, callback, context))
        }
    }

    // On success LockMicCallback broadcasts LOCK_MIC, carrying the user the server returns as
    // toUserInfo.
    fun lockMic(context: Context, type: Int, userInfo: UserInfo, position: Int) {
        NetService.getInstance(context).lockMic(mChatId, type, position, LockMicCallback(userInfo, context))
    }

    // ClearMikeCallback broadcasts CLEAR_MIKE and carries the seat number in toUserInfo.type.
    fun clearMike(context: Context, micWay: Int) {
        NetService.getInstance(context).clearMike(mChatId, micWay, ClearMikeCallback(micWay, context))
    }

    // On success BAN_MIC is broadcast with the user the server returns. That user's client applies
    // the new status through setRole when the message arrives.
    fun banMic( context: Context, micWay: Int, userInfo: UserInfo) {
        NetService.getInstance(context).chatBarley(mChatId, userInfo.user_id, micWay, ChatBarleyCallback(userInfo, context))
    }

    /********************************** !!! Below !!! Host control Request *************************************/

    fun banUser4Host(context: Context, userInfo: UserInfo, opt: Int) {
        // opt is passed to the server unchanged. The broadcast text depends on the returned user's
        // speak field: 1 selects the muted text and anything else selects the lifted text.
        NetService.getInstance(context).banUser4Host(mChatId, userInfo.user_id, opt, BanUserCallback(opt, userInfo, context))
    }

    // 关闭和开启屏幕
    fun closeChat(type: Int) {
        // Only the host or a manager, whose role is above 0, may send the request. A type of 1
        // closes the public screen and any other value opens it, as CloseScreenCallback shows.
        if(getUserRole() > 0) {
            NetService.getInstance(mContext).chatCloseScreen(type.toString(), getRoomId(), CloseScreenCallback(type))
        } else {
            ToastHelper.show(mContext, "您没有该权限哦")
        }
    }

    // Goes through sendMsg, so the text is handled here by onNewMsg before it is sent to the
    // group.
    fun sendText(content: String) {
        sendMsg(MsgType.TEXT_MSG, content, mChatId)
    }

    // 踢出房间
    fun kickOut(context: Context, userInfo: UserInfo) {
        // On success KickOutCallback announces KICK_OUT. The kicked user's client then leaves
        // through leaveChat when it handles that message.
        NetService.getInstance(context).kickOut(mChatId, userInfo.user_id, KickOutCallback(userInfo, context))
    }

    /**
     * 开关麦
     */
    fun openMic(context: Context) {
        if ( mStatusBean.status == 2 && !isRoomHost()) {  // 房主禁麦时，房间普通用户不可操作
            ToastHelper.show(mContext, "您已被房主禁麦")
            return
        }
        // Requests the opposite of the current state. Example: status 1 makes isMicEnable false,
        // so 0 is sent; status 0 sends 1. OpenMicCallback then stores the status the server
        // returns, applies it and broadcasts MIC_CTRL.
        NetService.getInstance(context).openMic(mChatId, if (isMicEnable()) 1 else 0, OpenMicCallback(context))
    }

    /**
     * 切换麦位方式
     */
    fun openFreeMicUp(context: Context) {
        // Sends 1 when chatMode is 0 and 0 for any other value. ChangeWayCallback stores the mode
        // the server returns and broadcasts UPDATE_CHAT_INFO.
        NetService.getInstance(context).changeRoomWay(mChatId, if (chatMode == 0) 1 else 0, ChangeWayCallback())
    }

    fun closeLiveForManager(context: Context,  icon: String) {
        // Set before the request is sent, whatever its outcome.
        isSelfCloseLive = true
        if (mRoomType == 2) {
            // Type-2 rooms use the radio close request. Either way, SociatyCloseCallback
            // broadcasts DELETE_GROUP to the room that was current when this call was made.
            NetService.getInstance(mContext).radioChatClose(mChatId, SociatyCloseCallback(icon))
        } else {
            NetService.getInstance(mContext).sociatyChatClose(mChatId, SociatyCloseCallback(icon))
        }
    }

    // On success WheatDownCallback sends the server's map as JSON content in a SET_MIC_COUNT_DOWN
    // message.
    fun setWheatDownTime(wheat_str: String) {
        NetService.getInstance(mContext).setWheatDownTime(getRoomId(), wheat_str, WheatDownCallback())
    }

    fun cancelWheatDownTime(micType: Int) {
        NetService.getInstance(mContext).cancelWheatDownTime(getRoomId(), micType, WheatDownCallback())
    }

    /********************************** !!! Below !!! Leave Chat *************************************/

    // 退出房间
    fun leaveChat() {
        // The RTC channel is left before the room check, so a channel joined only for early
        // listening, where mChatId is still empty, is left as well.
        if (mRtcEngine.leaveChannel() < 0) {
            mRtcEngine.leaveChannel()
        }

        isFollow = 0

        // Without a current room, nothing else is reset: monitors, room info, music and mCallback
        // are left alone.
        if (mChatId == "") {
            return
        }

        // The server leave and the IM quit use mChatId before it is cleared below. Their results
        // are only ignored or logged.
        NetService.getInstance(mContext).levelRadioChat(mChatId, AppSettings.getUserId(), 1, LeaveRadioCallback())
        MsgManager.quitGroup(mChatId, LeaveGroupCallback())

        ContextHolder.setInRoom(false)

        // 通知离开房间
        disPatchLeaveRoom()

        // 清空
        mChatRoomInfo = null
        mChatId = ""
        MusicManager.release()

        // 回调
        if (mCallback != null) {
            // onLeave runs after all room state has been cleared, so the receiver already sees no
            // current room.
            mCallback!!.onLeave()
        }
    }

    // 退出房间，完成后回调
    fun leaveChat( leaveRoomCallBack: ChatRoomLeaveRoomCallBack) {
        // Same teardown as leaveChat(), except that no IM group is quit. leaveRoomCallBack runs
        // when the server leave request answers, on success or error, or at once when there is no
        // current room.
        if (mRtcEngine.leaveChannel() < 0) {
            mRtcEngine.leaveChannel()
        }

        isFollow = 0

        if (mChatId == "") {
            leaveRoomCallBack.onLeave()
            return
        }

        NetService.getInstance(mContext).levelRadioChat(mChatId, AppSettings.getUserId(), 1, LeaveRoomCallback(leaveRoomCallBack))

        ContextHolder.setInRoom(false)

        // 通知离开房间
        disPatchLeaveRoom()

        // 清空
        mChatRoomInfo = null
        mChatId = ""
        MusicManager.release()

        // 回调
        if (mCallback != null) {
            mCallback!!.onLeave()
        }
    }

    // Starts each status load as audience with local audio on. It then requests a broadcaster
    // token when the user is host of a room whose type is not 2, or sits on a seat; the actual
    // switch waits for RtcRoleCallback. Users off the seats already are audience, so only their
    // background music is paused.
    private fun initRole(status: Int) {
        mStatusBean.status = status
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        mRtcEngine.enableLocalAudio(true)

        if (isRoomHost() && mRoomType != 2 ) {
            // 房主且不是电台房间
            setRtcRole(2, status)
        } else {    // 普通用户
            if (mStatusBean.type != 0) {  // 在麦位上
                setRtcRole(2, status)
            } else {
                MusicManager.pause()
            }
        }
        setMicEnable(status)
    }

    // 更新麦位状态并切换RTC角色
    fun setRole(status: Int) {
        mStatusBean.status = status // 赋值给状态

        if (isRoomHost() && mRoomType != 2) {
            setRtcRole(2, status)
        } else {    // 普通用户
            if (mStatusBean.type != 0) {  // 在麦位上
                setRtcRole(2, status)
            } else {
                // Unlike initRole, this path never sets the role directly. A user who has just
                // left a seat goes back to audience through a role-1 token request.
                MusicManager.pause()
                setRtcRole(1, status)
            }
        }
        setMicEnable(status)
    }

    // 根据麦位状态更新本地音频
    fun setMicEnable(status: Int) {
        // Status 0 opens the mic: the recording volume is reset to 100, which is saved and sent to
        // observers, before the stream is unmuted. Status 1 and 2 mute the local stream, and 2
        // also resumes background music when MusicManager reports it playing. Any other value
        // changes nothing.
        when (status) {
            0 -> {
                setRecordingVolume( 100 )
                mRtcEngine.enableLocalAudio(true)
                mRtcEngine.muteLocalAudioStream(false)      // 解麦
            }
            1 -> {
                mRtcEngine.muteLocalAudioStream(true)
            }
            2 -> {
                mRtcEngine.muteLocalAudioStream(true)
                if (MusicManager.isPlaying()) {
                    MusicManager.resume()
                }
            }
        }
    }

    // 获取对应角色的RTC Token
    private fun setRtcRole(type: Int, status: Int) {
        // Fetches a token for role type for the current room; RtcRoleCallback makes type 2 a
        // broadcaster and any other type audience. The role changes only when the token arrives.
        NetService.getInstance(mContext).getRtcToken(mChatId, type, RtcRoleCallback(type))
    }

    // Each seat change re-evaluates the RTC role and local audio through setRole, using the
    // current status.
    fun setMicPosition(way: Int) {
        mStatusBean.type = way
        setRole(mStatusBean.status)
    }

    // True only for status 0; both 1 and 2 count as a closed mic.
    fun isMicEnable(): Boolean {
        return mStatusBean.status == 0
    }

    fun getMicPosition(): Int {
        return mStatusBean.type
    }

    /********************************** !!! Below !!! Message Control *************************************/

    fun getNoticeMsgBean(notice: String): MsgBean {
        // Builds a notice for the current room with empty sender and target records. It is neither
        // sent nor handled here.
        return MsgBean(MsgType.NOTICE, notice, mChatId, "", 0, 0L,
            dlog = null, giftBean = null, emojiBean = null, toUserInfo = UserInfo(), fromUserInfo = UserInfo())
    }

    // onEmoji fires before the emoji is sent. Clicks are then marked disabled for 3 seconds until
    // ClearEmojiRunnable enables them again. This method does not check the flag itself, so
    // callers must read isEmojiClickEnable.
    fun sendEmoji(bean: EmojiItemBean ) {

        if(mCallback != null) {
            mCallback!!.onEmoji()
        }
        sendMsg(MsgType.EMOJI, "", mChatId, emojiBean = bean)
        isEmojiClickEnable = false
        Handler().postDelayed(ClearEmojiRunnable(), 3000)
    }

    fun getMicStatus(): Int {
        return mStatusBean.status
    }

    // Makes no server request and only announces the change. Role 0 builds the removal text and
    // any other role the appointment text. The role is written into the passed userInfo, which is
    // sent as toUserInfo.
    fun setUserRole(role: Int, userInfo: UserInfo) {
        val text = if (role == 0) {
            userInfo.nickname + "被解除了管理员权限"
        } else {
            userInfo.nickname + "被设置为管理员"
        }
        userInfo.user_role = role
        sendMsg(MsgType.ROLE_SET, text, mChatId, toUserInfo = userInfo)
    }

    // Message history for the room screen. CLEAR_CHAT and CLOSE_CHAT empty it. setWordList
    // replaces the list object itself, so later additions go into the caller's list.
    private var mWordList = ArrayList<MsgBean>()

    // Works like sendMsg but builds the sender record inline. It takes mystery from the stored
    // profile instead of joinHide, and it sets no rank_id, guard_medal, emperor_status,
    // mic_aperture, head_frame, official_type or morstatus. It throws if AppSettings holds no user
    // info.
    fun sendXBMsg(type: MsgType, content: String, sendChatId: String, giftBean: MsgGiftBean? = null, emojiBean: EmojiItemBean? = null, toUserInfo: UserInfo = UserInfo()) {
        val userInfo: UserInfo = UserInfo()
        val localUserInfo = AppSettings.getUserInfo()
        userInfo.nickname = localUserInfo!!.nickname
        userInfo.gender = localUserInfo.gender
        userInfo.age = localUserInfo.age
        userInfo.face = localUserInfo.face
        userInfo.type = mStatusBean.type
        userInfo.state = mStatusBean.state
        userInfo.status = mStatusBean.status
        userInfo.speak = mStatusBean.speak
        userInfo.user_id = localUserInfo.user_id
        userInfo.mic_speaking = mStatusBean.mic_speaking
        userInfo.wealth_level = localUserInfo.wealth_level
        userInfo.charm_level = localUserInfo.charm_level
        userInfo.user_role = getUserRole()
        userInfo.effects = localUserInfo.effects
        userInfo.seat_frame = localUserInfo.seat_frame
        userInfo.good_number = localUserInfo.good_number
        userInfo.good_number_state = localUserInfo.good_number_state
        userInfo.activity_pic = localUserInfo.activity_pic
        userInfo.mystery = localUserInfo.mystery
        userInfo.seat = localUserInfo.seat
        userInfo.medal = localUserInfo.medal
        userInfo.super_manager = mStatusBean.super_manager

        val msgBean = MsgBean(type, content, sendChatId, sendChatId, 0, 0L, dlog = null,
            giftBean = giftBean, emojiBean = emojiBean, toUserInfo = toUserInfo, fromUserInfo = userInfo)

        // This client's state and screen are updated from the same JSON that is sent, before the
        // group send starts.
        onNewMsg(    // 本地处理消息
            Gson().toJson(msgBean)
        )

        mMsgManager.sendGroupText(sendChatId, Gson().toJson(msgBean), SendCallback())
    }

    // Shared path for most outgoing room messages. It builds the bean from the local user's
    // current seat and status, runs it through onNewMsg so this client reacts as receivers will,
    // and then sends the same JSON to the IM group. The local pass still applies the room filter,
    // so a message for a sendChatId other than mChatId is not shown here.
    fun sendMsg(type: MsgType, content: String, sendChatId: String, giftBean: MsgGiftBean? = null, emojiBean: EmojiItemBean? = null, toUserInfo: UserInfo = UserInfo(), mikeBean: MikeBean? = null)
    {
             val msgBean = buildMsgBean(type, content, sendChatId, giftBean, emojiBean, toUserInfo, mikeBean)

        onNewMsg(    // 本地处理消息
            Gson().toJson(msgBean)
        )
             mMsgManager.sendGroupText(sendChatId, Gson().toJson(msgBean), SendCallback())
    }

    //构建消息体
    fun buildMsgBean(type: MsgType, content: String, sendChatId: String, giftBean: MsgGiftBean? = null, emojiBean: EmojiItemBean? = null, toUserInfo: UserInfo = UserInfo(),
                     mikeBean: MikeBean? = null, gameXXBean: ArrayList<GameXXBean> ? = null)  : MsgBean
    {
        // The sender record mixes the stored profile with live room state: seat, status, speak and
        // super_manager come from mStatusBean, role from getUserRole, mystery from joinHide, and
        // guard medal and morstatus from this object. sendChatId fills both id arguments of the
        // bean.
        var userInfo: UserInfo = UserInfo()

        val localUserInfo = AppSettings.getUserInfo()
        // The !! throws when AppSettings holds no user info, so no message can be built without a
        // stored profile.
        userInfo.nickname = localUserInfo!!.nickname
        userInfo.gender = localUserInfo.gender
        userInfo.recharge_residue = 0
        userInfo.face = localUserInfo.face
        userInfo.type = mStatusBean.type
        userInfo.state = mStatusBean.state
        userInfo.status = mStatusBean.status
        userInfo.speak = mStatusBean.speak
        userInfo.user_id = localUserInfo.user_id
        userInfo.mic_speaking = mStatusBean.mic_speaking
        userInfo.wealth_level = localUserInfo.wealth_level
        userInfo.charm_level = localUserInfo.charm_level
        userInfo.user_role = getUserRole()
        userInfo.effects = localUserInfo.effects
        userInfo.seat_frame = localUserInfo.seat_frame
        userInfo.good_number = localUserInfo.good_number
        userInfo.good_number_state = localUserInfo.good_number_state
        userInfo.activity_pic = localUserInfo.activity_pic
        userInfo.mystery = joinHide
        userInfo.seat = localUserInfo.seat
        userInfo.medal = localUserInfo.medal
        userInfo.super_manager = mStatusBean.super_manager

        userInfo.rank_id = localUserInfo.rank_id
        userInfo.guard_medal = guardMedal
        userInfo.emperor_status = localUserInfo.emperor_status
        userInfo.mic_aperture = localUserInfo.mic_aperture

        userInfo.head_frame = localUserInfo.head_frame
        userInfo.official_type = localUserInfo.official_type

        userInfo.age = localUserInfo.age
        userInfo.morstatus = isShowXXGameLogo

        return MsgBean(type, content, sendChatId, sendChatId, 0, 0L, dlog = null, giftBean = giftBean,
            emojiBean = emojiBean, mikeBean = mikeBean,
            toUserInfo = toUserInfo, fromUserInfo = userInfo, guessDice = gameXXBean)

    }


    // 按消息类型通知界面更新
    override fun onNewMsg(text: String): Boolean
    {
        // Returns false for empty text, unparsable JSON, a message for another room that is not
        // the big group, or a missing opt. Everything else returns true, including types with no
        // branch and a GIFT without a giftBean.
        if(TextUtils.isEmpty(text)) return false

        LogHelper.log(text)
        val msg = try {
            Gson().fromJson(text, MsgBean::class.java)?: return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        // 消息过滤，只处理同房间或大群的消息
        if( msg.chatId != mChatId ) {
             // The big-group id lets site-wide broadcasts through, while messages addressed to any
             // other room are dropped.
             if (msg.chatId != AppSettings.loadImDevelopBean().imBigGroupID) {   // 大群检查
                return false
            }
        }

        // A JSON body without opt parses with a null opt, so it is dropped here before the when.
        if (msg.opt == null) return false

        when (msg.opt) {
            MsgType.EMOJI -> {
                // The emoji reaches codes 1 and 0 at once, while its word-list entry may come
                // later.
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                mUpdateCallBack?.onMsgUpdate(0, arrayListOf(msg))
                // In group 1, emoji 105 enters the word list only after 1500 ms and emoji 120 only
                // after 2000 ms, through EmojiDelayRunnable. The closed-screen check then runs
                // when the delay ends, not now.
                if( msg.emojiBean!!.emoji_group_id == 1 && msg.emojiBean!!.emoji_id == 105 ) {
                    Handler().postDelayed(EmojiDelayRunnable(msg), 1500)
                    return true
                }

                if( msg.emojiBean!!.emoji_group_id == 1 && msg.emojiBean!!.emoji_id == 120 ) {
                    Handler().postDelayed(EmojiDelayRunnable(msg), 2000)
                    return true
                }
                if(mCloseChat != 1) {   // 公屏关闭时不加入公屏
                    addWordList(msg)
                    mUpdateCallBack?.onMsgUpdate(2, msg)
                }
            }
            // Super managers and hidden users only reach code 0. Other joiners also go to the word
            // list and code 2, unless the joiner is this user. Their entry effect plays when they
            // have effects above 0 or a non-empty seat.
            MsgType.JOIN_CHAT -> {
                // 超管或隐身用户进房不显示在公屏
                if (msg.fromUserInfo.isSuperManager || msg.fromUserInfo.isMystery) {
                    mUpdateCallBack?.onMsgUpdate(0, arrayListOf(msg))
                } else {
                    if( msg.fromUserInfo.user_id != AppSettings.getUserId() ) {
                        addWordList(msg)
                        mUpdateCallBack?.onMsgUpdate(2, msg)
                    }
                    mUpdateCallBack?.onMsgUpdate(0, arrayListOf(msg))

                    // 有进场特效或座驾时展示
                    if(msg.fromUserInfo.effects > 0 || !TextUtils.isEmpty(msg.fromUserInfo.seat) ) {
                        GiftManager.getInstance().showEntry(msg.fromUserInfo)
                    }
                }
            }
            // These types are treated alike: code 1, then the word list, then code 2. They are not
            // held back when the public screen is closed.
            MsgType.TEXT_MSG, MsgType.NOTICE,  MsgType.OFFICE_MSG, MsgType.ROOM_COLLECT,MsgType.GAME_XX_MSG,MsgType.GAME_XX_RESULT -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }

            // Shown only to the user who sent it; other clients ignore it.
            MsgType.COLLECT_TIP -> if (msg.fromUserInfo.user_id == AppSettings.getUserId()) {
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }

            // Resetting mCloseChat lets emoji entries, including delayed ones, into the word list
            // again.
            MsgType.OPEN_CHAT -> {
                mCloseChat = 0
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }
            // For the targeted user, the status in the message is applied through setRole, which
            // mutes for 1 or 2 and opens for 0. Every client refreshes code 1.
            MsgType.BAN_MIC -> {
                // 禁麦/解除禁麦
                if (msg.toUserInfo != null ) {
                    if (AppSettings.getUserInfo()!!.user_id == msg.toUserInfo.user_id) {
                        setRole(msg.toUserInfo.status)
                        mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
                    }
                }
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            MsgType.CLEAR_MIKE -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            // Clearing and then adding the clear message itself leaves exactly one entry in the
            // word list.
            MsgType.CLEAR_CHAT -> {
                //清空公屏
                mWordList.clear()
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }
            // Sets mCloseChat to 1, which holds back later emoji entries. The close message itself
            // stays as the only entry, and text, notice, gift and other types are still added.
            MsgType.CLOSE_CHAT -> {
                // 关闭公屏
                mCloseChat = 1
                mWordList.clear()
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
                mUpdateCallBack?.onMsgUpdate(10, arrayListOf(msg))
            }
            MsgType.REFRESH_MIKE -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            MsgType.SET_MIC_COUNT_DOWN -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            // The removed user sets its own seat to 0, which moves its RTC role back to audience
            // through setRole. It then announces DOWN_FROM_MIC itself, and that message passes
            // through this method again.
            MsgType.REMOVE_MIC -> {
                if ( msg.toUserInfo != null ) {
                    if (AppSettings.getUserInfo()!!.user_id == msg.toUserInfo.user_id) {
                        setMicPosition(0) // 更新自身状态
                        mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
                        sendMsg(MsgType.DOWN_FROM_MIC, AppSettings.getUserInfo()!!.nickname + "下麦了", mChatId)
                    }
                }
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            MsgType.LOCK_MIC -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            MsgType.MIC_CTRL -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
            }
            // In a type-2 room, a sender arriving on seat type 1 also triggers code 15. The user
            // who went up also gets code 3.
            MsgType.UP_TO_MIC -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))

                // 电台房间主持麦位上麦
                if( mRoomType == 2 && msg.fromUserInfo.type == 1 ) {
                    mUpdateCallBack?.onMsgUpdate(15, arrayListOf(msg))
                }
                if ( msg.fromUserInfo.user_id == AppSettings.getUserId() ) {
                    mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
                }
            }
            MsgType.DOWN_FROM_MIC -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                if ( msg.fromUserInfo.user_id == AppSettings.getUserId() ) {
                    mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
                }
            }
            MsgType.APPLY_MIC -> {
                mUpdateCallBack?.onMsgUpdate(15, arrayListOf(msg))
                mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
            }
            // For the approved user the status is stored before setMicPosition, because
            // setMicPosition calls setRole with mStatusBean.status; the new seat then drives the
            // RTC role change. isApplyMic is cleared only for that user.
            MsgType.APPLY_MIC_AGREE -> {
                if (msg.toUserInfo != null) {
                    val userId = msg.toUserInfo.user_id
                    if (userId == AppSettings.getUserInfo()!!.user_id) {   // 自己的上麦申请被同意
                        mStatusBean.status = msg.toUserInfo.status
                        setMicPosition(msg.toUserInfo.type)
                        isApplyMic = false
                    }
                }
                mUpdateCallBack?.onMsgUpdate(15, arrayListOf(msg))
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
            }
            MsgType.APPLY_MIC_DENY -> {
                mUpdateCallBack?.onMsgUpdate(15, arrayListOf(msg))
                mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
            }
            MsgType.INVITE_TO_MIC -> {
                if (msg.toUserInfo != null) {
                    if (AppSettings.getUserInfo()!!.user_id == msg.toUserInfo.user_id) {
                        mUpdateCallBack?.onMsgUpdate(0, arrayListOf(msg))
                    }
                }
            }
            // For this user's own leave message, the seat type is read before setMicPosition(0)
            // clears it. A non-zero seat is then released on the server through micCtrl with
            // switchMic false.
            MsgType.LEVEL_CHAT -> {
                // 拿到用户信息
                val user = msg.fromUserInfo
                if( user != null ) {
                    val uid = user.user_id
                    mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))

                    if (uid == AppSettings.getUserInfo()!!.user_id) {
                        val statusType = mStatusBean.type
                        setMicPosition(0)
                        mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))

                        if (statusType != 0) {
                            micCtrl(mContext, statusType, false)
                        }
                    }
                    if (uid == 1) {  // 用户ID为1时退出房间
                        leaveChat()
                    }
                }
            }
            // The seat refresh runs only when the kicked user was seated. The kicked user's own
            // client shows a toast and leaves through leaveChat.
            MsgType.KICK_OUT -> {
                if(msg.toUserInfo.type != 0 ) mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))

                if ( msg.toUserInfo != null ) {
                    if (AppSettings.getUserInfo()!!.user_id == msg.toUserInfo.user_id) {
                        ToastUtils.showShort("您已被房主请出房间")
                        leaveChat()
                    }
                }
            }
            // Applies only to this user while seated. Example: with mUserMicStatus 1, meaning
            // muted when the status was loaded, a lift arriving with status 0 is changed to 1, so
            // lifting the ban does not open the mic.
            MsgType.BAN_USER_MIC -> {
                if (msg.toUserInfo != null) {
                    if ((AppSettings.getUserInfo()!!.user_id == msg.toUserInfo.user_id) && mStatusBean.type != 0) {
                        if(mUserMicStatus == 1 && msg.toUserInfo.status == 0  ) {
                            msg.toUserInfo.status  = 1
                        }
                        setRole(msg.toUserInfo.status) // 更新是否禁麦
                        mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
                    }
                }
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            // The targeted user stores the new speak value and sees a toast. Every client adds the
            // message to the word list.
            MsgType.BAN_USER_WORD -> {
                if (msg.toUserInfo != null) {
                    if (AppSettings.getUserInfo()!!.user_id == msg.toUserInfo.user_id) {   // 是自己被禁言
                        if(msg.toUserInfo.speak == 1){
                            ToastHelper.show(mContext, "你被禁言了")
                        }else{
                            ToastHelper.show(mContext, "禁言解除了")
                        }
                        mStatusBean.speak = msg.toUserInfo.speak
                    }
                }
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }
            // A GIFT without a giftBean is skipped but still counts as handled. Gift type 4 goes
            // to code 12 and enters the word list only when it has a chest name. Other gifts go to
            // the word list, code 2 and code 0.
            MsgType.GIFT -> {
                if(msg.giftBean == null ) return true
                if (msg.giftBean!!.giftType == 4) {
                    if (!TextUtils.isEmpty(msg.giftBean!!.giftChestName)) {
                        addWordList(msg)
                        mUpdateCallBack?.onMsgUpdate(2, msg)
                    }
                    mUpdateCallBack?.onMsgUpdate(12, arrayListOf(msg))
                    return true
                } else {
                    addWordList(msg)
                    mUpdateCallBack?.onMsgUpdate(2, msg)
                    mUpdateCallBack?.onMsgUpdate(0, arrayListOf(msg))
                }
            }
            MsgType.ROLE_SET -> {  // 角色设置
                if ( msg.toUserInfo != null && AppSettings.getUserId() == msg.toUserInfo.user_id ) {   // 自己的角色被设置
                    mUpdateCallBack?.onMsgUpdate(4, arrayListOf(msg))
                    if( mRoomType == 2
                        && msg.toUserInfo.user_role == 0
                        && msg.toUserInfo.user_id == getFirstMicHostId() )
                    {
                        ToastUtils.showShort("你被取消主持身份")
                    }
                } else {
                    // Other clients refresh code 1 only when the first-seat host of a type-2 room
                    // loses the role.
                    if( mRoomType == 2
                        && msg.toUserInfo.user_role == 0
                        && msg.toUserInfo.user_id == getFirstMicHostId() )
                    {
                        mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                    }
                }
            }
            MsgType.RED_PACKET_MSG, MsgType.CB_FULL_SERVICE_PUT,MsgType.CB_FULL_SERVICE_REWARD ->{
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
                mUpdateCallBack?.onMsgUpdate(13, arrayListOf(msg))
            }
            // Produces a site-wide banner only. It leaves the word list alone, and the banner
            // carries the sending room's id from msg.roomId.
            MsgType.RED_PACKET_BOARDCAST -> { // 全站广播
                val content = "<font color='#FFEC80'>${msg.fromUserInfo.nickname}</font>在<font color='#FFEC80'>${msg.roomInfo.roomName}</font>直播间发了个</font>${msg.collection?.diamonds}钻石</font>的红包"
                val bean = TopNotifyBean(content,1)
                bean.roomId = msg.roomId
                GiftManager.getInstance().showTopNotify(bean)
            }
            MsgType.REFRESH_MIC -> {
                mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
            }
            // roomId is first set to the current room and then overwritten with msg.roomId, so the
            // banner points at the room the gift came from. Gift type 10 uses the separate
            // full-service-gift display.
            MsgType.FULL_SERVICE_GIFT -> { // 全站消息通知
                val bean = TopNotifyBean()
                bean.roomId = mChatId
                bean.fromUserAvatar = msg.fromUserInfo.face
                bean.toUserAvatar = msg.toUserInfo.face
                bean.giftIcon = msg.giftBean!!.giftIcon
                bean.content = msg.content
                bean.fromUserName = msg.fromUserInfo.nickname
                bean.toUserName = msg.toUserInfo.nickname
                bean.roomId = msg.roomId
                bean.giftNum = msg.giftBean!!.giftNum
                if(msg.giftBean!!.giftType == 10){
                    GiftManager.getInstance().showFullServiceGift(bean)
                }else{
                    GiftManager.getInstance().showFullService(bean)
                }
            }
            // Example: a prize worth 800 from another room enters the word list but gets no
            // banner, while a prize worth 6000 gets both. Prizes from this room always enter the
            // list. A missing giftBean throws here.
            MsgType.WINNING_MSG,MsgType.BIG_WINNING_MSG -> { // 中奖消息(中奖和大奖)
                if ( msg.roomId == mChatId ) {
                    addWordList(msg)
                    mUpdateCallBack?.onMsgUpdate(2, msg)
                } else if (msg.giftBean!!.giftPrice >= 500) {
                    addWordList(msg)
                    mUpdateCallBack?.onMsgUpdate(2, msg)
                }
                // 中奖且需要全站通知
                if (msg.giftBean!!.giftPrice >= 5000) {
                    val bean = TopNotifyBean()
                    bean.roomId = mChatId
                    bean.fromUserAvatar = msg.fromUserInfo.face
                    bean.giftIcon = msg.giftBean!!.giftIcon
                    bean.content = msg.content
                    bean.fromUserName = msg.fromUserInfo.nickname
                    bean.roomId = msg.roomId
                    bean.giftNum = msg.giftBean!!.giftNum
                    if( msg.opt == MsgType.BIG_WINNING_MSG ){
                        GiftManager.getInstance().showBigWinning(bean)
                    }else {
                        GiftManager.getInstance().showWinning(bean)
                    }
                }
            }
            MsgType.UPDATE_CHAT_INFO -> {
                mUpdateCallBack?.onMsgUpdate(4, arrayListOf(msg))
            }
            MsgType.GUARD_BUY_SUCCESS -> {  // 守护购买成功
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }
            // 主持麦位下麦
            MsgType.HOST_DOWN_FROM_MIC -> {
                // toUsers lists the user ids that were taken off the host seats. A null list drops
                // the message, and this user resets its own seat only when its id is in the list.
                val toUsers = msg.toUsers
                if(toUsers != null) {
                    mUpdateCallBack?.onMsgUpdate(1, arrayListOf(msg))
                    if(toUsers.contains(AppSettings.getUserId())) { // 是自己主持下麦了
                        setMicPosition(0) // 更新自身状态
                        mUpdateCallBack?.onMsgUpdate(3, arrayListOf(msg))
                    }
                }
            }
            MsgType.BIG_EGG_GIFT -> {
                mUpdateCallBack?.onMsgUpdate(16, arrayListOf(msg))
            }
            MsgType.FULL_SERVICE_SMALL_GIFT -> {
                val bean = TopNotifyBean(msg.content, 0)
                bean.roomId = mChatId
                bean.fromUserAvatar = msg.fromUserInfo.face
                bean.toUserAvatar = msg.toUserInfo.face
                bean.giftIcon = msg.giftBean!!.giftIcon
                bean.content = msg.content
                bean.fromUserName = msg.fromUserInfo.nickname
                bean.toUserName = msg.toUserInfo.nickname
                bean.roomId = msg.roomId
                bean.giftNum = msg.giftBean!!.giftNum
                GiftManager.getInstance().showFullService(bean)
            }
            MsgType.GAME_CB_FULL_SERVICE_PUT -> {  // 投放宝藏
                val content = "<font color='#FFEC80'>${msg.fromUserInfo.nickname}</font>在<font color='#FFEC80'>${msg.roomInfo.roomName}</font>直播间投放了<font color='#FFDD7E'>价值${msg.giftBean!!.giftPrice}钻石</font>的宝藏"
                val bean = TopNotifyBean(content,3)
                GiftManager.getInstance().showTopNotify(bean)
            }
            MsgType.GAME_CB_FULL_SERVICE_REWARD -> { // 挖掘宝藏
                val content = "<font color='#FFEC80'>${msg.fromUserInfo.nickname}</font>在<font color='#FFEC80'>${msg.roomInfo.roomName}</font>直播间挖掘到<font color='#FFDD7E'>价值${msg.giftBean!!.giftPrice}钻石</font>的宝藏"
                val bean = TopNotifyBean(content,3)
                GiftManager.getInstance().showTopNotify(bean)
            }
            MsgType.GAME_XY_ARRIVE_SERVICE_REWARD ->{ // 许愿池钻石累计通知
                val content = "空投游戏的许愿池中，钻石累计已达<font color='#FFEC80'>${msg.giftBean!!.giftPrice}</font> ，快去试试手气吧！"
                val bean = TopNotifyBean(content,4)
                GiftManager.getInstance().showTopNotify(bean)
            }
            MsgType.GAME_XY_FULL_SERVICE_REWARD ->{ // 许愿池中奖通知
                val content = "<font color='#FFEC80'>${msg.fromUserInfo.nickname}</font>  今日牛气冲天，在许愿池中获得了 <font color='#FFEC80'>${msg.giftBean!!.giftPrice} 钻石！</font>"
                val bean = TopNotifyBean(content,4)
                bean.roomId = msg.roomId
                GiftManager.getInstance().showTopNotify(bean)
            }
            MsgType.FULL_OPEN_GUARD -> { // 开通守护通知
                  val content = "<font color='#FDFB44'>${msg.fromUserInfo.nickname}</font> 为 <font color='#FDFB44'>${msg.toUserInfo.nickname}</font> ${if(msg.giftBean!!.open_type == 1) "开通了" else "续费了"}尊贵的 <font color='#FDFB44'>${msg.giftBean!!.guard_name}守护</font>${if(msg.giftBean!!.open_type != 1) "" else " 成为了第${msg.giftBean!!.open_number}位守护"}"
                 val bean = TopNotifyBean(content,5,msg.fromUserInfo.face)
                 bean.roomId = msg.roomId
                 GiftManager.getInstance().showGuardOpen(bean)
            }
            MsgType.FULL_SERVICE_MSG -> {
                // Only messages whose type prints as "1" are shown; the banner text is the
                // sender's nickname, a full-width colon and the content.
                if (msg.type.toString() == "1") {
                    val bean = TopNotifyBean()
                    bean.content = msg.fromUserInfo.nickname + "：" + msg.content
                    GiftManager.getInstance().showFullServiceMsg(bean)
               }
            }
            MsgType.FULL_RECHARGE -> { // 全站充值通知
                val bean = TopNotifyBean()
                // The banner shows the diamond count after an x, so 300 diamonds becomes "x300".
                // recharge_info must be present or the !! throws.
                bean.content = "x" + msg.recharge_info!!.diamonds
                bean.fromUserName = msg.recharge_info!!.nickname
                GiftManager.getInstance().showRecharge(bean)
            }
            MsgType.NOBLE_PAYMENT_BROADCAST -> { // 全站贵族通知
                val bean = TopNotifyBean()
                bean.content = msg.fromUserInfo.text
                bean.medal = msg.fromUserInfo.medal
                bean.fromUserName = msg.fromUserInfo.nickname
                bean.roomId = msg.roomId
                GiftManager.getInstance().showNoblePayment(bean)
            }
            MsgType.SUPER_NOBLE_NOTICE -> { // 贵族上线通知
                val bean = NobleOnlineBean(msg.fromUserInfo.face, msg.fromUserInfo.nickname, msg.fromUserInfo.rank_id)
                GiftManager.getInstance().showNobleOnline(bean)
            }
            // Repeats leaveChat's local teardown but sends no server leave and quits no IM group,
            // then tells the live-finish callback. If the closed room is the user's own room_id,
            // room_status 1 is saved in the stored profile.
            MsgType.DELETE_GROUP -> { // 房间内推送关播消息
                ToastUtils.showShort("房间已关闭")
                if (mRtcEngine.leaveChannel() < 0) {
                    mRtcEngine.leaveChannel()
                }

                isFollow = 0
                ContextHolder.setInRoom(false)
                disPatchLeaveRoom()

                // 清空
                mChatRoomInfo = null
                mChatId = ""
                MusicManager.release()
                // 回调
                mCallback?.onLeave()

                // 回调主播关播
                mOnLiveFinishCallBack?.onLiveFinish()

                // 更新本地用户的房间状态
                val user: LocalUserBean? = AppSettings.getUserInfo()
                if (msg.chatId == user!!.room_id) {
                    user.room_status = 1
                    AppSettings.updateUserInfo(user)
                }
            }
            else -> {}
        }
        return true
    }

    // Keeps the caller's list object itself, not a copy, and does not trim it to
    // WORD_LIST_MAX_SIZE.
    fun setWordList( wordList: ArrayList<MsgBean> ) {
        mWordList = wordList
    }

    fun getWordList(): ArrayList<MsgBean> {
        return mWordList
    }

    // Appends all of bean without trimming, so the list can grow past WORD_LIST_MAX_SIZE until
    // single additions trim it one entry at a time.
    fun addWordList( bean: ArrayList<MsgBean> ) {
        mWordList.addAll(bean)
    }

    // Trims at most one entry for each message, so a list that is already far over the limit only
    // shrinks back gradually.
    fun addWordList( bean: MsgBean ) {
        if(mWordList.size > 0 ) {
            if(mWordList.size > WORD_LIST_MAX_SIZE ) {
                mWordList.removeAt(0)
            }
        }
        mWordList.add(bean)
    }

    fun getFirstMicHostId(): Int {
        return mRadioFirstMicHostId
    }

    fun setFirstMicHostId(id: Int) {
        mRadioFirstMicHostId = id
    }

    // Compares the stored first-seat host with this user's id. The stored id is 0 when mic_list
    // was null or empty at load time.
    fun isFirstMicHostId(): Boolean {
        return mRadioFirstMicHostId == AppSettings.getUserId()
    }

    fun getRoomId(): String {
        return mChatId
    }

    // The room screen's names for the members above
    fun getRoomInfo() = mChatRoomInfo
    fun getRoomType() = mRoomType
    fun setRoomType(type: Int) { mRoomType = type }
    fun setCpRoom(cp: Boolean) { isCpLayout = cp }
    private var isCpLayout = false
    fun setRoomGoodNumber(number: Int) { mRoomGoodNumber = number }
    fun setScreen(screen: Int) { mCloseChat = screen }
    // Writes only to ContextHolder; roomStatus, and with it isInRoom, is not affected.
    fun setInRoom(inRoom: Boolean) = ContextHolder.setInRoom(inRoom)
    fun setUserHost(user: UserInfo) { mUserHostInfo = user }
    // Goes through setStatusBean, so it also resets the RTC role and local audio through initRole.
    fun setUserStatus(status: UserStatusBean) = setStatusBean(status)
    fun getHostUserId() = getRoomHostUid()
    fun setHostUserId(id: Int) = setRoomHostId(id)
    fun getRadioHostId() = getFirstMicHostId()
    fun getHostGiftValue() = contribute
    fun setHostGiftValue(value: Long) { contribute = value }
    fun getFollowState() = isFollow
    fun setFollowState(state: Int) { isFollow = state }
    fun getMicMode() = chatMode
    fun setMicWay(way: Int) { chatMode = way }
    fun getSelfMicType() = getMicPosition()
    // Same as setMicPosition, so it also re-runs setRole and may request a new RTC token.
    fun setSelfMicType(type: Int) = setMicPosition(type)
    fun isFirstMic() = isFirstMicHostId()
    fun isManager() = isRoomManager()
    fun isRoomOwner() = isRoomHost()
    fun isMicOpen() = isMicEnable()
    fun isInMicQueue() = isApplyMic
    fun isSelfClose() = isSelfCloseLive
    fun setSelfClose(close: Boolean) { isSelfCloseLive = close }
    fun isReturnFromFloat() = isReJoin
    fun setReturnFromFloat(back: Boolean) { isReJoin = back }
    fun initRoomState() = disPatchInRoom()
    // Clears only the net-delay callback; the three main callbacks stay registered until
    // unregister runs.
    fun onActivityFinish() = unregisterNetDelay()
    fun setActiveCount(count: Int) { activeCount = count }
    private var activeCount = 0
    fun setHasTreasureBanner(has: Boolean) { treasureBanner = has }
    private var treasureBanner = false
    fun isShieldEffect() = shieldEffect
    fun setShieldEffect(shield: Boolean) { shieldEffect = shield }
    private var shieldEffect = false
    // Toggles the speakerphone against the engine's current state rather than a stored flag.
    fun switchSpeaker(context: Context) = mRtcEngine.setEnableSpeakerphone(!mRtcEngine.isSpeakerphoneEnabled)
    fun getMsgList() = getWordList()
    fun setMsgList(list: ArrayList<MsgBean>) = setWordList(list)
    fun addMsgList(list: ArrayList<MsgBean>) = addWordList(list)
    // Builds a bean with no gift, emoji, seat or target user, and does not send it.
    fun createMsg(type: MsgType, content: String, chatId: String) = buildMsgBean(type, content, chatId)
    fun createNoteMsg(note: String) = getNoticeMsgBean(note)
    fun upMic(context: Context, way: Int, switchMic: Boolean, invitedMic: Boolean = false) = micCtrl(context, way, switchMic, invitedMic)
    fun upRadioMic(context: Context, way: Int, switchMic: Boolean, type: Int, grade: Int = 0, hostId: Int = 0, showFansGroup: () -> Unit) =
        radioMicCtrl(context, way, switchMic, type, grade, hostId, showFansGroup)
    fun toggleMic(context: Context) = openMic(context)
    fun muteUser(context: Context, user: UserInfo, time: Int) = banUser4Host(context, user, time)
    fun clearMicCharm(context: Context, seat: Int) = clearMike(context, seat)
    fun cancelMicCountDown(seat: Int) = cancelWheatDownTime(seat)
    fun closeRoom(context: Context, icon: String) = closeLiveForManager(context, icon)
    fun quitRoom() = leaveChat()
    fun reconnect(context: Activity, chatId: String, callback: ChatRoomBaseCallBack) = reconnection(context, chatId, callback)

    fun setRoomHostId(hostUid: Int) {
        mHostUid = hostUid
    }

    fun getRoomHostUid(): Int {
        return mHostUid
    }

    // Compares against mHostUid, which stays 0 until room info loads or setRoomHostId runs.
    fun isRoomHost(): Boolean {
        return mHostUid == AppSettings.getUserId()
    }

    fun isRoomManager(): Boolean {
        return mStatusBean.is_manager == 1
    }

    fun isSuperManager(): Boolean {
        return mStatusBean.super_manager == 1
    }

    // 2为房主，1为管理员，0为普通用户
    fun getUserRole(): Int {
        // The host check comes first, so a host who is also flagged as manager still gets 2.
        if (isRoomHost()) return 2
        if (isRoomManager() ) return 1
        return 0
    }

    // Initialised when the object is first accessed, which is before init can run, so init can
    // register with it.
    private val mRecordVolumeObservable: RecordVolumeObservable = RecordVolumeObservable()

    fun addRecordVolumeObserver(recordVolumeObserver: RecordVolumeObservable.RecordVolumeObserver) { mRecordVolumeObservable.registerObserver(recordVolumeObserver) }

    // Any exception from unregistering, for example for an observer that was never added, is
    // logged instead of thrown.
    fun removeRecordVolumeObserver(recordVolumeObserver: RecordVolumeObservable.RecordVolumeObserver) {
        try {
            mRecordVolumeObservable.unregisterObserver(recordVolumeObserver)
        } catch (e: Exception) {
            LogHelper.error(e.printStackTrace().toString())
        }
    }

    // Same flow as sendMsg, with gameXXBean carried in the bean's guessDice field and no seat
    // bean.
    fun sendGameXXResultMsg(
        type: MsgType, content: String, sendChatId: String, giftBean: MsgGiftBean? = null, emojiBean: EmojiItemBean? = null, toUserInfo: UserInfo = UserInfo(), gameXXBean: ArrayList<GameXXBean>)
    {
        val msgBean = buildMsgBean(type, content, sendChatId, giftBean, emojiBean, toUserInfo, null, gameXXBean)
           onNewMsg(    // 本地处理消息
           Gson().toJson(msgBean)
           )
        mMsgManager.sendGroupText(sendChatId, Gson().toJson(msgBean), SendCallback())  // 发送消息到IM群组
    }

    // Volume changes need no reaction here; this object is registered only so that it is on the
    // observer list.
    override fun onChange(volume: Int) {}

    /********************************** !!! Below !!! Answers of the requests above *************************************/

    private class ClearJoinRunnable : Runnable {
        /**
         * Releases the lock unconditionally, whatever state the join is in.
         */
        override fun run() {
            roomSyncLock = false
        }
    }

    // Cancelling keeps the current room and frees the lock that joinChatBefore took before it
    // showed the dialog.
    private class CancelSwitchClick(private val dialog: ConfirmDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
            roomSyncLock = false
        }
    }

    // 关闭自己的房间，再进入新房间
    private class ConfirmSwitchClick(private val context: Context, private val chatId: String, private val isOpenChatRoom: Boolean,
                                     private val joinCallBack: JoinChatCallBack, private val dialog: ConfirmDialog) : View.OnClickListener {
        /**
         * The close of the current room is requested but not awaited; the new join starts at once.
         * The DELETE_GROUP broadcast still targets the old room, because SociatyCloseCallback kept
         * its id.
         */
        override fun onClick(v: View) {
            dialog.dismiss()
            closeLiveForManager(context, mChatRoomInfo?.host_info?.icon.orEmpty())
            val loadingDialog = LoadingDialog(context)
            loadingDialog.show()
            loadingDialog.setCancelable(false)
            joinChat(context, chatId, "", isOpenChatRoom, JoinWithDialog(loadingDialog, joinCallBack))
        }
    }

    // The lock is released before the outcome is forwarded, so the caller's callback can start
    // another join straight away.
    private class JoinWithDialog(private val loadingDialog: LoadingDialog, private val joinCallBack: JoinChatCallBack) : JoinChatCallBack {
        override fun onSuccess() {
            loadingDialog.dismissLoading()
            roomSyncLock = false
            joinCallBack.onSuccess()
        }

        override fun onFail(msg: String) {
            loadingDialog.dismissLoading()
            roomSyncLock = false
            joinCallBack.onFail(msg)
        }
    }

    // 进房成功：先进入IM群组，再加入声网频道；上锁的房间先输入密码
    private class JoinChatRoomCallback(private val chatId: String, private val context: Context, private val isOpenChatRoom: Boolean,
                                       private val joinCallBack: JoinChatCallBack, private val password: String) : Callback<JoinChatBean> {
        override fun onSuccess(code: Int, bean: JoinChatBean, extra: Int) =
            MsgManager.createGroup(chatId, JoinRoomCallBack(bean.room_type, chatId, context, bean.agora_token, joinCallBack, isOpenChatRoom))

        /**
         * A locked room with no password yet opens the password dialog. A locked room with a wrong
         * password, and any other error, fails with the server's message.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) =
            if (code == CODE_ROOM_LOCKED && password.isEmpty()) showPwd(context, chatId, joinCallBack) else joinCallBack.onFail(msg)
    }

    /** A room request whose error shows as a toast, or goes to [callback] when there is one. */
    private abstract class RoomCallback<T>(private val context: Context = mContext, private val callback: ChatRoomBaseCallBack? = null) : Callback<T> {
        /**
         * With a callback the error goes only to that callback; without one, a toast shows on
         * context, which defaults to the application context.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) = callback?.onFail(msg) ?: ToastHelper.show(context, msg)
    }

    private class ReconnectCallback(context: Activity, chatId: String, private val callback: ChatRoomBaseCallBack) :
        RoomCallback<BaseBean>(context, callback) {
        override fun onSuccess(code: Int, bean: BaseBean, extra: Int) = callback.onSuccess()
    }

    private class PasswordConfirmCallback(private val joinCallBack: JoinChatCallBack, private val passwordDialog: PasswordDialog,
                                          private val context: Context, private val chatId: String) : RoomPwdDialog.OnPwdListener {
        /**
         * The dismiss listener is still attached, so cancelling reports the cancelled-join failure
         * through joinCallBack; in a dialog join that also releases roomSyncLock.
         */
        override fun onCancel() = passwordDialog.dismiss()

        override fun onConfirm(pwd: String) {
            // Removing the listener first stops this dismissal from being reported as a cancelled
            // join.
            passwordDialog.setOnDismissListener(null)
            passwordDialog.dismiss()
            // The retry uses the default isOpenChatRoom of true.
            joinChat(context, chatId, pwd, joinCallBack = joinCallBack)
        }
    }

    // 未输入密码就关闭了密码框
    private class PasswordDismissListener(private val joinCallBack: JoinChatCallBack) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) = joinCallBack.onFail("已取消进入房间")
    }

    // 提前收听：以观众身份加入该房间的声网频道
    private class RtcTokenCallback(private val roomId: String, firstHostUid: Int, private val joinCallBack: JoinChatCallBack?) : Callback<String> {
        /**
         * Leaves any channel, switches to audience, and joins with the fetched token. Success is
         * reported when joinChannel returns 0. isAdvanceJoinAgoraChannel stays set until a full
         * join clears it.
         */
        override fun onSuccess(code: Int, bean: String, extra: Int) {
            mRtcEngine.leaveChannel()
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
            if (mRtcEngine.joinChannel(bean, roomId, "", AppSettings.getUserId()) == 0) joinCallBack?.onSuccess()
            else joinCallBack?.onFail("加入声网失败")
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) {
            isAdvanceJoinAgoraChannel = false
            joinCallBack?.onFail(msg)
        }
    }

    // 离开房间的请求，结果不做处理
    private class LeaveRadioCallback : Callback<BaseBean> {
        override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {}

        override fun onError(msg: String, throwable: Throwable, code: Int) {}
    }

    // Reports the leave on both success and error, so callers always get onLeave once the server
    // answers.
    private class LeaveRoomCallback(private val leaveRoomCallBack: ChatRoomLeaveRoomCallBack) : Callback<BaseBean> {
        override fun onSuccess(code: Int, bean: BaseBean, extra: Int) = leaveRoomCallBack.onLeave()

        override fun onError(msg: String, throwable: Throwable, code: Int) = leaveRoomCallBack.onLeave()
    }

    private class LeaveGroupCallback : TIMCallBack {
        override fun onError(code: Int, desc: String) = LogHelper.error("quit group: $code $desc")

        override fun onSuccess() {}
    }

    // 进入了房间的IM群组：加入声网频道
    private class JoinRoomCallBack(private val roomType: Int, private val roomId: String, private val context: Context, private val agoraToken: String,
                                   private val joinCallBack: JoinChatCallBack, private val isOpenChatRoom: Boolean = true) : TIMCallBack {
        /**
         * mRoomType must be set before joinAgoraChannel, because loadRoomData picks the radio or
         * normal room-info request from it.
         */
        override fun onSuccess() {
            mRoomType = roomType
            joinAgoraChannel(context, roomId, agoraToken, isOpenChatRoom, joinCallBack)
        }

        override fun onError(code: Int, desc: String) = joinCallBack.onFail(desc)
    }

    // 房间信息：保存房间和自己在房间中的状态，然后打开房间
    private class ChatRoomInfoCallback(private val isOpenChatRoom: Boolean, private val context: Context,
                                       private val joinCallBack: JoinChatCallBack) : Callback<ChatRoomInfo> {
        /**
         * The order matters: the host id and the first-seat host are stored before setStatusBean,
         * because initRole decides the RTC role from isRoomHost. A null or empty mic_list gives a
         * first-seat host of 0.
         */
        override fun onSuccess(code: Int, bean: ChatRoomInfo, extra: Int) {
            mChatRoomInfo = bean
            mUserHostInfo = bean.user_host
            setRoomHostId(bean.user_host.user_id)
            setFirstMicHostId(bean.mic_list?.firstOrNull()?.user_id ?: 0)
            chatMode = bean.host_info.way ?: 0
            mRoomGoodNumber = bean.host_info.room_good_number ?: 0
            isFollow = bean.host_info.is_follow
            // The screen state comes from the user's status record, so a closed public screen
            // holds back emoji entries from the first message on.
            mCloseChat = bean.user_status.screen
            setStatusBean(bean.user_status)
            ContextHolder.setInRoom(true)
            if (isOpenChatRoom) openRoom(context)
            joinCallBack.onSuccess()
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) = joinCallBack.onFail(msg)
    }

    // 自己上麦/下麦成功：更新麦位和RTC角色，并通知房间
    private open class MicCtrlCallback(switchMic: Boolean, invitedMic: Boolean, context: Context) : RoomCallback<UserInfo>(context) {
        /**
         * The status is stored before setMicPosition, so setRole applies the server's status
         * together with the new seat. Seat 0 announces DOWN_FROM_MIC and any other seat UP_TO_MIC,
         * using the nickname the server returned.
         */
        override fun onSuccess(code: Int, bean: UserInfo, extra: Int) {
            mStatusBean.status = bean.status
            setMicPosition(bean.type)
            if (bean.type == 0) sendMsg(MsgType.DOWN_FROM_MIC, bean.nickname + "下麦了", mChatId)
            else sendMsg(MsgType.UP_TO_MIC, bean.nickname + "上麦了", mChatId)
        }
    }

    private class RadioMicCtrlCallback(switchMic: Boolean, private val showFansGroup: () -> Unit, context: Context) :
        MicCtrlCallback(switchMic, false, context) {
        /**
         * A not-fans answer runs the caller's lambda instead of the usual toast; any other error
         * takes the RoomCallback path.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) =
            if (code == CODE_NOT_FANS) showFansGroup() else super.onError(msg, throwable, code)
    }

    private class ApplyMicCallback(context: Context) : RoomCallback<Int>(context) {
        /**
         * isApplyMic is cleared again only when APPLY_MIC_AGREE arrives for this user.
         */
        override fun onSuccess(code: Int, bean: Int, extra: Int) {
            isApplyMic = true
            sendMsg(MsgType.APPLY_MIC, bean.toString(), mChatId)
        }
    }

    /** Tells the room (a message of [type] about the user the server answered with) what a request did. */
    private open class TellRoomCallback(private val type: MsgType, context: Context, private val callback: ChatRoomBaseCallBack? = null,
                                        private val text: (UserInfo) -> String = { "" }) : RoomCallback<UserInfo>(context, callback) {
        // Announces the request's result to the room, with the user the server returned as target,
        // and only then reports success. The text defaults to empty.
        override fun onSuccess(code: Int, bean: UserInfo, extra: Int) {
            sendMsg(type, text(bean), mChatId, toUserInfo = bean)
            callback?.onSuccess()
        }
    }

    private class ChatDownCallback(callback: ChatRoomBaseCallBack?, userInfo: UserInfo, context: Context) :
        TellRoomCallback(MsgType.REMOVE_MIC, context, callback, { it.nickname + "被抱下麦" })

    private class MicCtrl4HostCallback(callback: ChatRoomBaseCallBack?, operate: Int, userInfo: UserInfo, context: Context) :
        TellRoomCallback(MsgType.INVITE_TO_MIC, context, callback, { "邀请" + it.nickname + "上麦" })

    // Example: type 1 with applyNum 5 broadcasts APPLY_MIC_AGREE with content "4"; type 0
    // broadcasts APPLY_MIC_DENY with the same count.
    private class ApplyMicOptCallback(type: Int, userInfo: UserInfo, applyNum: Int, callback: ChatRoomBaseCallBack, context: Context) :
        TellRoomCallback(if (type == 1) MsgType.APPLY_MIC_AGREE else MsgType.APPLY_MIC_DENY, context, callback, { (applyNum - 1).toString() })

    private class LockMicCallback(userInfo: UserInfo, context: Context) : TellRoomCallback(MsgType.LOCK_MIC, context)

    private class ChatBarleyCallback(userInfo: UserInfo, context: Context) : TellRoomCallback(MsgType.BAN_MIC, context)

    private class BanUserCallback(opt: Int, userInfo: UserInfo, context: Context) :
        TellRoomCallback(MsgType.BAN_USER_WORD, context, text = { it.nickname + if (it.speak == 1) "被禁言了" else "被解除禁言" })

    private class KickOutCallback(userInfo: UserInfo, context: Context) :
        TellRoomCallback(MsgType.KICK_OUT, context, text = { it.nickname + "被请出房间" })

    private class ClearMikeCallback(private val micWay: Int, context: Context) : RoomCallback<BaseBean>(context) {
        // The cleared seat travels in toUserInfo.type, since a CLEAR_MIKE message names no user.
        override fun onSuccess(code: Int, bean: BaseBean, extra: Int) = sendMsg(MsgType.CLEAR_MIKE, "", mChatId, toUserInfo = UserInfo(type = micWay))
    }

    private class CloseScreenCallback(private val type: Int) : RoomCallback<BaseBean>() {
        /**
         * The message also passes through onNewMsg on this client, which sets mCloseChat here as
         * it does for everyone else.
         */
        override fun onSuccess(code: Int, bean: BaseBean, extra: Int) =
            if (type == 1) sendMsg(MsgType.CLOSE_CHAT, "公屏已关闭", mChatId) else sendMsg(MsgType.OPEN_CHAT, "公屏已开启", mChatId)
    }

    private class OpenMicCallback(context: Context) : RoomCallback<Int>(context) {
        override fun onSuccess(code: Int, bean: Int, extra: Int) {
            // The status the server returns is stored, not the value that was requested.
            mStatusBean.status = bean
            setMicEnable(bean)
            sendMsg(MsgType.MIC_CTRL, "", mChatId)
        }
    }

    private class ChangeWayCallback : RoomCallback<Int>() {
        override fun onSuccess(code: Int, bean: Int, extra: Int) {
            chatMode = bean
            sendMsg(MsgType.UPDATE_CHAT_INFO, "", mChatId)
        }
    }

    // 房间已关闭：通知房间内的所有人
    private class SociatyCloseCallback(private val icon: String) : RoomCallback<BaseBean>() {
        /**
         * Read once when the request starts, so DELETE_GROUP goes to the room being closed even if
         * mChatId has changed by the time the answer arrives.
         */
        private val chatId = mChatId

        override fun onSuccess(code: Int, bean: BaseBean, extra: Int) = sendMsg(MsgType.DELETE_GROUP, icon, chatId)
    }

    private class WheatDownCallback : RoomCallback<HashMap<String, Long>>() {
        override fun onSuccess(code: Int, bean: HashMap<String, Long>, extra: Int) = sendMsg(MsgType.SET_MIC_COUNT_DOWN, Gson().toJson(bean), mChatId)
    }

    // 拿到对应角色的RTC Token：更新Token并切换角色
    private class RtcRoleCallback(private val type: Int) : RoomCallback<String>() {
        /**
         * The token is renewed before the role changes, so the new role runs with a token issued
         * for it.
         */
        override fun onSuccess(code: Int, bean: String, extra: Int) {
            mRtcEngine.renewToken(bean)
            mRtcEngine.setClientRole(if (type == 2) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE)
        }
    }

    private class ClearEmojiRunnable : Runnable {
        override fun run() {
            isEmojiClickEnable = true
        }
    }

    // 表情结果延时显示
    private class EmojiDelayRunnable(private val msg: MsgBean) : Runnable {
        /**
         * Checks mCloseChat when the delay ends, so an emoji whose delay spans a screen close is
         * not added.
         */
        override fun run() {
            if (mCloseChat != 1) {
                addWordList(msg)
                mUpdateCallBack?.onMsgUpdate(2, msg)
            }
        }
    }

    // Failures are only logged. The message was already handled locally, and nothing is retried or
    // rolled back.
    private class SendCallback : SendMsgListener {
        override fun onSendFail(code: Int, desc: String) = LogHelper.error("send: $code $desc")

        override fun onSendSuc(msg: TIMMessage) {}
    }

    // 声网事件：说话音量（本地用户的uid为0）和网络延时
    private class RtcEventHandler : IRtcEngineEventHandler() {
        /**
         * Agora reports the local speaker as uid 0, so it is renamed to this user's id. Example:
         * with own id 1234, speakers (0, 120) and (5678, 40) become {1234=120, 5678=40}; a later
         * duplicate uid overwrites an earlier one.
         */
        override fun onAudioVolumeIndication(speakers: Array<AudioVolumeInfo>, totalVolume: Int) {
            mCallback?.speaking(HashMap(speakers.associate { (if (it.uid == 0) AppSettings.getUserId() else it.uid) to it.volume }))
        }

        override fun onRtcStats(stats: RtcStats) {
            // lastmileDelay is Agora's delay from this device to the edge server, in milliseconds.
            mNetDelayCallBack?.onUpdateDelay(stats.lastmileDelay)
        }
    }

    // Server error codes compared by JoinChatRoomCallback for the password prompt and by
    // RadioMicCtrlCallback for the fans-group action.
    private const val CODE_ROOM_LOCKED = 1010
    private const val CODE_NOT_FANS = 1030
}
