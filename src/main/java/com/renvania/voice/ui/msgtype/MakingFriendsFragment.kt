/*
 * Runs a friend-making message square: a scrolling list of posts plus a pinned headline banner
 * above it. The list is filled once by getData through loadData. The banner is filled by
 * getSquareHeadInfo each time the page becomes visible. Live IM pushes arrive in onNewMsg, which
 * appends them to the list and, for top-type posts, redraws the banner. Sending goes through
 * sendMsg; the open_iv toggle decides between a free common post and a paid top post. headlineCost
 * is shared by the banner price text and the confirm dialog. initRecyclerView must run before any
 * fetch result or push arrives, because it creates the adapter and registers the listener.
 */
package com.renvania.voice.ui.msgtype

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MakeFriendBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.NewMakeFriendBean
import com.renvania.base.core.BaseLazyFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.core.im.IMManager
import com.renvania.base.core.im.MsgListener
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.KeyboardUtils
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.decoration.ChatLineDecoration
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.chatting_activity_making_friends.*

class MakingFriendsFragment  : BaseLazyFragment(), MsgListener {

    // Assigned only in initRecyclerView; getData and onNewMsg use it, so they depend on initView
    // having run first.
    private lateinit var adapter: MakingFriendsAdapter
    // Flipped by open_iv; when true, send_btn asks for confirmation and sends TYPE_TOP_MSG,
    // otherwise it sends TYPE_COMMON_MSG at once.
    private var isOpenSendTopMsg=false
    // Starts at 100 and is overwritten by getSquareHeadInfo and by the MsgBean overload of
    // updateTopMsg, so the dialog shows the latest known price.
    private var headlineCost:Int=100



    // Loads only the message list; the headline banner is fetched separately from
    // setUserVisibleHint.
    override fun loadData() {
            getData()
    }

    override fun initView(view: View) {
        // Must come first so the adapter exists before any click or pushed message can reach it.
        initRecyclerView()
        send_btn.setOnClickListener {
            // Top posts cost diamonds, so the user confirms first; with no update yet the dialog
            // quotes the default 100.
            if (isOpenSendTopMsg) {
                val confirmDialog = ConfirmDialog(requireContext())
                confirmDialog.setTitleText("友情提示")
                confirmDialog.setContentText("本条交友消息需花费"+headlineCost+"钻石，是否发送？")
                confirmDialog.setCancelButton("取消", View.OnClickListener {
                    confirmDialog.dismiss()
                })
                confirmDialog.setConfirmButton("确定", View.OnClickListener {
                    sendMsg(TYPE_TOP_MSG)
                    confirmDialog.dismiss()
                })
                confirmDialog.show()
            } else {
                sendMsg(TYPE_COMMON_MSG)
            }
        }
        // The selected state mirrors the flag, so the icon shows which type the next send will
        // use.
        open_iv.setOnClickListener {
            if (isOpenSendTopMsg) {
                isOpenSendTopMsg = false
                open_iv.isSelected = false
            } else {
                isOpenSendTopMsg = true
                open_iv.isSelected = true
            }
        }



    }




    private fun initRecyclerView() {
        adapter =MakingFriendsAdapter(requireActivity())
        common_msg_rl.layoutManager = LinearLayoutManager(requireContext())
        common_msg_rl.adapter = adapter
        common_msg_rl.addItemDecoration(ChatLineDecoration())
        // From here on, pushed messages reach onNewMsg; onDestroyView unregisters.
        IMManager.addListener(this)
    }





