/*
 * Robolectric tests of the withdrawal screen, reached from the Me tab through the wallet using the
 * MeTab helpers. withdrawal() opens the wallet once per test, then opens a fresh withdrawal screen
 * from it each time and waits for the balance. The tests bind an account, send a withdrawal and
 * check the records list, and check the amount against the screen's own rules and the server's.
 * The server's "withdrawals" array is read directly to confirm what was sent.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.mine.BindAliActivity
import com.renvania.voice.ui.mine.MeTab
import com.renvania.voice.ui.pay.PaymengActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CashWithdrawalActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    private lateinit var wallet: PaymengActivity

    /**
     * The withdrawal screen, reached from the wallet, its balance loaded. The server answers once the
     * screen is drawn, as it does on a phone: the pages fill in only views that exist.
     */
    private fun withdrawal(): CashWithdrawalActivity {
        // The wallet is opened on first use and reused, so later calls in the same test start from
        // the same wallet screen.
        if (!::wallet.isInitialized) wallet = MeTab.click(MeTab.open(server, 10001), R.id.my_diamond_ll)
        // Holds server.state's monitor while the screen is started and set up, so any server code
        // that locks the same object waits until the views exist.
        val screen = synchronized(server.state) { MeTab.click<CashWithdrawalActivity>(wallet, R.id.withdraw_tv) }
        // The balance text is empty until the server's answer has filled it in.
        TestEnv.await { MeTab.text(screen, R.id.tv_money) != "" }
        return screen
    }

    /** Types the amount and asks to withdraw it; [confirm]: answers the dialog that follows. */
    private fun CashWithdrawalActivity.withdraw(money: String, confirm: Boolean) {
        findViewById<EditText>(R.id.et_extract_number).setText(money)
        MeTab.tap(this, R.id.tv_start)
        // Without confirm, the screen's own checks are expected to answer with a toast, and no
        // dialog is touched.
        if (confirm) ShadowDialog.getLatestDialog().findViewById<View>(R.id.ensure_tv).performClick()
    }

    private fun withdrawals() = server.state.array("withdrawals")

    @Test
    fun aWithdrawalToTheBoundAlipayAccountIsSentAndListedInTheRecords() {
        val first = withdrawal()
        assertEquals("257.50", MeTab.text(first, R.id.tv_money))
        val bind = MeTab.click<BindAliActivity>(first, R.id.bind_tv)
        bind.findViewById<EditText>(R.id.name_et).setText("林晓")
        bind.findViewById<EditText>(R.id.idcard_et).setText("11010519900307283X")
        bind.findViewById<EditText>(R.id.account_et).setText("linxiao@example.com")
        MeTab.tap(bind, R.id.save_tv)
        TestEnv.await { bind.isFinishing }

        val screen = withdrawal()
        TestEnv.await { MeTab.text(screen, R.id.alipay_tv) == "linxiao@example.com" }
        assertEquals("修改信息", MeTab.text(screen, R.id.bind_tv))
        screen.findViewById<EditText>(R.id.et_extract_number).setText("100")
        // Typing 100 shows an amount actually received of 97.00.
        assertEquals("￥97.00", MeTab.text(screen, R.id.real_money_tv))
        screen.withdraw("100", true)
        TestEnv.await { screen.isFinishing }
        assertEquals("提现申请已提交，请等待审核", TestEnv.toastText())
        val sent = withdrawals()[0].asJsonObject
        // Status "0" is what the records list shows as 待审核.
        assertEquals(listOf("100.00", "支付宝", "0"), listOf("money", "way", "status").map { sent.get(it).asString })

        val next = withdrawal()
        // 257.50 minus the 100.00 sent leaves 157.50.
        assertEquals("157.50", MeTab.text(next, R.id.tv_money))
        val records = MeTab.click<CashOutRecordActivity>(next, com.renvania.base.R.id.right_tv)
        TestEnv.await { MeTab.texts(records.findViewById(R.id.list_rv)).containsAll(listOf("100.00", "待审核", "支付宝")) }
    }

    @Test
    fun theAmountIsCheckedOnTheScreenAndOnTheServer() {
        val screen = withdrawal()
        screen.withdraw("", false)
        assertEquals("请输入提现金额", TestEnv.toastText())
        screen.withdraw("99.99", false)
        assertEquals("提现金额需大于等于100元，请重新输入", TestEnv.toastText())
        screen.withdraw(".", false)
        // A lone "." counts as zero, so the received amount reads 0.00 and the minimum check
        // rejects it.
        assertEquals("￥0.00", MeTab.text(screen, R.id.real_money_tv))
        assertEquals("提现金额需大于等于100元，请重新输入", TestEnv.toastText())
        screen.withdraw("300", true)
        // 300 is above the 257.50 balance, so the server rejects it after confirmation.
        TestEnv.await { TestEnv.toastText() == "可提现余额不足" }
        screen.withdraw("100", true)
        TestEnv.await { TestEnv.toastText() == "请先绑定支付宝" }

        // Page 1 is the bank-card way; the start button's text changes with the page.
        screen.findViewById<ViewPager>(R.id.content_vp).currentItem = 1
        assertEquals("提现到银行卡", MeTab.text(screen, R.id.tv_start))
        screen.withdraw("100", true)
        TestEnv.await { TestEnv.toastText() == "请先绑定银行卡" }
        // No attempt above reached the server's withdrawals list.
        assertEquals(0, withdrawals().size())
    }
}
