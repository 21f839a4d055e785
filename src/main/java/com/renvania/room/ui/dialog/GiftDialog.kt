/*
 * Lists GiftManager's gifts with the cached balance; a tap asks the server to send one of that
 * gift to the user set by showToUser, then stores the new balance, posts a GIFT message to the
 * room and closes the sheet.
 */
package com.renvania.room.ui.dialog

import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager

/** The gifts on sale with the user's balance; a tap sends one to the chosen user and tells the room (1004: to the pay screen). */
class GiftDialog : RowsDialog() {
    private var to = UserInfo()

    fun showToUser(nickname: String, userId: Int, face: String, showUsers: Boolean, fromCard: Boolean, mystery: Int, manager: FragmentManager) {
        // Only nickname, id, face and mystery are kept; the other arguments don't change the
        // sheet.
        to = UserInfo(nickname = nickname, user_id = userId, face = face, mystery = mystery)
        show(manager)
    }

    override fun fill() {
        titleTv.text = "送给 ${to.nickname}  余额 ${GiftManager.balance}"
        GiftManager.gifts.forEach { gift -> row("${gift.name}  ${gift.price}钻石") { send(gift) } }
    }

    private fun send(gift: GiftBean.DataBean) {
        // Taken before the request so the callback never needs the fragment, which may be detached
        // once the sheet is gone.
        val context = requireContext().applicationContext
        NetService.getInstance(context).sendGift(ChatRoomManager.getRoomId(), to.user_id, gift.id, 1, object : Callback<DiamondsBean> {
            override fun onSuccess(code: Int, bean: DiamondsBean, extra: Int) {
                // The balance the server returns replaces the cached one, so the next sheet's
                // title shows it.
                GiftManager.updateBalance(bean.balance.toInt())
                ChatRoomManager.sendMsg(MsgType.GIFT, "送给${to.nickname}", ChatRoomManager.getRoomId(),
                    MsgGiftBean(giftNum = 1, giftUrl = gift.url, giftIcon = gift.icon, giftPrice = gift.price, giftName = gift.name), toUserInfo = to)
                dismissDialog()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(context, msg)
                if (code == 1004) ARouter.getInstance().build("/app/pay").navigation()
            }
        })
    }
}
