/*
 * Drives JsBridgeWebActivity under Robolectric, where the web view never loads or runs a page.
 * Each test opens the activity through its ARouter route, with the TestEnv server rule signing a
 * user in. It then plays the page's part by calling the registered JavaScript interfaces through
 * reflection and by invoking the shadowed web and chrome clients directly. Outcomes are read from
 * the Agora manager's engine, the shadow application's started intents, toasts and the last
 * JavaScript the activity evaluated. open must run before any helper that touches page or webView,
 * because controller is lateinit. tearDown leaves any room and clears the session so the shared
 * singletons start empty in the next test.
 */
package com.renvania.base.web

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.google.gson.JsonParser
import com.renvania.base.AgoraManager
import com.renvania.base.dialog.ShareDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.UserSession
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.renvania.voice.ui.pay.PaymengActivity
import com.sobot.chat.SobotApi
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.io.ByteArrayOutputStream

/** The photo album: Robolectric's media store refuses the wildcard image type that the saving code gives it. */
class Album : ContentProvider() {
    /**
     * Receives whatever the image-saving code writes to the row it inserted; the last test reads
     * it back.
     */
    val photo = ByteArrayOutputStream()

    /**
     * Appends "1" to the given uri and registers photo as the shadow resolver's output stream for
     * that uri. Opening the returned uri for writing therefore lands the bytes in photo.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        Uri.withAppendedPath(uri, "1").also { shadowOf(context!!.contentResolver).registerOutputStream(it, photo) }

    override fun onCreate() = true
    /**
     * Queries give no cursor and no type; update reports one changed row and delete none.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 1
}

@RunWith(RobolectricTestRunner::class)
class JsBridgeWebActivityTest {

    /**
     * Runs TestEnv's fake server for each test; signInWithIm on it signs the app in before the
     * page opens.
     */
    @get:Rule
    val server = TestEnv.Server()

