/*
 * Checks the wallet reached from the Me tab as user 10001. It covers the spending and recharge
 * history, monthly income that expands into its entries, and a recharge that goes through PayTask.
 * wallet() opens the Me tab, taps the diamond row and waits until the balance shows 5000, so each
 * test starts from a loaded wallet.
 */
package com.renvania.voice.ui.pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.mine.IncomeDetailsActivity
import com.renvania.voice.ui.mine.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @get:Rule
    val server = TestEnv.Server()

    private fun wallet(): PaymengActivity {
        val wallet = MeTab.click<PaymengActivity>(MeTab.open(server, 10001), R.id.my_diamond_ll)
        TestEnv.await { MeTab.text(wallet, R.id.balance_tv) == "5000" }
        return wallet
    }

    @Test
    fun theWalletDetailShowsDiamondSpendingAndPaidRecharges() {
        val detail = MeTab.click<PropertyDetailActivity>(wallet(), R.id.detail_tv)
        // The detail screen's fragments map, in order, to the spending list and the recharge list.
        val (spending, recharges) = detail.supportFragmentManager.fragments.map { it.requireView().findViewById<View>(R.id.history_rv) }
        TestEnv.await { MeTab.texts(spending).containsAll(listOf("跑车 x1", "-1000钻石")) }
        // the one paid recharge: 300 diamonds and 10 more, as the row puts them side by side
        TestEnv.await { MeTab.texts(recharges).containsAll(listOf("+30010钻石", "-30金豆")) }
    }

    @Test
    fun incomeIsShownByMonthAndAMonthOpensToItsEntries() {
        val income = MeTab.click<IncomeDetailsActivity>(wallet(), R.id.income_tv)
        val months = income.findViewById<RecyclerView>(R.id.history_rv)
        // June's total of 7.50 is the sum of its two entries, 2.50 + 5.00.
        TestEnv.await { MeTab.texts(months).containsAll(listOf("2024-06", "7.50元", "2024-05", "250.00元")) }

        val june = months.getChildAt(0)
        val entries = june.findViewById<RecyclerView>(R.id.rv_profit_info)
        // A tap on the month row expands its entry list. The list has a header row, then one row
        // per entry with time, income, beans and ratio, newest first.
        june.performClick()
        assertEquals(View.VISIBLE, entries.visibility)
        assertEquals(listOf("时间", "收益(元)", "金豆", "比例", "2024-06-02 12:00", "2.50", "+50", "5%", "2024-06-01 12:00", "5.00", "+100", "5%"),
            MeTab.texts(entries))
        // bound again (collapsed), the month keeps one header row
        months.adapter!!.notifyDataSetChanged()
        assertEquals(View.GONE, TestEnv.await { months.getChildAt(0) }.findViewById<View>(R.id.rv_profit_info).visibility)
        assertEquals(1, MeTab.texts(months.getChildAt(0).findViewById(R.id.rv_profit_info)).count { it == "时间" })
    }

    @Test
    fun aRechargeIsOrderedAndPaidThroughAlipayWhichAnswersUnpaid() {
        val wallet = wallet()
        // No amount is chosen yet, so tapping pay only shows a toast.
        MeTab.tap(wallet, R.id.pay_tv)
        assertEquals("请选择充值金额", TestEnv.toastText())

        // Picks the second option. The order that follows carries total_amount=30.
        wallet.findViewById<RecyclerView>(R.id.option_rv).getChildAt(1).performClick()
        MeTab.tap(wallet, R.id.pay_tv)
        TestEnv.await { TestEnv.toastText() == "支付未完成" }
        assertTrue(PayTask.orders.last().endsWith("&total_amount=30"))
        val order = server.state.array("recharges").last().asJsonObject
        assertEquals(10001, order.get("user_id").asInt)
        // The payment answers unpaid. The order therefore stays at status 0, no diamonds are
        // added, and the wallet keeps showing 5000.
        assertEquals(0, order.get("status").asInt)
        assertEquals(5000, server.state.user(10001).get("diamond").asInt)
        TestEnv.await { MeTab.text(wallet, R.id.balance_tv) == "5000" }
    }
}
