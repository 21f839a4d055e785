/*
 * Hosts a web page in a bridge-enabled WebView and lets the page drive the shared voice-chat
 * engine, in-app routes, sharing and login data. The route's extras fill the title, url and
 * showTitle fields. initView configures the view, registers two JavaScript objects and hooks an
 * engine event handler; onDestroy removes that handler and leaves the channel if the page joined
 * one. Page calls arrive on the bridge thread, and the channel, role and join state they set are
 * read later by token renewal and teardown. The login token, user data and route opening go only
 * to pages whose scheme, host and port match the starting url, tracked through mPageUrl.
 */
package com.renvania.base.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.renvania.base.AgoraManager
import com.renvania.base.R
import com.renvania.base.bean.AudioVolumeBean
import com.renvania.base.bean.WebGameJoinBean
import com.renvania.base.bean.WebMusicBean
import com.renvania.base.bean.WebNeedBean
import com.renvania.base.bean.WebPublishedBean
import com.renvania.base.bean.WebShareBean
import com.renvania.base.bean.event.JoinRoomBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.dialog.ShareDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.net.NetService

import io.agora.rtc.IRtcEngineEventHandler

import java.util.ArrayList

import kotlinx.android.synthetic.main.base_activity_js_bridge_web.*

import org.greenrobot.eventbus.EventBus

import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Opened through this router path, with extras named as in the companion constants.
 */
@Route(path = "/common/bridgeWeb")
class JsBridgeWebActivity : BaseActivity() {
    /**
     * Shown in the title bar, and shown again whenever the loaded page's url equals mUrl.
     */
    @JvmField
    @Autowired(name = "title")
    var mTitle = ""

    /**
     * Starting page, and also the reference for isOwnSite: its scheme, host and port decide which
     * pages get login data and routes.
     */
    @JvmField
    @Autowired(name = "url")
    var mUrl = ""

    @JvmField
    @Autowired(name = "showTitle")
    var showTitle = true

    /**
     * Built in initView and removed in onDestroy, which relies on initView having run.
     */
    private lateinit var rtcCallback: IRtcEngineEventHandler


    /**
     * Role last asked for by the page, so that token renewal asks again for the same role.
     */
    private var mUserRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER

    override fun getLayoutId(): Int {
        return R.layout.base_activity_js_bridge_web
    }

