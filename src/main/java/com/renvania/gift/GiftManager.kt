package com.renvania.gift

import android.content.Context
import android.view.View
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.GiftInfoBean
import com.renvania.base.bean.MsgGiftBean
import com.renvania.base.bean.NobleOnlineBean
import com.renvania.base.bean.TopNotifyBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.widget.GiftAnimView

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

    /** The room screen's gift layer, its send button and host avatar (where gifts fly from and to). */
    private var animView: GiftAnimView? = null
    private var sendGiftView: View? = null
    private var hostGiftView: View? = null

    /** Where each seat sits on screen: seat number -> (x, y). */
    val endPoints = HashMap<Int, Pair<Int, Int>>()

    /** The gifts on sale, and who a gift can go to (host and seated users). */
    var gifts: List<GiftBean.DataBean> = ArrayList()
    var micUsers = ArrayList<GiftInfoBean.ListBean>()
        private set

    fun setGiftAnimView(view: GiftAnimView) {
        animView = view
    }

    fun setSendGiftView(view: View) {
        sendGiftView = view
    }

    fun setHostGiftView(view: View) {
        hostGiftView = view
    }

    fun showEndPoint(position: Int, x: Int, y: Int) {
        endPoints[position] = x to y
    }

    fun setMicUsers(users: ArrayList<GiftInfoBean.ListBean>) {
        micUsers = users
    }

    /** Fetches the gifts on sale and the balance, then runs [onLoaded]. */
    fun loadGiftData(context: Context, onLoaded: () -> Unit) {
        NetService.getInstance(context).getGiftList(object : Callback<GiftInfoBean> {
            override fun onSuccess(code: Int, bean: GiftInfoBean, extra: Int) {
                gifts = bean.list
                balance = bean.balance
                onLoaded()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {}
        })
    }

    /** A gift sent in the room: shown on the gift layer, flying from seat [from] (-1: the sender) to seat [to]. */
    fun showGift(content: String, num: Int, url: String, icon: String, from: Int, to: Int) {
        show("gift", MsgGiftBean(giftNum = num, giftUrl = url, giftIcon = icon))
        animView?.show("$content x$num")
    }

    /** A chest gift's effect over seat [to]. */
    fun showGiftEffect(bean: MsgGiftBean?, to: Int) {
        if (bean != null) show("giftEffect", bean)
    }

    fun clearGiftQueue() = queue.clear()

    fun release() {
        clearGiftQueue()
        animView = null
        sendGiftView = null
        hostGiftView = null
        endPoints.clear()
    }
}
