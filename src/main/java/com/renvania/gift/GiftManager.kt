package com.renvania.gift

import com.renvania.base.bean.NobleOnlineBean
import com.renvania.base.bean.TopNotifyBean
import com.renvania.base.bean.UserInfo

/**
 * The room's entry effects and the notices shown across the top of the screen, queued in order for
 * the room screen's animation view: each with its kind (how it is shown) and its bean.
 */
object GiftManager {

    @JvmStatic
    fun getInstance() = this

    val queue = ArrayList<Pair<String, Any>>()

    /** The user's diamonds as the room last heard. */
    var balance = 0

    fun updateBalance(balance: Int) {
        this.balance = balance
    }

    private fun show(kind: String, bean: Any) {
        queue.add(kind to bean)
    }

    fun showEntry(user: UserInfo) = show("entry", user)

    fun showTopNotify(bean: TopNotifyBean) = show("topNotify", bean)

    fun showFullServiceGift(bean: TopNotifyBean) = show("fullServiceGift", bean)

    fun showFullService(bean: TopNotifyBean) = show("fullService", bean)

    fun showWinning(bean: TopNotifyBean) = show("winning", bean)

    fun showBigWinning(bean: TopNotifyBean) = show("bigWinning", bean)

    fun showGuardOpen(bean: TopNotifyBean) = show("guardOpen", bean)

    fun showFullServiceMsg(bean: TopNotifyBean) = show("fullServiceMsg", bean)

    fun showRecharge(bean: TopNotifyBean) = show("recharge", bean)

    fun showNoblePayment(bean: TopNotifyBean) = show("noblePayment", bean)

    fun showNobleOnline(bean: NobleOnlineBean) = show("nobleOnline", bean)
}
