package com.renvania.voice

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renvania.base.bean.LocalUserBean
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvania.base.helper.AppSettings
import com.renvania.voice.app.YPApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.junit.rules.ExternalResource
import stubserver.State
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLEncoder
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

        /** The app signed in as the seeded user, as after a login: profile stored, IM signed in, in the big group. */
        fun signInWithIm(userId: Int) {
            signIn(userId)
            state.user(userId).addProperty("sig", "sig-$userId")
            AppSettings.userId = userId
            AppSettings.timSign = "sig-$userId"
            AppSettings.updateUserInfo(Gson().fromJson(state.user(userId), LocalUserBean::class.java))
            (RuntimeEnvironment.getApplication() as YPApplication).initSDK()
            await { state.imGroups["$userId"]?.contains(AppSettings.loadImDevelopBean().imBigGroupID) }
        }
    }

    /** Another user's client, calling the stand-in server and its IM service as curl would. */
    class Client(private val server: Server, val userId: Int) {
        private val session: String
        private var seen = 0

        init {
            server.state.sessions["t$userId"] = userId
            server.state.user(userId).addProperty("sig", "sig-$userId")
            session = im("login", "sig", "sig-$userId")["data"].asJsonObject["session"].asString
        }

        /** A call of the app's API as this user: the reply (code, msg, data). */
        fun api(method: String, vararg fields: String) = call(server.server, "/$method", "t$userId", *fields)

        fun im(op: String, vararg fields: String) = call(server.server, "/im/$op", null, "user", "$userId", *fields)

        /** Enters the room's IM group and sends the text there. */
        fun say(group: String, text: String) {
            im("joinGroup", "group", group)
            im("sendMsg", "type", "Group", "to", group, "text", text)
        }

        /** The texts of the messages of others that came since the last look. */
        fun received(): List<String> {
            val msgs = im("poll", "session", session, "after", "$seen")["data"].asJsonObject["msgs"].asJsonArray.map { it.asJsonObject }
            msgs.lastOrNull()?.let { seen = it["seq"].asInt }
            return msgs.map { it["text"].asString }
        }

        /** Waits for the next [n] messages of others; their texts. */
        fun next(n: Int = 1): List<String> {
            val got = ArrayList<String>()
            await { got.addAll(received()); got.size >= n }
            return got
        }
    }

    /** A POST of the form fields (name, value, ...) straight to the stand-in server; its JSON reply. */
    fun call(server: StubServer, path: String, token: String?, vararg fields: String): JsonObject {
        val connection = URL(server.base() + path).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        connection.doOutput = true
        if (token != null) connection.setRequestProperty("token", token)
        connection.outputStream.use { out ->
            out.write(fields.toList().chunked(2).joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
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