    override fun initView() {
        setImmersionStatusBar(false, false)
        // Fills the @Autowired fields from the route extras, so it must come before showTitle,
        // mTitle and mUrl are read below.
        ARouter.getInstance().inject(this)
        if (showTitle) {
            title_bar.visibility = View.VISIBLE
            main_tv.text = mTitle
            back_btn.setOnClickListener {
                // Steps back through web history first, and closes the screen only when there is
                // none.
                if (web_view.canGoBack()) {
                    web_view.goBack()
                } else {
                    finish()
                }

            }
            close_btn.setOnClickListener {
                finish()
            }
        } else {
            title_bar.visibility = View.GONE
        }

        val settings = web_view.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(false)
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.mediaPlaybackRequiresUserGesture = false
        settings.pluginState = WebSettings.PluginState.ON
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // Each load goes to the network, and textZoom 100 keeps page text from following the
        // system font scale.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.textZoom = 100

        if (Build.VERSION.SDK_INT >= 21) {
            // Guarded because the setting exists only from API 21; an https page then cannot load
            // http resources.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }


        web_view.webViewClient = mWebViewClient

        web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                // Passes progress to the monitoring client before the default handling.
                NBSWebChromeClient.initJSMonitor(webView, newProgress)
                super.onProgressChanged(webView, newProgress)

                if (newProgress == 100) {
                    runOnUiThread {

                        // Once the page has moved away from the starting url, its own document
                        // title replaces the routed title; back at mUrl, the routed title returns.
                        if (webView.url != mUrl) {
                            main_tv.text = webView.title
                        } else {
                            main_tv.text = mTitle
                        }

                    }
                }
            }
        }
        web_view.loadUrl(mUrl)
        web_view.setDownloadListener(DownloadListener { url, _, _, _, _ ->
            val uri = Uri.parse(url)
            // Any download is handed to another app through a view intent rather than saved here.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        })
        // Long-pressing an inline base64 image saves it as JPEG
        web_view.setOnLongClickListener {
            val result = web_view.hitTestResult
            if (result == null) {
                return@setOnLongClickListener false
            }
            if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    ToastUtils.showShort("保存失败，请到权限管理页面给予权限哦~")
                    return@setOnLongClickListener false
                }

                val extra = result.extra
                // For a data url such as data:image/png;base64,XXXX, index 1 is the base64
                // payload; a url without a comma yields one part and is declined.
                val split = extra.split(",")
                if (split.size < 2) {
                    return@setOnLongClickListener false
                }
                val base64 = split[1]
                val decode = Base64.decode(base64, Base64.DEFAULT)

                // The decoded bytes become a bitmap and are written to the album as JPEG, whatever
                // the source format.
                ImageUtils.save2Album(ImageUtils.bytes2Bitmap(decode), Bitmap.CompressFormat.JPEG)
                ToastUtils.showShort("保存成功")
                return@setOnLongClickListener true
            }

            false
        }
        /**
         * 调用js 方法注册
         */
        web_view.addJavascriptObject(object : Any() {
            // Methods on this object are registered with a null namespace, so the page calls them
            // by bare name; those taking a CompletionHandler answer the page through it.
            @JavascriptInterface
            fun h5AgoraJoin(data: Any, callback: CompletionHandler<String>) {
                //"参数说明：{ token=声网Token:String, channel=频道号:String }"

                val bean = GsonUtils.fromJson(data.toString(), WebGameJoinBean().javaClass)
                // Remembered so that later role changes and token renewals fetch tokens for this
                // channel.
                mChatId = bean.channel;
                val engine = AgoraManager.instance.getRtcEngine()
                // Joins as the signed-in user's id. A return of 0 means the join was accepted, and
                // the page gets the string true or false.
                if (engine.joinChannel(
                        bean.agora_token,
                        bean.channel,
                        "",
                        AppSettings.instance.getUserId()
                    ) == 0
                ) {
                    // Lets onDestroy leave the channel; volume reports every 2000 ms then feed
                    // onAudioVolumeIndication below.
                    mJoined = true
                    //用于监听语音包音量
                    engine.enableAudioVolumeIndication(2000, 3, true)
                    callback.complete("true")
                } else {
                    callback.complete("false")

                }


            }

            @JavascriptInterface
            fun h5AgoraLeave(any: Any) {
                val engine = AgoraManager.instance.getRtcEngine()
                engine.leaveChannel()
                // Cleared so that onDestroy does not leave a second time.
                mJoined = false

            }

            @JavascriptInterface
            fun h5AgoraVoice(any: Any) {
                val engine = AgoraManager.instance.getRtcEngine()
                // 0 restores full recording volume; any other value, including non-numeric text,
                // sets the local recording signal to 0.
                if (any.toString() == "0") {
                    engine.adjustRecordingSignalVolume(100)
                } else {

                    engine.adjustRecordingSignalVolume(0)
                }
            }

            @JavascriptInterface
            fun h5AgoraRole(any: Any, callback: CompletionHandler<String>) {
                // 0 asks for broadcaster and anything else for audience; the page gets true at
                // once, before the token request started by setRtcRole completes.
                if (any.toString() == "0") {
                    setRtcRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
                } else {
                    setRtcRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
                }

                callback.complete("true")


            }

            @JavascriptInterface
            fun h5AgoraPublished(any: Any, callback: CompletionHandler<String>) {
                // Expects a JSON array of objects: a status of 1 mutes that remote user and any
                // other status unmutes, e.g. [{user_id:5,status:1}] mutes user 5.
                val list = getObjectList(any.toString(), WebPublishedBean().javaClass)
                list?.forEach {
                    AgoraManager.instance.getRtcEngine().muteRemoteAudioStream(it.user_id, it.status == 1)
                }
                callback.complete("true")
            }

            @JavascriptInterface
            fun h5AgoraMusicClose(any: Any) {
                val engine = AgoraManager.instance.getRtcEngine()

                engine.stopAudioMixing();
            }

            @JavascriptInterface
            fun h5AgoraMusicPlayer(any: Any) {
                val engine = AgoraManager.instance.getRtcEngine()
                val bean = GsonUtils.fromJson(any.toString(), WebMusicBean().javaClass)
                bean?.let {
                    // The engine takes -1 as looping without end and 1 as playing once; a null
                    // bean plays nothing.
                    val isCycle = if (it.isCycle) -1 else 1
                    engine.startAudioMixing(it.url, true, false, isCycle, 0);
                }
            }


        }, null)
        web_view.addJavascriptInterface(object : Any() {

            @JavascriptInterface
            fun startPayActivity() {

                ARouter.getInstance().build("/app/pay")
                    .navigation()

            }

            @JavascriptInterface
            fun startActivity(path: String?) {
                // Routes only for pages of the starting site; requests from other pages are
                // ignored without an answer.
                if (isOwnSite(mPageUrl)) ARouter.getInstance().build(path).navigation()
            }

            /**
             * 开启客服模块
             */
            @JavascriptInterface
            fun startServiceActivity() {
                // Fills the support-chat session with the user's id, nickname and avatar. VIP is
                // flagged when rank_id is above 0, e.g. rank 3 gives VIP 1 and level 3, while no
                // user info gives 0 and 0.
                val sobotMsgPara = com.sobot.chat.api.model.Information()
                sobotMsgPara.setApp_key("YOUR_SOBOT_APP_KEY")
                sobotMsgPara.setPartnerid(AppSettings.instance.getUserId().toString())
                sobotMsgPara.setUser_nick(AppSettings.instance.userInfo?.nickname)
                sobotMsgPara.setFace(AppSettings.instance.userInfo?.face)
                sobotMsgPara.setIsVip(if ((AppSettings.instance.userInfo?.rank_id ?: 0) > 0) "1" else "0")
                sobotMsgPara.setVip_level((AppSettings.instance.userInfo?.rank_id ?: 0).toString())
                com.sobot.chat.SobotApi.startSobotChat(this@JsBridgeWebActivity, sobotMsgPara)
            }

            @JavascriptInterface
            fun getUid(data: String?): Int {
                // Returns 0 when no user is loaded; unlike getToken, this answers pages of any
                // site.
                if (AppSettings.instance.userInfo == null) {
                    return 0
                }
                return AppSettings.instance.userInfo!!.user_id
            }

            @JavascriptInterface
            fun getToken(data: String?): String? {
                // Null for pages of other sites, so the login token reaches only the starting
                // site.
                return if (isOwnSite(mPageUrl)) AppSettings.instance.loginToken else null
            }

            @JavascriptInterface
            fun closeWebView() {
                finish()
            }

            @JavascriptInterface
            fun webOpenRoom(roomId: Int) {
                // Posts the room id as text for a subscriber to act on; this screen stays open.
                EventBus.getDefault().post(JoinRoomBean(roomId.toString()))
            }

            @JavascriptInterface
            fun startShareActivity(json: String?) {
                val bean = GsonUtils.fromJson(json, WebShareBean::class.java)
                if (bean != null) {
                    // Bridge calls arrive off the main thread, so the dialog is shown through
                    // runOnUiThread; a null bean shows nothing.
                    runOnUiThread {
                        val dialog = ShareDialog(bean.title, bean.url, bean.desc)
                        dialog.show(supportFragmentManager)
                    }
                }
            }

            @JavascriptInterface
            fun youpaih5(): String? {
                // With no login token or a page from another site, every user field is blank and
                // only the app version is filled. Otherwise the token, avatar, nickname and user
                // id are sent, with a missing avatar or nickname becoming blank.
                val bean = if (TextUtils.isEmpty(AppSettings.instance.loginToken) || !isOwnSite(mPageUrl)) {
                    WebNeedBean(
                        "",
                        "",
                        "",
                        "",
                        AppUtils.getAppVersionName(), "false", "1"
                    )
                } else {
                    WebNeedBean(
                        AppSettings.instance.loginToken, AppSettings.instance.userInfo?.face ?: "",
                        AppSettings.instance.userInfo?.nickname ?: "",
                        AppSettings.instance.getUserId().toString(),
                        AppUtils.getAppVersionName(), "false", "1"
                    )

                }


                return GsonUtils.toJson(bean)
            }
        }, "JsObjectFromAndroid")