    // type is TYPE_COMMON_MSG or TYPE_TOP_MSG; common posts are rate-limited, while top posts skip
    // the limit.
    private fun sendMsg(type: String) {

        // Blank input stops before the throttle timestamp or any request is touched.
        if (word_chat_btn.text!!.isEmpty()) {
            ToastHelper.showToast(requireContext(), "交友内容不能为空哦~")
            return
        }

        if (type != TYPE_TOP_MSG) {
            val currTime = System.currentTimeMillis()
            // For example, a last send at 10 000 ms and now 13 000 ms gives 3 000 < 5 000, which
            // is rejected with the timestamp unchanged; at 15 000 ms the gap is exactly 5 000 and
            // passes.
            if (currTime - AppSettings.sendSquareTime < 5 * 1000) {
                ToastHelper.showToast(requireContext(), "连续发送时间间隔不能低于5S")
                return
            }
            // Stored before the request resolves, so a failed send still starts a new 5-second
            // window; being in AppSettings, it outlives this fragment.
            AppSettings.sendSquareTime = currTime
        }


        NetService.getInstance(requireContext()).chatSquare(
            type,
            word_chat_btn.text.toString(),
            object : Callback<BaseBean> {
                override fun onSuccess(code: Int, result: BaseBean, extra: Int) {
                    // Input is cleared only on success, so a failed post keeps its text for retry.
                    word_chat_btn.setText("")
                    word_chat_btn.clearFocus()
                }

                override fun onError(msg: String, e: Throwable, errorCode: Int) {
                    ToastHelper.showToast(requireContext(), msg)
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            })

        // Runs right after dispatch, without waiting for the server reply.
        KeyboardUtils.hideKeyboard(word_chat_btn)

    }


    private fun getData() {
        NetService.getInstance(requireContext())
            .getMakeFriengMsgList(object : Callback<List<MakeFriendBean>> {
                override fun onSuccess(code: Int, result: List<MakeFriendBean>, extra: Int) {
                    // Replaces the whole list, then jumps to the newest entry at the bottom.
                    adapter.setData(result)
                    common_msg_rl.scrollToPosition(adapter.itemCount - 1)
                }

                // Failures are silent; the list keeps whatever it showed before.
                override fun onError(msg: String, e: Throwable, errorCode: Int) {}

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            })
    }


    private fun getSquareHeadInfo() {
        NetService.getInstance(requireContext()).getSquareHeadInfo(object : Callback<NewMakeFriendBean> {
            override fun onSuccess(code: Int, result: NewMakeFriendBean, extra: Int) {
                // The price is taken from the server before the banner is drawn, because the
                // MakeFriendBean overload does not set headlineCost itself.
                headlineCost = result.headline_cost


                //更新发布内容
                updateTopMsg(result.headline)
            }

            override fun onError(msg: String, e: Throwable, errorCode: Int) {
                // A blank bean goes to the overload that hides the banner when user_id is 0.
                updateTopMsg(MakeFriendBean())
            }

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }


        })
    }




