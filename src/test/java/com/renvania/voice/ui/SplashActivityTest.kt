/*
 * Launches SplashActivity as the launcher would and follows consent, the advert countdown, the
 * host lookup with its backup, and the way on to login or the main screen. Each test has a fresh
 * StubServer; consentDialog waits for the UserAgreementDialog to show. Time is moved on by idling
 * the shadow main looper, and the next screen is read from the started intents. A test that needs
 * the main screen signs in first, since without a session the splash goes to login.
 */
package com.renvania.voice.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.renvania.base.web.WebActivity
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.login.LoginActivity
import com.renvania.voice.ui.login.UserAgreementDialog
import com.renvania.voice.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    /**
     * An ACTION_MAIN intent with the launcher category, as a tap on the app icon sends.
     */
    private fun launch(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    /**
     * The as? gives null until the latest dialog is the consent dialog, so await keeps looping
     * until then.
     */
    private fun consentDialog() = TestEnv.await { ShadowDialog.getLatestDialog() as? UserAgreementDialog }

    @Test
    fun agreeingShowsTheAdvertCountdownThenTheLoginScreen() {
        val splash = launch()
        consentDialog().findViewById<View>(R.id.agree_tv).performClick()
        val countDown = splash.findViewById<android.widget.TextView>(R.id.tv_count_down)
        TestEnv.await { countDown.visibility == View.VISIBLE }
        assertEquals("跳过 3", countDown.text.toString())
        // Agreeing registers the device once with the server.
        assertEquals(1, server.state.deviceCount)

        // Five seconds covers the three-second countdown; with no session the splash goes on to
        // login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = launch()
        consentDialog().findViewById<View>(R.id.refuse_tv).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun hostLookupFallsBackToTheBackupThenGivesUp() {
        // With the primary host failing, the splash still reaches consent through the backup host.
        server.server.failingHosts.add("primary.example")
        launch()
        consentDialog()

        // Clears the dialogs recorded by the first launch before the second one starts.
        ShadowDialog.reset()
        server.server.failingHosts.add("backup.example")
        launch()
        // With both hosts failing, the splash gives up and only shows this toast.
        TestEnv.await { TestEnv.toastText() == "域名获取失败,请检查网络并重新打开app~" }
    }

    /** A signed-in user's splash, agreed to, showing the advert. */
    private fun advertShown(): SplashActivity {
        // Signed in, so the splash goes to the main screen rather than to login.
        server.signIn(10001)
        val splash = launch()
        consentDialog().findViewById<View>(R.id.agree_tv).performClick()
        TestEnv.await { splash.findViewById<View>(R.id.tv_count_down).visibility == View.VISIBLE }
        return splash
    }

    @Test
    fun signedInUserFollowsTheAdvertToItsPageThroughTheMainScreen() {
        val splash = advertShown()

        // Tapping the advert image opens the main screen with skipType 2 and closes the splash.
        splash.findViewById<View>(R.id.bg_iv).performClick()
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(2, main.getIntExtra("skipType", 0))
        assertTrue(splash.isFinishing)

        // The main screen then opens the advert's page in WebActivity, with its url and title.
        val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val web = shadowOf(mainActivity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("http://web.example/promote/newcomer", web.getStringExtra("url"))
        assertEquals("新人福利", web.getStringExtra("title"))
    }

    @Test
    fun skipEndsTheCountdownAndEntersTheMainScreen() {
        val splash = advertShown()
        // Tapping the countdown skips the rest of it and opens the main screen at once.
        splash.findViewById<View>(R.id.tv_count_down).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