        // Both token callbacks rerun setRtcRole, which fetches a fresh token for the current role
        // and the channel in mChatId.
        rtcCallback = object : IRtcEngineEventHandler() {
            override fun onRequestToken() {
                setRtcRole(mUserRole)
            }

            override fun onTokenPrivilegeWillExpire(token: String?) {
                super.onTokenPrivilegeWillExpire(token)
                setRtcRole(mUserRole)
            }

            override fun onAudioVolumeIndication(
                speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>,
                totalVolume: Int
            ) {
                val list = ArrayList<AudioVolumeBean>()
                speakers.forEach {
                    // In these reports a uid of 0 is the local speaker, so it is swapped for the
                    // signed-in user's id, or dropped when no user info is loaded.
                    if (it.uid != 0) {
                        list.add(AudioVolumeBean(it.uid, it.volume))
                    } else if (AppSettings.instance.userInfo != null) {
                        list.add(AudioVolumeBean(AppSettings.instance.getUserId(), it.volume))
                    }
                }
                // Sends the whole list to the page's h5AgoraSpeak handler as one JSON string.
                web_view.callHandler("h5AgoraSpeak", arrayOf(GsonUtils.toJson(list)))
            }
        }
        // Registered with the shared manager, so onDestroy has to remove it.
        AgoraManager.instance.addRtcHandler(rtcCallback)
        DWebView.setWebContentsDebuggingEnabled(false)

    }

    /**
     * Channel from the last h5AgoraJoin; it stays 0 until a join, and setRtcRole requests tokens
     * for it.
     */
    private var mChatId: String = "0"

    /** Whether the page's h5AgoraJoin put the shared engine in its channel (and no h5AgoraLeave took it out). */
    @Volatile
    private var mJoined = false

    /** The page now shown, set as each page starts. */
    @Volatile
    private var mPageUrl: String? = null

    /** Whether the url is of the site the page was opened with (scheme, host and port): only its pages get the login and the routes. */
    private fun isOwnSite(url: String?): Boolean {
        // E.g. with mUrl at https on host h, an https page on h with another path matches, while
        // http on h or https on another host does not; a null url is parsed as empty.
        val own = Uri.parse(mUrl)
        val uri = Uri.parse(url ?: "")
        return uri.scheme == own.scheme && uri.host == own.host && uri.port == own.port
    }

    /**
     * Stores the role first so that renewals repeat it, then requests a token whose kind follows
     * the role; RtcTokenCallback is given the role.
     */
    private fun setRtcRole(type: Int) {
        mUserRole = type
        NetService.getInstance(this).getRtcToken(mChatId, if (type == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER) 2 else 1, RtcTokenCallback(type))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The handler is dropped so engine events stop reaching this screen, and because the
        // engine is shared, the channel is left only if this page joined it.
        AgoraManager.instance.removeRtcHandler(rtcCallback)
        if (mJoined) AgoraManager.instance.getRtcEngine().leaveChannel()
        web_view.destroy()
    }

    /**
     * Empty, so the system back key neither steps back in web history nor closes the screen; the
     * title bar buttons and closeWebView do that.
     */
    override fun onBackPressed() {
    }

    override fun finish() {
        // Every close path, including the bridge's closeWebView, reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /**
     * Parses a JSON array element by element. On bad input it prints the error and returns the
     * items read so far, so the result is a list, possibly empty, but not null.
     */
    fun <T> getObjectList(jsonString: String?, cls: Class<T>?): List<T>? {
        val mList = mutableListOf<T>()
        try {
            val gson = Gson()
            val array = JsonParser().parse(jsonString).asJsonArray
            for (elem in array) {
                mList.add(gson.fromJson(elem, cls))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mList
    }

    /**
     * Decides every navigation by the rules below and records the current page for the site
     * checks.
     */
    private val mWebViewClient: WebViewClient = object : NBSWebViewClient() {


        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val lowercaseUrl = url.toLowerCase()
            // Custom-scheme links open an in-app route, matched case-insensitively; the method
            // then goes on to the checks below.
            if (lowercaseUrl.startsWith("yingying://")) {
                ARouter.getInstance()
                    .build(Uri.parse(url))
                    .navigation()
            }

            // && binds first, so payment-app schemes anywhere in the url, or http(s) pages of
            // another site, go to an outside app. E.g. a link to another host opens in the
            // browser, while the starting site's pages load here.
            if (url.contains("alipays://") || url.contains("weixin://") || url.startsWith("http") && !isOwnSite(url)) {
                // payment apps, and pages of other sites (in the browser, away from the bridge)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url)
            }

            // Always true, so the view never navigates by itself; only the loadUrl above moves it.
            return true
        }

        override fun onPageStarted(view: WebView, url: String, facIcon: Bitmap?) {
            super.onPageStarted(view, url, facIcon)
            // Read by isOwnSite from bridge calls on another thread, hence @Volatile.
            mPageUrl = url
        }


        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false without calling super, so every key is reported unhandled and the
        // activity's default key handling is skipped.
        return false
    }


    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        const val EXTRA_SHOW_TITLE = "showTitle"
    }


}
