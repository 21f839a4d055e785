package com.renvania.room.ui.catchstar

import com.renvania.base.bean.EggIndexBean
import com.renvania.room.ChatRoomManager
import com.renvania.room.ui.dialog.cj.BuyXHQFragment
import com.renvania.room.ui.dialog.cj.CJHomeFragment

/**
 * The lamp game (点亮神灯, 许愿) of the lamp [lamp] (1 阿拉丁神灯, 2 宝莲灯, 3 琉璃灯, its egg level): home,
 * record, rule, rank, prize pool, hammer shop and wishing pool; back on a page returns home.
 */
class CJDialog(lamp: Int = 1, start: Int = 0) : GamePagesDialog(listOf(CJHomeFragment(), RecordFragment(), RuleFragment(),
    RankingFragment(), CjJackpotFragment(), BuyXHQFragment(), IntegralHomeFragment()), start) {

    init {
        type = lamp
    }

    fun goBack() = page(0)

    fun showRecord() = page(1)

    fun showRule() = page(2)

    fun showRank() {
        page(3)
        (pages[3] as RankingFragment).showRank()
    }

    fun showPrizePool() = page(4)

    fun showBuyHammer(bean: EggIndexBean) {
        page(5)
        (pages[5] as BuyXHQFragment).showBuy(bean)
    }

    companion object {
        /** The wishing pool's page. */
        const val POOL = 6

        var type = 1

        val roomId get() = ChatRoomManager.getRoomId()
    }
}
