/*
 * Pop-up that shows one room's host avatar, nickname and gender over an animated background and
 * vibrates the device while it is open. Both buttons ask ChatRoomManager to join bean.room_id and
 * close the dialog at once, without waiting for the join result; the left button also passes
 * false. Any close stops the vibration and then runs showNest.
 */
package com.renvania.voice.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.VibrateUtils
import com.renvania.base.bean.HeartbeatRoomsBean
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.helper.ImageLoader
import com.renvania.base.widget.SexView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

/**
 * 心动房间
 *
 */
class HeartbeatRoomDialog(private val bean: HeartbeatRoomsBean.HeartbeatRoom,private val showNest:()->Unit) : BaseDialogFragment() {

    override fun getLayoutRes() = R.layout.dialog_heartbeat_room

    override fun bindView(v: View) {
        ImageLoader.loadSvga(context,v.findViewById(R.id.bg_iv),"bg_heartbeat_dialog.svga",1)
        ImageLoader.loadRoundImage(requireContext(),bean.face,v.findViewById(R.id.face_iv),10f)
        v.findViewById<TextView>(R.id.nick_tv).text = bean.nickname
        v.findViewById<SexView>(R.id.sex_iv).setSeleted(bean.gender)
        // The pattern alternates wait and vibrate durations in milliseconds, and a repeat index of
        // -1 plays it only once; onDismiss cancels it if it is still running.
        VibrateUtils.vibrate(longArrayOf(200,1000,500,1000,500,1000),-1)

        v.findViewById<TextView>(R.id.right_tv).setOnClickListener {
            ChatRoomManager.joinChat(requireContext(),bean.room_id,object : JoinChatCallBack{
                override fun onSuccess() {
                }

                override fun onFail(msg: String) {
                }

            })
            dismissAllowingStateLoss()

        }
        v.findViewById<TextView>(R.id.left_tv).setOnClickListener {
            ChatRoomManager.joinChat(requireContext(),bean.room_id,false,object : JoinChatCallBack{
                override fun onSuccess() {
                }

                override fun onFail(msg: String) {
                }

            })
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both button paths reach this through dismissAllowingStateLoss, so showNest runs once after
     * each close, whichever way the dialog was closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        VibrateUtils.cancel()
        showNest.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
