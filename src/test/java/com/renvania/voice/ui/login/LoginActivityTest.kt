/*
 * Runs LoginActivity under Robolectric against the fake TestEnv.Server, covering phone and SMS
 * code sign-in, ID and password sign-in, empty fields and the third-party buttons. The way extra
 * picks which form opens, and both forms use the same two fields, the code field also taking the
 * password. Each click first idles the main looper for a second to get past the login button's tap
 * throttle. sendCode requests a code, waits for the success toast and the countdown, then reads
 * the code the server issued from server.state.smsCodes, so the sign-in tests can type a code that
 * is valid.
 */
package com.renvania.voice.ui.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.app.YPApplication
import com.renvania.voice.ui.PerfectPersonInfoActivity
import com.renvania.voice.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    @Before
    fun setUp() {        // behind the consent, as the splash leaves it
        (RuntimeEnvironment.getApplication() as YPApplication).initSDK()
    }

    /**
     * The explicit intent carries the way extra that picks the form.
     */
    private fun open(way: Int) = Robolectric.buildActivity(LoginActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("way", way)).setup().get()

    /**
     * In the ID form code_et takes the password, as idAndPasswordSignIn shows.
     */
    private fun LoginActivity.type(phone: String, code: String) {
        findViewById<EditText>(R.id.phone_et).setText(phone)
        findViewById<EditText>(R.id.code_et).setText(code)
    }

    private fun LoginActivity.click(id: Int) {
        // the login button ignores taps that follow each other within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    /**
     * getValue throws if the server issued no code for that number.
     */
    private fun sendCode(login: LoginActivity, phone: String): String {
        login.type(phone, "")
        login.click(R.id.get_code_tv)
        TestEnv.await { TestEnv.toastText() == "验证码发送成功" }
        // The button turns into a 60-second countdown once a code is sent.
        assertEquals("60s后重新发送", login.findViewById<TextView>(R.id.get_code_tv).text.toString())
        return server.state.smsCodes.getValue(phone)
    }

    @Test
    fun phoneAndSmsCodeSignInReachesTheMainScreenAndJoinsTheBigGroup() {
        val login = open(LoginActivity.LOGIN_WAY_PHONE)
        val code = sendCode(login, "13800000001")
        login.type("13800000001", code)
        login.click(R.id.login_ll)

        // TestEnv.await returns the intent once an activity has been started.
        val main = TestEnv.await { shadowOf(login).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(10001, AppSettings.userId)
        assertEquals("星河", AppSettings.getUserInfo()!!.nickname)
        assertTrue(AppSettings.loginToken.isNotEmpty())
        // Waits until the server records that user 10001 has joined the configured big group.
        TestEnv.await { server.state.imGroups["10001"]?.contains(AppSettings.loadImDevelopBean().imBigGroupID) }
    }

    @Test
    fun aNewPhoneNumberGoesToProfileCompletion() {
        val login = open(LoginActivity.LOGIN_WAY_PHONE)
        // A number with no account goes to profile completion, is flagged as a new user and
        // finishes the login screen.
        val code = sendCode(login, "13900000009")
        login.type("13900000009", code)
        login.click(R.id.login_ll)

        val next = TestEnv.await { shadowOf(login).nextStartedActivity }
        assertEquals(PerfectPersonInfoActivity::class.java.name, next.component!!.className)
        assertTrue(AppSettings.isNewUser)
        assertTrue(login.isFinishing)
    }

    @Test
    fun smsCodeNeedsElevenDigitsAndAWrongCodeIsRefused() {
        val login = open(LoginActivity.LOGIN_WAY_PHONE)
        // Ten digits, one short of eleven, so no code is requested.
        login.type("1380000000", "")
        login.click(R.id.get_code_tv)
        // The sleep and the idle give a request that went out anyway time to reach the server
        // before the check that none did.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.state.smsCodes.isEmpty())

        sendCode(login, "13800000001")
        // A wrong code is refused with a toast, and the button keeps its label.
        login.type("13800000001", "000000x")
        login.click(R.id.login_ll)
        TestEnv.await { TestEnv.toastText() == "验证码错误" }
        assertEquals("登录", login.findViewById<TextView>(R.id.login_tv).text.toString())
    }

    @Test
    fun idAndPasswordSignIn() {
        val login = open(LoginActivity.LOGIN_WAY_ID)
        assertEquals("账号密码登录", login.findViewById<TextView>(R.id.login_title_tv).text.toString())
        // The wrong password is refused first, then the right one signs user 10002 in.
        login.type("10002", "wrong")
        login.click(R.id.login_ll)
        TestEnv.await { TestEnv.toastText() == "账号或密码错误" }

        login.type("10002", "654321")
        login.click(R.id.login_ll)
        val main = TestEnv.await { shadowOf(login).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(10002, AppSettings.userId)
    }

    @Test
    fun emptyFieldsAreRefusedInBothForms() {
        val login = open(LoginActivity.LOGIN_WAY_ID)
        // Empty fields are refused at once with a toast, so no wait is needed.
        login.click(R.id.login_ll)
        assertEquals("手机号和密码不可为空", TestEnv.toastText())

        // This switches the form to the phone and SMS code one.
        login.click(R.id.pwd_login_tv)
        assertEquals("手机验证码登录", login.findViewById<TextView>(R.id.login_title_tv).text.toString())
        login.type("13800000001", "")
        login.click(R.id.login_ll)
        assertEquals("手机号和验证码不可为空", TestEnv.toastText())
        // Neither refusal started another screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun thirdPartySignInIsCancelledOrNeedsWeChat() {
        val login = open(LoginActivity.LOGIN_WAY_PHONE)
        // Robolectric has no WeChat client installed, so this sign-in stops at once with a toast.
        login.click(R.id.wx_login_btn)
        assertEquals("您没有安装微信客户端", TestEnv.toastText())

        login.click(R.id.qq_login_btn)
        // QQ sign-in ends as cancelled and does not mark the user as coming from a third party.
        TestEnv.await { TestEnv.toastText() == "登录取消" }
        assertFalse(AppSettings.isFromThird)
    }
}