    /**
     * These are getters that are re-read on every use. After a second open, page and webView
     * follow the newest controller.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val engine get() = AgoraManager.instance.getRtcEngine()
    private lateinit var controller: ActivityController<JsBridgeWebActivity>
    private val page get() = controller.get()
    private val webView get() = page.findViewById<WebView>(R.id.web_view)

    /** Opens the page through its route, as ARouter starts it. */
    private fun open(title: String, url: String, showTitle: Boolean = true) {
        // navigation only records the start on the shadow application. The recorded Intent, with
        // its title, url and showTitle extras, is then taken back as nextStartedActivity and used
        // to build and set up the real activity.
        ARouter.getInstance().build("/common/bridgeWeb").withString("title", title).withString("url", url)
            .withBoolean("showTitle", showTitle).navigation(app)
        controller = Robolectric.buildActivity(JsBridgeWebActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // the page starts (this host's web view tells its client nothing)
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
    }

    /** The page's call of a native API through the bridge, as dsbridge.js makes it; the immediate answer. */
    private fun call(method: String, data: Any?, callback: String? = null): JSONObject {
        // Sends the same JSON string that dsbridge.js sends. data carries the argument, or
        // JSONObject.NULL when there is none. _dscbstub names the page callback that gets
        // asynchronous answers.
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        val arg = JSONObject().put("data", data ?: JSONObject.NULL).apply { if (callback != null) put("_dscbstub", callback) }
        val m = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        // The immediate return is a JSON string with a code. The first test shows 0 for a handled
        // join and -1 for an unknown method name.
        return JSONObject(m.invoke(bridge, method, arg.toString()) as String)
    }

    /** A call of the page's legacy "JsObjectFromAndroid" interface. */
    private fun legacy(method: String, vararg args: Any?): Any? {
        val target = shadowOf(webView).getJavascriptInterface("JsObjectFromAndroid")
        // single() needs exactly one public method with that name on the object, so an overloaded
        // name would make it throw.
        val m = target.javaClass.methods.single { it.name == method }.apply { isAccessible = true }
        return m.invoke(target, *args)
    }

    /** A long press on the page (the web view's own press handling does not run on this host). */
    private fun longPress() = shadowOf(webView).onLongClickListener.onLongClick(webView)

    /** What the page was last told by JavaScript. */
    private fun lastScript(): String {
        // The condition is true at once, so this only passes through TestEnv.await before the
        // script is read. Answers that arrive later are therefore picked up.
        TestEnv.await { true }
        return shadowOf(webView).lastEvaluatedJavascript
    }

    @After
    fun tearDown() {
        // Leaves only when a room id is set. disPatchLeaveRoom and UserSession.clear run in every
        // case, resetting state shared by the next test.
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        ChatRoomManager.disPatchLeaveRoom()
        UserSession.clear()
    }

    /**
     * Follows one voice-game session through the bridge: join, mute, role switches with token
     * renewal, muting of remote users, background music, a refused second join and a leave.
     */
    @Test
    fun thePageJoinsTheVoiceChannelMutesSwitchesRoleAndPlaysMusic() {
        server.signInWithIm(10001)
        open("游戏", "https://game.example/wolf")

        // The join answers code 0 at once and puts the engine into the page's channel with the
        // page's token and the signed-in uid 10001.
        assertEquals(0, call("h5AgoraJoin", JSONObject("""{"agora_token":"game-token","channel":"20001"}"""), "cb1").getInt("code"))
        assertEquals("20001", engine.channel)
        assertEquals("game-token", engine.token)
        assertEquals(10001, engine.uid)
        // The volume-indication interval of 2000 is set on join; the second test relies on these
        // reports reaching the page.
        assertEquals(2000, engine.volumeIndicationInterval)
        // the callback gets the answer's data, as DSBridge hands it over
        assertEquals("window.cb1&&window.cb1({\"code\":0,\"data\":\"true\"}.data)", lastScript())
        // Argument 1 sets the recording volume to 0 and 0 restores it to 100.
        call("h5AgoraVoice", 1)
        assertEquals(0, engine.recordingVolume)
        call("h5AgoraVoice", 0)
        assertEquals(100, engine.recordingVolume)

        // the role takes effect with the channel's token for it from the server
        call("h5AgoraRole", 0, "cb3")
        // The role switch is not immediate, so the test waits for the engine. Page value 0 ends in
        // broadcaster here and 1 in audience below, and each role carries its own token.
        TestEnv.await { engine.clientRole == Constants.CLIENT_ROLE_BROADCASTER }
        assertEquals("rtc-20001-10001-2", engine.token)
        // a token about to expire is renewed for the current role
        engine.renewToken("old")
        // Every registered handler is told the old token is about to expire. The page's handler
        // must fetch a new one, which replaces "old" with the broadcaster token again.
        engine.handlers.forEach { it.onTokenPrivilegeWillExpire("old") }
        TestEnv.await { engine.token == "rtc-20001-10001-2" }
        call("h5AgoraRole", 1, "cb5")
        TestEnv.await { engine.clientRole == Constants.CLIENT_ROLE_AUDIENCE }
        assertEquals("rtc-20001-10001-1", engine.token)

        // Status 1 mutes that user's remote audio and status 0 leaves it playing.
        call("h5AgoraPublished", org.json.JSONArray("""[{"user_id":10002,"status":1},{"user_id":10003,"status":0}]"""), "cb4")
        assertTrue(engine.isRemoteAudioMuted(10002))
        assertFalse(engine.isRemoteAudioMuted(10003))

        call("h5AgoraMusicPlayer", JSONObject("""{"url":"https://game.example/bgm.mp3","isCycle":true}"""))
        assertEquals("https://game.example/bgm.mp3", engine.audioMixing)
        // isCycle true turns into a cycle count of -1, the value Agora's audio mixing takes for
        // endless looping.
        assertEquals(-1, engine.audioMixingCycle)
        call("h5AgoraMusicClose", null)
        assertNull(engine.audioMixing)

        // a second join while in the channel is refused
        call("h5AgoraJoin", JSONObject("""{"agora_token":"t2","channel":"20002"}"""), "cb2")
        // The refusal reaches callback cb2 in the evaluated script with false in it, and the
        // engine keeps its first channel.
        assertTrue(lastScript(), lastScript().contains("false"))
        assertEquals("20001", engine.channel)
        call("h5AgoraLeave", null)
        assertNull(engine.channel)
        // Any method name the bridge does not know answers code -1.
        assertEquals(-1, call("h5NoSuchApi", null).getInt("code"))
    }

    /**
     * Checks that volume reports reach the page as h5AgoraSpeak messages and that closing the page
     * removes its engine handler and leaves the channel.
     */
    @Test
    fun speakerVolumesGoToThePageUntilItCloses() {
        server.signInWithIm(10001)
        // Copies the handlers registered before the page opens, so the comparison after destroy
        // shows that the page removed exactly its own handler.
        val others = engine.handlers.toList()
        open("游戏", "https://game.example/wolf")
        call("h5AgoraJoin", JSONObject("""{"agora_token":"game-token","channel":"20001"}"""), "cb1")
        // In Agora's volume reports, uid 0 stands for the local speaker. The page must receive it
        // as the signed-in uid 10001, with remote uids passed unchanged.
        val speakers = listOf(0 to 80, 10002 to 30).map { (uid, volume) ->
            IRtcEngineEventHandler.AudioVolumeInfo().also { it.uid = uid; it.volume = volume }
        }.toTypedArray()
        engine.handlers.forEach { it.onAudioVolumeIndication(speakers, 110) }

        val script = lastScript()
        assertTrue(script, script.startsWith("window._handleMessageFromNative("))
        // The script has the form window._handleMessageFromNative(<json>). Cutting after the first
        // "(" and dropping the last character leaves the message object.
        val message = JsonParser.parseString(script.substringAfter("(").dropLast(1)).asJsonObject
        assertEquals("h5AgoraSpeak", message["method"].asString)
        // The list is wrapped twice. data is a JSON string holding an array, and that array's
        // first element is again a JSON string holding the list, so two more parses are needed.
        val list = JsonParser.parseString(JsonParser.parseString(message["data"].asString).asJsonArray[0].asString).asJsonArray
        assertEquals(listOf(10001 to 80, 10002 to 30), list.map { it.asJsonObject["uid"].asInt to it.asJsonObject["volume"].asInt })

        controller.destroy()
        assertEquals(others, engine.handlers)
        // the page closed without leaving its channel: the engine leaves it
        assertNull(engine.channel)
    }

    /**
     * Checks the legacy interface: it hands login data only to pages of the opening site, starts
     * customer service, share, pay and rooms, and closes the page.
     */
    @Test
    fun theLegacyInterfaceHandsOverTheLoginAndOpensPayServiceShareAndRooms() {
        // Collects ARouter warnings so a /app/pay route that resolves to no screen can still be
        // detected.
        val warnings = ArrayList<String>()
        ARouter.setLogger(object : DefaultLogger() {
            override fun warning(tag: String?, message: String?) {
                warnings.add(message.orEmpty())
            }
        })
        server.signInWithIm(10001)
        // The main screen is set up before the page so webOpenRoom has a screen to enter the room
        // through; it is destroyed at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        open("活动", "https://web.example/event")

        assertEquals(10001, legacy("getUid", ""))
        assertEquals("t10001", legacy("getToken", ""))
        // youpaih5 returns a single JSON string with the token, user_id as a string, and the
        // nickname from the stored profile.
        val need = JsonParser.parseString(legacy("youpaih5") as String).asJsonObject
        assertEquals("t10001", need["token"].asString)
        assertEquals("10001", need["user_id"].asString)
        assertEquals("星河", need["nickname"].asString)

        // While the profile is stored, customer service starts with the uid as partner id and
        // isVip "1"; without the profile, isVip is "0".
        legacy("startServiceActivity")
        assertEquals("10001", SobotApi.lastStarted.partnerid)
        assertEquals("1", SobotApi.lastStarted.isVip)

        legacy("startShareActivity", """{"title":"活动","url":"https://web.example/event","desc":"来玩"}""")
        TestEnv.await { page.supportFragmentManager.fragments.any { it is ShareDialog } }

        // the recharge screen is asked for by its route
        legacy("startPayActivity")
        // Passes either when ARouter logged a warning naming /app/pay or when the next started
        // activity is PaymengActivity.
        assertTrue(warnings.any { "/app/pay" in it } || shadowOf(app).nextStartedActivity?.component?.className?.endsWith("PaymengActivity") == true)

        // the main screen enters the room the page asks for
        legacy("webOpenRoom", 20001)
        // The await ends when the manager reports room 20001 as the current room.
        TestEnv.await { ChatRoomManager.getRoomId() == "20001" }

        // a page of another site gets neither the login nor the routes; a link to it opens in the browser
        while (shadowOf(app).nextStartedActivity != null) Unit
        // The preceding loop drains every started intent. On the opening site's page, a
        // startActivity route to /app/pay then starts PaymengActivity.
        legacy("startActivity", "/app/pay")
        assertEquals(PaymengActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val client = shadowOf(webView).webViewClient
        // true means the web view does not load the link itself. It goes out as an intent carrying
        // the url, and the last loaded url stays the event page.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"))
        assertEquals("https://other.example/page", shadowOf(app).nextStartedActivity.dataString)
        assertEquals("https://web.example/event", shadowOf(webView).lastLoadedUrl)
        // A page of another host starting is what withdraws access. From here on, getToken gives
        // null, youpaih5 has an empty token and route starts are dropped.
        client.onPageStarted(webView, "https://other.example/page", null)
        assertNull(legacy("getToken", ""))
        assertEquals("", JsonParser.parseString(legacy("youpaih5") as String).asJsonObject["token"].asString)
        legacy("startActivity", "/app/pay")
        assertNull(shadowOf(app).nextStartedActivity)

        // customer service also opens for a user whose profile is not there
        client.onPageStarted(webView, "https://web.example/event", null)
        // The event page was started again just before, which restores access; the profile is then
        // removed so only the session remains.
        AppSettings.clearUserInfo()
        legacy("startServiceActivity")
        assertEquals("0", SobotApi.lastStarted.isVip)
        // The token still comes through youpaih5 without a stored profile.
        assertEquals("t10001", JsonParser.parseString(legacy("youpaih5") as String).asJsonObject["token"].asString)

        // closeWebView finishes the page and sets the result to RESULT_OK.
        legacy("closeWebView")
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        main.destroy()
    }

    /**
     * Covers the title bar, the handling of payment and web links, the mixed-content setting,
     * saving a long-pressed inline image behind the storage permission, and the bar's back button.
     */
    @Test
    fun titleBarSavedImagesAndPaymentLinks() {
        server.signInWithIm(10001)
        open("嘤嘤活动", "https://web.example/a")
        val title = page.findViewById<TextView>(R.id.main_tv)
        assertEquals("嘤嘤活动", title.text)
        // the start page loaded: the passed title stays
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        TestEnv.await { true }
        assertEquals("嘤嘤活动", title.text)

        // payment links leave for the outside app, web links load in place
        val client = shadowOf(webView).webViewClient
        // alipays and weixin links are handed to the system as VIEW intents carrying the link, and
        // the client returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?saId=10000007"))
        assertEquals(Uri.parse("alipays://platformapi/startapp?saId=10000007"), shadowOf(app).nextStartedActivity.data)
        client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1")
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // An https link is not sent out; the web view loads it in place.
        client.shouldOverrideUrlLoading(webView, "https://web.example/b")
        assertEquals("https://web.example/b", shadowOf(webView).lastLoadedUrl)
        // without the payment app the link does nothing; no page mixes in plain-http content
        shadowOf(app).checkActivities(true)
        // With activity checking on, starting an intent nothing can handle throws. The client must
        // absorb that and still return true; checking is switched off again right after.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=2"))
        shadowOf(app).checkActivities(false)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        // a long-pressed inline image is saved to the album once storage may be written
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A 4x4 PNG encoded as a base64 data URL is set as the hit-test result that a long press
        // on an inline image reports.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
            "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)))
        shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        // With the write permission denied, the long press returns false and a failure toast
        // follows.
        assertFalse(longPress())
        TestEnv.await { TestEnv.toastText() == "保存失败，请到权限管理页面给予权限哦~" }
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        // The Album provider is registered under MediaStore's authority, so the insert made on
        // save goes to its stream.
        val album = Robolectric.setupContentProvider(Album::class.java, MediaStore.AUTHORITY)
        assertTrue(longPress())
        TestEnv.await { TestEnv.toastText() == "保存成功" }
        // A fixed first byte in photo shows that encoded image data reached the album.
        assertEquals(0xFF, album.photo.toByteArray()[0].toInt() and 0xFF)

        // back in the bar finishes (no page history); without the bar there is none
        page.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(page.isFinishing)
        // Opening again replaces controller, so page and title_bar now belong to the second
        // activity.
        open("", "https://web.example/a", showTitle = false)
        assertEquals(View.GONE, page.findViewById<View>(R.id.title_bar).visibility)
    }
}
