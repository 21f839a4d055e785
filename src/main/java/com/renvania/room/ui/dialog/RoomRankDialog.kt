/*
 * Shows the room's rank boards as tabbed pages, adding a guard board when the room type is 2, and
 * closes itself when a CloseAllDialogBean event arrives.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.fragment.app.Fragment
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.chatroom.RadioRankListFragment
import com.renvania.room.ui.chatroom.RoomRankTypeFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The room's boards: charm and contribution, and in a radio room the host's guards. */
class RoomRankDialog : BaseBottomDialog() {

    override fun getLayoutRes() = R.layout.room_dialog_room_rank

    override fun bindView(v: View) {
        val pages = arrayListOf<Fragment>(RoomRankTypeFragment.newInstance(RoomRankTypeFragment.RANK_TYPE_ML),
            RoomRankTypeFragment.newInstance(RoomRankTypeFragment.RANK_TYPE_GX))
        val titles = arrayListOf("魅力榜", "贡献榜")
        // Type 2 adds the third page and its title together, keeping both lists the same length
        // for showPages.
        if (ChatRoomManager.mRoomType == 2) {
            pages.add(RadioRankListFragment())
            titles.add("守护榜")
        }
        showPages(childFragmentManager, v.findViewById(R.id.content_vp), v.findViewById(R.id.title_tab), pages, titles)
    }

    /**
     * Delivered on the main thread, as dismissing a dialog must run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAll(bean: CloseAllDialogBean) = dismissDialog()
}
