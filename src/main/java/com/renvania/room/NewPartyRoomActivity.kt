/*
 * Hosts the party room screen: a two-page pager with a ChatRoomFragment and a RoomUsersFragment,
 * while the room service stays in the foreground. initView starts the service with the room
 * notification and dispatches the in-room state to ChatRoomManager. finish switches the service to
 * the general notification and dispatches the minimised state. New intents, gift requests and
 * activity results are passed on to the one chatRoomFragment.
 */
package com.renvania.room

import android.content.Intent
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.imuxuan.floatingview.FloatingView
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ImageLoader
import com.renvania.room.ui.chatroom.ChatRoomFragment
import com.renvania.room.ui.chatroom.RoomUsersFragment
import org.greenrobot.eventbus.EventBus

@Route(path = "/room/party")
/**
 * Describe: 派对房间
 */
class NewPartyRoomActivity : BaseActivity() {

    /**
     * Set only in initView. onNewIntent, finish and onActivityResult read it, so they depend on
     * initView having run first.
     */
    private lateinit var chatRoomFragment: ChatRoomFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_new_room
    }

    override fun initView() {
        initStatusBar(false, false)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        /*跳转到派对房后隐藏最小化窗口*/
        FloatingView.get().remove()

        val roomService = RoomServiceManager.getRoomService(application, true)
        // Id 110 goes with the room-specific notification, which is built from
        // ChatRoomManager.getRoomId().
        roomService?.startForeground(110, roomService.buildRoomNotification(ChatRoomManager.getRoomId()))

        // A recreated screen gets its pages back from the fragment manager (getItem is not asked
        // for them), so the restored ChatRoomFragment is the one kept.
        chatRoomFragment = supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().firstOrNull() ?: ChatRoomFragment()
        // Page 0 is the chat room and page 1 is the user list. showGiftDialog depends on this
        // order.
        val fragmentList = listOf<Fragment>(chatRoomFragment, RoomUsersFragment())

        val contentVp = findViewById<ViewPager>(R.id.content_vp)
        // behavior 1: only the current fragment is resumed
        contentVp.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragmentList.size

            override fun getItem(position: Int): Fragment {
                // Hands back the prebuilt instances rather than new ones, so page 0 is the
                // chatRoomFragment field.
                return fragmentList[position]
            }
        }

        ChatRoomManager.disPatchInRoom()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch into this running activity dispatches the in-room state again and refreshes
        // the music status, without rebuilding the pages.
        ChatRoomManager.disPatchInRoom()
        chatRoomFragment.refreshMusicStatus()
    }

    /**
     * A finish while still in the room dispatches the min-window state and keeps the service in the foreground under id
     * 111.
     */
    override fun finish() {
        super.finish()
        if (ChatRoomManager.isInRoom()) ChatRoomManager.disPatchMinWindow()
        val roomService = RoomServiceManager.getRoomService(application, true)
        roomService?.startForeground(111, roomService.buildNotification())
        chatRoomFragment.releaseResources()
    }

    fun refreshRoomBg(bg: String) {
        ImageLoader.loadImage(
            this,
            bg,
            findViewById<SimpleDraweeView>(R.id.chat_bg),
            R.drawable.common_bg_room_default
        )
    }

    fun showGiftDialog(userInfo: UserInfo) {
        // Moves to page 0 first, so the chat room page is showing when the ShowSendGiftBean event
        // is posted to EventBus.
        findViewById<ViewPager>(R.id.content_vp).setCurrentItem(0, true)
        EventBus.getDefault().post(ShowSendGiftBean(userInfo))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base handling, results are also passed on to chatRoomFragment.
        chatRoomFragment.onActivityResult(requestCode, resultCode, data)
    }
}
