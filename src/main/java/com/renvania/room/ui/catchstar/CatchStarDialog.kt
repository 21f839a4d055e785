/*
 * Switches pages by index 0 to 4, matching the order of the page list. openEggDialog instead shows
 * a buy dialog, passing 0, and closes this one. The companion values are read again at each call.
 */
package com.renvania.room.ui.catchstar

import com.renvania.base.bean.EggIndexBean
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.dialog.cj.CatchStarJackpotFragment

/** The catch-star game: home, record, rule, rank and prize pool; back on a page returns home. */
class CatchStarDialog : GamePagesDialog(listOf(CatchStarHomeFragment(), CatchStarRecordFragment(), CatchStarRuleFragment(),
    CatchStarRankingFragment(), CatchStarJackpotFragment()), 0) {

    fun openRecord() = page(1)

    fun openRule() = page(2)

    fun openRank() {
        page(3)
        (pages[3] as CatchStarRankingFragment).showRank()
    }

    fun openPrizePool() = page(4)

    fun goBack() = page(0)

    fun openEggDialog(bean: EggIndexBean) {
        // The buy dialog is shown on the parent manager before this dialog is dismissed.
        BuyCatchNumberDialog(bean, 0).show(parentFragmentManager)
        dismissDialog()
    }

    companion object {
        val roomId get() = ChatRoomManager.getRoomId()

        fun eggType() = CatchStarHelper.eggType
    }
}
