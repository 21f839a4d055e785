/*
 * Opens the me tab of MainActivity through MeTab.open for a user on the fake TestEnv.Server and
 * checks the profile it shows, copying the ID, the screen each entry starts and what a click does
 * once the saved profile is gone. The intents are read from the application's shadow, so starts
 * made through any context in the app are seen. The tests for each entry click them in list order
 * and keep each started intent at the same index, so their extras can be checked by position
 * afterwards.
 */
package com.renvania.voice.ui.main

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.renvania.base.helper.AppSettings
import com.renvania.base.web.WebActivity
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.BlackListActivity
import com.renvania.voice.ui.FriendActivity
import com.renvania.voice.ui.GiftHistoryActivity
import com.renvania.voice.ui.InviteCodeActivity
import com.renvania.voice.ui.login.LoginActivity
import com.renvania.voice.ui.mine.CallOnActivity
import com.renvania.voice.ui.mine.MeTab
import com.renvania.voice.ui.mine.editinfo.UserSettingActivity
import com.renvania.voice.ui.mine.feedback.FeedbackActivity
import com.renvania.voice.ui.mine.identity_authentication.BaiDuAuthenticationActivity
import com.renvania.voice.ui.mine.level.NewLevelActivity
import com.renvania.voice.ui.mine.people_rank.RedPeopleRankActivity
import com.renvania.voice.ui.mine.user_homepage.UserHomepageActivity
import com.renvania.voice.ui.noble.NobleCenterActivity
import com.renvania.voice.ui.pay.PaymengActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @get:Rule
    val server = TestEnv.Server()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * User 10001 has a pretty number and the gift figures checked below.
     */
    private fun meTab() = MeTab.open(server, 10001)

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theMeTabShowsTheProfileWithItsLevelsAndFiguresAndCopiesTheId() {
        val main = meTab()
        assertTrue(main.findViewById<View>(R.id.tab_mine).isSelected)
        // With a pretty number the ID line shows it rather than the user id, along with its badge.
        assertEquals("ID:8888", main.text(R.id.tv_user_id))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_liang).visibility)
        // received 5150 diamonds of gifts, sent 1000
        assertEquals("魅力6", main.text(R.id.charm_iv))
        assertEquals("财富2", main.text(R.id.wealth_iv))
        assertEquals("1", main.text(R.id.tv_visit_count))
        assertEquals("2", main.text(R.id.tv_fans_nub))
        assertEquals("1", main.text(R.id.tv_follow_nub))
        assertEquals("星河", AppSettings.getUserInfo()!!.nickname)

        // The copy puts the bare number on the clipboard, without the label.
        main.findViewById<View>(R.id.id_copy_tv).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("8888", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", TestEnv.toastText())

        // without a pretty number the ID is the user id
        val plain = MeTab.open(server, 10002)
        assertEquals("ID:10002", plain.text(R.id.tv_user_id))
        plain.findViewById<View>(R.id.id_copy_tv).performClick()
        assertEquals("10002", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun eachEntryOfTheTabOpensItsScreen() {
        val main = meTab()
        // The list order is what the index checks below depend on: charm 0, wealth 1, fans 7,
        // follows 8, home page 12, noble 13, the two rankings last.
        val entries = listOf(
            R.id.charm_ll to NewLevelActivity::class.java, R.id.wealth_ll to NewLevelActivity::class.java,
            R.id.black_tv to BlackListActivity::class.java, R.id.my_diamond_ll to PaymengActivity::class.java,
            R.id.code_tv to InviteCodeActivity::class.java, R.id.invite_tv to WebActivity::class.java,
            R.id.ll_call_on to CallOnActivity::class.java, R.id.rl_fans to FriendActivity::class.java,
            R.id.rl_follow to FriendActivity::class.java, R.id.setting_tv to UserSettingActivity::class.java,
            R.id.authentication_tv to BaiDuAuthenticationActivity::class.java, R.id.anchor_center_tv to FeedbackActivity::class.java,
            R.id.rl_user_information to UserHomepageActivity::class.java, R.id.open_noble_iv to NobleCenterActivity::class.java,
            R.id.help_tv to WebActivity::class.java, R.id.rl_gift_history to GiftHistoryActivity::class.java,
            R.id.gx_rank_ll to RedPeopleRankActivity::class.java, R.id.ml_rank_ll to RedPeopleRankActivity::class.java
        )
        val started = entries.map { (id, screen) ->
            main.findViewById<View>(id).performClick()
            // TestEnv.await returns the intent once one has been started.
            val intent = TestEnv.await { shadowOf(app).nextStartedActivity }
            assertEquals(screen.name, intent.component!!.className)
            intent
        }
        // Charm opens levels with type 1 and wealth with type 2.
        assertEquals(listOf(1, 2), started.take(2).map { it.getIntExtra("type", 0) })
        // The fans entry passes fans true and the follows entry passes false.
        assertEquals(listOf(true, false), started.slice(7..8).map { it.getBooleanExtra("fans", false) })
        assertEquals("10001", started[12].getStringExtra("user_id"))
        assertEquals(1, started[13].getIntExtra("rank_id", 0))
        // The two ranking entries pass type 1 and type 0.
        assertEquals(listOf(1, 0), started.takeLast(2).map { it.getIntExtra("type", -1) })
    }

    @Test
    fun aClickWithoutTheSavedProfileEndsTheSessionAndOpensTheLoginScreen() {
        val main = meTab()
        // With the saved profile cleared, a click that needs it ends the session instead.
        AppSettings.clearUserInfo()
        main.findViewById<View>(R.id.black_tv).performClick()

        val login = TestEnv.await { shadowOf(app).nextStartedActivity }
        assertEquals("个人信息已失效，请重新登录", TestEnv.toastText())
        assertEquals("", AppSettings.loginToken)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, and the login token is
        // emptied.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
