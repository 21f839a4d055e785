package com.renvania.voice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvania.base.helper.AppSettings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.junit.rules.ExternalResource
import stubserver.State
import stubserver.StubServer
import java.time.Duration

/** The stand-in server for one test, and waiting for the app's answers on the main thread. */
object TestEnv {

    private var tests = 0

    /** The stand-in server of one test. */
    class Server : ExternalResource() {
        lateinit var state: State
        lateinit var server: StubServer

        override fun before() {
            server = startServer()
            state = server.state
        }

        override fun after() = server.stop()

        /** A session of the seeded user, as if signed in. */
        fun signIn(userId: Int) {
            state.sessions["t$userId"] = userId
            AppSettings.loginToken = "t$userId"
        }
    }

    /** Starts the stand-in server and points the app at it through the proxy setting. */
    fun startServer(): StubServer {
        // Robolectric's clock restarts with each test while the app's objects keep the times they saw:
        // each test starts an hour later than the one before
        ShadowSystemClock.advanceBy(Duration.ofHours((++tests).toLong()))
        val server = StubServer.start(0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.port().toString())
        AppSettings.loadImDevelopBean().new_main = server.base()
        // ARouter starts once per JVM and keeps the first test's Application for navigation() without a context
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        return server
    }

    /** Runs the main looper until the value is non-null and true (or non-null), or fails after the timeout. */
    fun <T> await(timeoutMs: Long = 10000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = value()
            if (v != null && v != false) return v
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(10)
        }
    }

    /** The text of the latest toast, also when it shows a custom view (blankj ToastUtils). */
    fun toastText(): String? = ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.let { texts(it) }

    private fun texts(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).mapNotNull { texts(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
