/*
 * Robolectric tests of the settings screen, opened from the Me tab as user 10001. One test checks
 * the clearing of a cache file, the about screen, the update check before and after the server's
 * version code is raised, and the heartbeat switch, which is saved on the server. The other checks
 * that logout asks first and, only once confirmed, clears the token and the stored user and starts
 * the login screen.
 */
package com.renvania.voice.ui.mine.editinfo

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.login.LoginActivity
import com.renvania.voice.ui.mine.MeTab
import com.renvania.voice.ui.mine.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserSettingActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    /**
     * The heartbeat flag as stored in user 10001's record on the server: 1 on, 0 off.
     */
    private fun heartbeat() = server.state.user(10001).get("heartbeat").asInt

    /** Taps a button of the dialog on screen, which closes it. */
    private fun answer(button: Int) = ShadowDialog.getLatestDialog().run {
        findViewById<View>(button).performClick()
        assertFalse(isShowing)
    }

    @Test
    fun settingsClearTheCacheShowAboutCheckForUpdatesAndSwitchTheHeartbeatSignal() {
        val settings = MeTab.click<UserSettingActivity>(MeTab.open(server, 10001), R.id.setting_tv)
        assertEquals("手机换绑", MeTab.text(settings, R.id.phone_bind_tv))
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.pwd_setting_tv).visibility)

        // A file written into the cache dir before clearing, to check that clearing removes it.
        val cached = File(settings.cacheDir, "image_cache").apply { writeText("x") }
        MeTab.tap(settings, R.id.clear_cache_tv)
        assertFalse(cached.exists())
        assertEquals("清理成功", TestEnv.toastText())

        MeTab.tap(settings, R.id.about_tv)
        assertEquals(AboutActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        MeTab.tap(settings, R.id.update_tv)
        TestEnv.await { TestEnv.toastText() == "已是最新版本" }
        // Raising the server's version code makes the next check offer an update dialog instead of
        // the toast.
        server.state.root.getAsJsonObject("app_version").addProperty("version_code", 2021)
        MeTab.tap(settings, R.id.update_tv)
        TestEnv.await { ShadowDialog.getLatestDialog() as? ConfirmDialog }
        answer(R.id.ensure_tv)   // 立即更新
        // Confirming the update opens a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).nextStartedActivity.action)

        val switch = settings.findViewById<CompoundButton>(R.id.heart_st)
        assertTrue(switch.isChecked)
        MeTab.tap(settings, R.id.heart_ll)
        answer(R.id.cancel_tv)   // 确认关闭
        // Both the server flag and the switch must change after the dialog.
        TestEnv.await { heartbeat() == 0 && !switch.isChecked }
        MeTab.tap(settings, R.id.heart_ll)   // turning it on asks nothing
        TestEnv.await { heartbeat() == 1 && switch.isChecked }
    }

    @Test
    fun logoutAsksFirstThenEndsTheSessionAndOpensTheLoginScreen() {
        val settings = MeTab.click<UserSettingActivity>(MeTab.open(server, 10001), R.id.setting_tv)
        MeTab.tap(settings, R.id.exit_tv)
        answer(R.id.cancel_tv)
        // Cancelling leaves the session's token as it was.
        assertEquals("t10001", AppSettings.loginToken)

        MeTab.tap(settings, R.id.exit_tv)
        answer(R.id.ensure_tv)
        val login = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // After logout the token is empty and no user info is stored.
        assertEquals("", AppSettings.loginToken)
        assertNull(AppSettings.getUserInfo())
    }
}
