package com.renvania.base.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.renvania.base.bean.AdvertBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.FindDetailBean
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.HeartBean
import com.renvania.base.bean.HostConfigBean
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.AppSettings
import com.renvania.voice.baidu.CheckResponse
import com.renvania.voice.baidu.VerifyResponse
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * The app's API client. Each method posts its parameters as form fields to `<new_main>/<method name>`
 * off the main thread; the reply `{"code":0,"msg":"","data":..,"page":n}` goes to the callback on the
 * main thread: code 0 to onSuccess, any other code to onError.
 */
class NetService private constructor(context: Context) {

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_EMPTY = 1
        const val NET_ERROR = 1000

        @Volatile
        private var service: NetService? = null

        fun getInstance(context: Context): NetService =
            service ?: synchronized(this) { service ?: NetService(context.applicationContext).also { service = it } }
    }

    private val gson = Gson()
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    private inline fun <reified T> post(method: String, callback: Callback<T>?, vararg params: Pair<String, Any?>) =
        request(AppSettings.loadImDevelopBean().new_main + "/" + method, object : TypeToken<T>() {}.type, callback, params)

    private fun <T> request(url: String, type: Type, callback: Callback<T>?, params: Array<out Pair<String, Any?>>) {
        executor.execute {
            var page = 0
            var data: T? = null
            var empty = false
            var code = 0
            var msg = ""
            var error: Throwable? = null
            try {
                val reply = JsonParser().parse(call(url, params)).asJsonObject
                code = reply.get("code").asInt
                msg = reply.get("msg")?.takeUnless { it.isJsonNull }?.asString ?: ""
                page = reply.get("page")?.takeUnless { it.isJsonNull }?.asInt ?: 0
                val element: JsonElement? = reply.get("data")
                empty = element != null && element.isJsonArray && element.asJsonArray.size() == 0
                if (code == 0) data = gson.fromJson(element, type)
            } catch (e: Exception) {
                error = e
                code = NET_ERROR
                msg = "网络连接失败，请稍后重试"
            }
            if (callback == null) return@execute
            mainHandler.post {
                if (!callback.isAlive()) return@post
                if (code == 0 && data != null) {
                    callback.onSuccess(page, data!!, if (empty) STATE_EMPTY else STATE_CONTENT)
                    if (empty) callback.noMore()
                } else {
                    callback.onError(msg, error ?: IOException("$url: $code $msg"), code)
                }
            }
        }
    }

    private fun call(url: String, params: Array<out Pair<String, Any?>>): String {
        val body = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v?.toString() ?: "", "UTF-8") }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            connection.setRequestProperty("token", AppSettings.loginToken)
            connection.outputStream.use { it.write(body.toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("$url: HTTP ${connection.responseCode}")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    fun getHostConfig(url: String, callback: Callback<HostConfigBean>) =
        request(url, HostConfigBean::class.java, callback, emptyArray())

    fun deviceCount(callback: Callback<Any>) = post("deviceCount", callback)

    fun getAdvert(bannerType: String, callback: Callback<List<AdvertBean>>) =
        post("getAdvert", callback, "bannerType" to bannerType)

    fun sendCode(type: Int, phone: String, callback: Callback<BaseBean>) =
        post("sendCode", callback, "type" to type, "phone" to phone)

    fun login(face: String, code: String, phone: String, password: String, type: Int, openId: String, unionId: String,
              gender: String, nickName: String, callback: Callback<LoginBean>) =
        post("login", callback, "face" to face, "code" to code, "phone" to phone, "password" to password, "type" to type,
            "openId" to openId, "unionId" to unionId, "gender" to gender, "nickName" to nickName)

    fun getMineInfo(packageName: String, callback: Callback<MineBean>) =
        post("getMineInfo", callback, "packageName" to packageName)

    fun postLoginLog() = post<BaseBean>("postLoginLog", null)

    fun requestAccessToken(apiKey: String, secretKey: String, callback: Callback<CheckResponse>) =
        post("requestAccessToken", callback, "apiKey" to apiKey, "secretKey" to secretKey)

    /** [request]: the VerifyRequest as JSON. */
    fun verify(accessToken: String, request: String, secType: Int, callback: Callback<VerifyResponse>) =
        post("verify", callback, "accessToken" to accessToken, "request" to request, "secType" to secType)
    fun joinChatRoom(chatId: String, password: String, callback: Callback<JoinChatBean>) =
        post("joinChatRoom", callback, "chatId" to chatId, "password" to password)
    fun reconnection(chatId: String, callback: Callback<BaseBean>) = post("reconnection", callback, "chatId" to chatId)
    /** The token of the room's audio channel for [role] (1 audience, 2 broadcaster). */
    fun getRtcToken(chatId: String, role: Int, callback: Callback<String>) =
        post("getRtcToken", callback, "chatId" to chatId, "role" to role)
    fun levelRadioChat(chatId: String, userId: Int, type: Int, callback: Callback<BaseBean>) =
        post("levelRadioChat", callback, "chatId" to chatId, "userId" to userId, "type" to type)
    fun getChatRoomInfo(chatId: String, callback: Callback<ChatRoomInfo>) = post("getChatRoomInfo", callback, "chatId" to chatId)
    fun getRadioChatRoomInfo(chatId: String, callback: Callback<ChatRoomInfo>) =
        post("getRadioChatRoomInfo", callback, "chatId" to chatId)
    /** Takes seat [way] (-1 any free seat) or leaves the seat (0); answers the user on the new seat. */
    fun micCtrl(chatId: String, way: Int, callback: Callback<UserInfo>) = post("micCtrl", callback, "chatId" to chatId, "way" to way)
    fun radioMicCtrl(chatId: String, way: Int, type: Int, grade: Int, hostId: Int, callback: Callback<UserInfo>) =
        post("radioMicCtrl", callback, "chatId" to chatId, "way" to way, "type" to type, "grade" to grade, "hostId" to hostId)
    /** Joins the queue for a seat; answers the queue's length. */
    fun applyMic(chatId: String, callback: Callback<Int>) = post("applyMic", callback, "chatId" to chatId)
    fun chatDwon(chatId: String, userId: Int, callback: Callback<UserInfo>) =
        post("chatDwon", callback, "chatId" to chatId, "userId" to userId)
    fun radioChatDwon(chatId: String, userId: Int, callback: Callback<UserInfo>) =
        post("radioChatDwon", callback, "chatId" to chatId, "userId" to userId)
    fun micCtrl4Host(chatId: String, userId: Int, operate: Int, callback: Callback<UserInfo>) =
        post("micCtrl4Host", callback, "chatId" to chatId, "userId" to userId, "operate" to operate)
    /** [type] 1 seats the queued user, 2 turns them away. */
    fun applyMicOpt(chatId: String, userId: Int, type: Int, callback: Callback<UserInfo>) =
        post("applyMicOpt", callback, "chatId" to chatId, "userId" to userId, "type" to type)
    fun radioApplyMicOpt(chatId: String, userId: Int, type: Int, callback: Callback<UserInfo>) =
        post("radioApplyMicOpt", callback, "chatId" to chatId, "userId" to userId, "type" to type)
    /** [type] -1 locks seat [position], 0 unlocks it. */
    fun lockMic(chatId: String, type: Int, position: Int, callback: Callback<UserInfo>) =
        post("lockMic", callback, "chatId" to chatId, "type" to type, "position" to position)
    /** Clears the charm of seat [micWay] (0 the owner's, 9 all). */
    fun clearMike(chatId: String, micWay: Int, callback: Callback<BaseBean>) =
        post("clearMike", callback, "chatId" to chatId, "micWay" to micWay)
    /** Bans (or lets again) the mic of seat [micWay]. */
    fun chatBarley(chatId: String, userId: Int, micWay: Int, callback: Callback<UserInfo>) =
        post("chatBarley", callback, "chatId" to chatId, "userId" to userId, "micWay" to micWay)
    /** Stops the user chatting for [opt] minutes (0 lets them again). */
    fun banUser4Host(chatId: String, userId: Int, opt: Int, callback: Callback<UserInfo>) =
        post("banUser4Host", callback, "chatId" to chatId, "userId" to userId, "opt" to opt)
    /** [type] "1" closes the public chat, "0" opens it. */
    fun chatCloseScreen(type: String, roomId: String, callback: Callback<BaseBean>) =
        post("chatCloseScreen", callback, "type" to type, "roomId" to roomId)
    fun kickOut(chatId: String, userId: Int, callback: Callback<UserInfo>) =
        post("kickOut", callback, "chatId" to chatId, "userId" to userId)
    /** Sets the user's mic on the seat: [open] 0 on, 1 muted; answers the mic's state. */
    fun openMic(chatId: String, open: Int, callback: Callback<Int>) = post("openMic", callback, "chatId" to chatId, "open" to open)
    fun changeRoomWay(chatId: String, way: Int, callback: Callback<Int>) =
        post("changeRoomWay", callback, "chatId" to chatId, "way" to way)
    fun radioChatClose(chatId: String, callback: Callback<BaseBean>) = post("radioChatClose", callback, "chatId" to chatId)
    fun sociatyChatClose(chatId: String, callback: Callback<BaseBean>) = post("sociatyChatClose", callback, "chatId" to chatId)
    /** Counts seats down ([wheatStr]: JSON seat -> seconds); answers every seat's countdown end (ms). */
    fun setWheatDownTime(roomId: String, wheatStr: String, callback: Callback<HashMap<String, Long>>) =
        post("setWheatDownTime", callback, "roomId" to roomId, "wheatStr" to wheatStr)
    fun cancelWheatDownTime(roomId: String, micType: Int, callback: Callback<HashMap<String, Long>>) =
        post("cancelWheatDownTime", callback, "roomId" to roomId, "micType" to micType)
    /** Friend-circle posts of [type] 1 recommended, 2 by the users followed. */
    fun friendsCircleList(type: Int, page: Int, callback: Callback<List<FindDetailBean>>) =
        post("friendsCircleList", callback, "type" to type, "page" to page)
    fun friendsCircleInfo(pyqId: String, callback: Callback<FindDetailBean>) = post("friendsCircleInfo", callback, "pyqId" to pyqId)
    /** Likes the post, or takes the like back. */
    fun heartPYQ(pyqId: String, callback: Callback<HeartBean>) = post("heartPYQ", callback, "pyqId" to pyqId)
    /** Comments on the post, or replies to the comment [commentId] when not empty. */
    fun friendsCircleComment(pyqId: String, commentId: String, content: String, callback: Callback<BaseBean>) =
        post("friendsCircleComment", callback, "pyqId" to pyqId, "commentId" to commentId, "content" to content)
    fun delFriendsCircleComment(pyqId: String, commentId: String, callback: Callback<BaseBean>) =
        post("delFriendsCircleComment", callback, "pyqId" to pyqId, "commentId" to commentId)
    fun delFriendsCircle(pyqId: String, callback: Callback<BaseBean>) = post("delFriendsCircle", callback, "pyqId" to pyqId)
    /** Publishes a post: text and the photos' addresses (comma separated). */
    fun publishFriendsCircle(desc: String, photos: String, callback: Callback<BaseBean>) =
        post("publishFriendsCircle", callback, "desc" to desc, "photos" to photos)
    fun addBlack(userId: String, reason: String, callback: Callback<BaseBean>) =
        post("addBlack", callback, "userId" to userId, "reason" to reason)
    /** Follows [toUid], or stops following when followed already. */
    fun addConcern(fromId: Int, toUid: String, callback: Callback<FollowBean>) =
        post("addConcern", callback, "fromId" to fromId, "toUid" to toUid)
}