    companion object {
        /**
         * String codes sent to chatSquare and compared against the type of incoming pushes.
         */
        const val TYPE_COMMON_MSG="0"
        const val TYPE_TOP_MSG="1"

        fun getIntent(context: Context): Intent {
            return Intent(context, MakingFriendsFragment::class.java)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_making_friends
    }


    // Returns false for empty text, unparsable JSON, other chat ids or a null opt. Any non-null
    // opt in the big group returns true, even when nothing is shown.
    override fun onNewMsg(message: String): Boolean {
        if (TextUtils.isEmpty(message)) return false
        val newMsgBean: MsgBean? = try {
            Gson().fromJson(
                message,
                MsgBean::class.java
            )
        } catch (e: Exception) {
            return false
        }
        newMsgBean?.let {
            if (it.chatId != AppSettings.loadImDevelopBean().imBigGroupID) return false
            if (it.opt == null) return false
            when (it.opt) {
                // 全服消息下发
                MsgType.FULL_SERVICE_MSG -> {
                    // type is compared through its string form, so a type of 1 matches "1".
                    if ("${it.type}" == TYPE_TOP_MSG) {  //等于1为置顶消息
                        adapter.addMessages(listOf(it))
                        common_msg_rl.scrollToPosition(adapter.itemCount - 1)
                        updateTopMsg(it)
                    } else {
                        adapter.addMessages(listOf(it))
                        common_msg_rl.scrollToPosition(adapter.itemCount - 1)
                    }
                }
                else -> {
                }
            }
            return true
        } ?: return false
    }



    private fun updateTopMsg(newMsgBean: MsgBean) {
        // A missing headline_cost falls back to 100 and replaces the previous price.
        headlineCost = newMsgBean.headline_cost ?: 100
        top_msg_rl.visibility = View.VISIBLE
        top_msg_rl.setOnClickListener {
            // A real room id (non-empty and not "0") joins that room unless it is the current one;
            // otherwise the click opens the sender's homepage.
            if (!TextUtils.isEmpty(newMsgBean.roomId) && newMsgBean.roomId != "0") {
                if (newMsgBean.roomId == ChatRoomManager.getRoomId()) { // 已经在该房间
                    ToastHelper.showToast(requireContext(), "您已在该房间")
                } else {
                    ChatRoomManager.joinChat(
                        requireContext(),
                        newMsgBean.roomId,
                        object : JoinChatCallBack {
                            // Success needs no action here; only failures are reported.
                            override fun onSuccess() {

                            }

                            override fun onFail(msg: String) {
                                ToastHelper.showError(requireContext(), msg)
                            }
                        }
                    )
                }
            } else {
                ARouter.getInstance().build("/app/userhomepage")
                    .withString("user_id","${newMsgBean.fromUserInfo.user_id}")
                    .withString("user_name",newMsgBean.fromUserInfo.nickname)
                    .withString("user_face",newMsgBean.fromUserInfo.face)
                    .navigation()
            }
        }
        ImageLoader.loadCircleImage(requireContext(), newMsgBean.fromUserInfo.face, header_iv)
        name_tv.text = newMsgBean.fromUserInfo.nickname
        msg_tv.text = newMsgBean.content
        // The selected state switches on past 15 characters, so a 16-character post is selected
        // and a 15-character one is not.
        if (newMsgBean.content.length > 15) {
            msg_tv.isSelected = true
        } else {
            msg_tv.isSelected = false
        }
        // The medal view is hidden when there is no medal URL, so an older medal is not left on
        // screen.
        if (newMsgBean.fromUserInfo.medal.isNullOrEmpty()) {
            medal_iv.visibility = View.GONE
        } else {
            medal_iv.visibility = View.VISIBLE
            ImageLoader.loadImage(requireContext(), newMsgBean.fromUserInfo.medal, medal_iv)
        }
        iv_level.setWealthLevel(newMsgBean.fromUserInfo.wealth_level.grade)
        //价格更新
        price_tv.text="（"+headlineCost+"钻石/次，30分钟）"
    }





    // Fed from getSquareHeadInfo; user_id 0 means no headline, so the banner is hidden and no
    // click handler is set.
    private fun updateTopMsg(newMsgBean: MakeFriendBean) {
        if (newMsgBean.user_id == 0) {
            top_msg_rl.visibility = View.GONE
            return
        } else {
            top_msg_rl.visibility = View.VISIBLE
        }


        top_msg_rl.setOnClickListener {
            if (!TextUtils.isEmpty("${newMsgBean.room_id}")) {
                // room_id 0 opens the poster's homepage; a match with the current room, compared
                // as a string, only shows a toast; any other id joins that room.
                if (newMsgBean.room_id==0) {
                    ARouter.getInstance().build("/app/userhomepage")
                        .withString("user_id","${newMsgBean.user_id}")
                        .withString("user_name",newMsgBean.nickname)
                        .withString("user_face",newMsgBean.face)
                        .navigation()

                }else if ("${newMsgBean.room_id}" == ChatRoomManager.getRoomId()) { // 已经在该房间
                    ToastHelper.showToast(requireContext(), "您已在该房间")
                } else {
                    ChatRoomManager.joinChat(
                        requireContext(),
                        "${newMsgBean.room_id}",
                        object : JoinChatCallBack {
                            override fun onSuccess() {

                            }

                            override fun onFail(msg: String) {
                                ToastHelper.showError(requireContext(), msg)
                            }
                        }
                    )
                }
            }
        }


        ImageLoader.loadCircleImage(requireContext(), newMsgBean.face, header_iv)
        name_tv.text = newMsgBean.nickname
        msg_tv.text = newMsgBean.content
        // The threshold here is 20 characters, against 15 in the MsgBean overload.
        if (newMsgBean.content.length > 20) {
            msg_tv.isSelected = true
        } else {
            msg_tv.isSelected = false
        }
        if (newMsgBean.medal.isNullOrEmpty()) {
            medal_iv.visibility = View.GONE
        } else {
            medal_iv.visibility = View.VISIBLE
            ImageLoader.loadImage(requireContext(), newMsgBean.medal, medal_iv)
        }
        // Unlike the MsgBean overload, wealth_level is passed directly rather than through a grade
        // field.
        iv_level.setWealthLevel(newMsgBean.wealth_level)
        //价格更新
        price_tv.text="（"+headlineCost+"钻石/次，30分钟）"
    }




    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering stops pushes from touching views after they are destroyed.
        IMManager.removeListener(this)
    }



    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The banner refreshes on every return to this page, but only once the view exists and the
        // fragment is initialised; earlier visibility changes are skipped.
        if(isVisibleToUser){//当前页面显示
            if(isViewCreated&&isInitialized){
                getSquareHeadInfo()
            }
        }
    }

    private val barrageAdapter: MakingFriendsBarrageAdapter by lazy {
        MakingFriendsBarrageAdapter(
            null,
            requireContext()
        )
    }



}
