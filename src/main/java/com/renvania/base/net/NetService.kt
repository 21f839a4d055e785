/*
 * One shared instance runs each call on a thread pool and hands the answer back through a
 * main-thread Handler. post builds the URL from the new_main base in AppSettings and captures the
 * reply type with a reified TypeToken, so each Callback's generic type decides how data is parsed.
 * request parses the reply and chooses between onSuccess (followed by noMore for an empty list)
 * and onError. call does the raw HTTP POST. Most endpoint methods below only name the method and
 * its form fields. getHostConfig and eggRule are the two that differ.
 */
package com.renvania.base.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.renvania.base.bean.AdvertBean
import com.renvania.base.bean.BalanceHistoryBean
import com.renvania.base.bean.BannerBean
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.FollowResultBean
import com.renvania.base.bean.GiftInfoBean
import com.renvania.base.bean.MsgHistoryBean
import com.renvania.base.bean.MusicBean
import com.renvania.base.bean.RedPacketBaseBean
import com.renvania.base.bean.RedPacketRecordBean
import com.renvania.base.bean.TextStatusBean
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.ChatListBean
import com.renvania.base.bean.ChatRoomInfo
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.DressBackBean
import com.renvania.base.bean.DressUpAllBean
import com.renvania.base.bean.ShopMallItemBean
import com.renvania.base.bean.event.DressUpListBean
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.HomeDataBean
import com.renvania.base.bean.FindDetailBean
import com.renvania.base.bean.HeartBean
import com.renvania.base.bean.HostConfigBean
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.CJFontanaRecordBean
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.bean.CJntegralOpenBoxBean
import com.renvania.base.bean.CandyInfoBean
import com.renvania.base.bean.CandyRuleBean
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.bean.EggRankBean
import com.renvania.base.bean.EggRecordBean
import com.renvania.base.bean.GameXXBean
import com.renvania.base.bean.GrabSugarRecordBean
import com.renvania.base.bean.GuardMedalBean
import com.renvania.base.bean.JackpotBean
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.bean.RadioRoomRankListBean
import com.renvania.base.bean.RedPacketRankBean
import com.renvania.base.bean.RoomRankBean
import com.renvania.base.bean.XYRewardGiftInfo
import com.renvania.base.bean.JoinChatBean
import com.renvania.base.bean.CallOnBean
import com.renvania.base.bean.CashOutBean
import com.renvania.base.bean.CashOutRecordBean
import com.renvania.base.bean.FamilyIdBean
import com.renvania.base.bean.FamilyOutListBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.GiftHistoryBean
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.bean.LevelBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MakeFriendBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.NewMakeFriendBean
import com.renvania.base.bean.PersonRoomItemBean
import com.renvania.base.bean.RankBean
import com.renvania.base.bean.SearchResultBean
import com.renvania.base.bean.UserCardListBean
import com.renvania.base.bean.OrderBean
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.bean.PersonalGuardListBean
import com.renvania.base.bean.RechargeBean
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.bean.UpdateBean
import com.renvania.base.bean.UserHomePageInfoBean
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
        /**
         * These load states are passed as onSuccess's third argument, and LoadHelper.showState
         * reads the same values.
         */
        const val STATE_CONTENT = 0
        const val STATE_EMPTY = 1
        /**
         * Reported when the request produced no usable reply. This covers a connect or timeout
         * failure, a status other than 200, a body that is not a JSON object, a missing code, or
         * data that Gson cannot convert.
         */
        const val NET_ERROR = 1000

        /**
         * Volatile, so the double-checked lock in getInstance hands other threads a fully built
         * instance.
         */
        @Volatile
        private var service: NetService? = null

        /**
         * The first call creates the instance. Later calls ignore the context they pass.
         */
        fun getInstance(context: Context): NetService =
            service ?: synchronized(this) { service ?: NetService(context.applicationContext).also { service = it } }
    }

    private val gson = Gson()
    /**
     * A cached pool gives each pending request an idle thread or a new one. Calls therefore run in
     * parallel, and their answers can arrive in any order.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * Answers are posted to the main looper, so callbacks may touch views.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * reified T lets the anonymous TypeToken capture the full generic type, such as
     * List<AdvertBean>, which Gson needs to build elements of the right class. The base URL is
     * read on each call, so a changed host config applies from the next request on.
     */
    private inline fun <reified T> post(method: String, callback: Callback<T>?, vararg params: Pair<String, Any?>) =
        request(AppSettings.loadImDevelopBean().new_main + "/" + method, object : TypeToken<T>() {}.type, callback, params)

    /**
     * Only scheduling happens on the caller's thread. The HTTP call and all parsing run on the
     * pool thread.
     */
    private fun <T> request(url: String, type: Type, callback: Callback<T>?, params: Array<out Pair<String, Any?>>) {
        executor.execute {
            // These defaults stand for fields the reply lacks: page 0, an empty message and no
            // data.
            var page = 0
            var data: T? = null
            var empty = false
            var code = 0
            var msg = ""
            var error: Throwable? = null
            try {
                // Any exception from here through the conversion of data is caught below and
                // reported as NET_ERROR with the fixed network-failure message.
                val reply = JsonParser().parse(call(url, params)).asJsonObject
                code = reply.get("code").asInt
                // msg and page may be absent or JSON null, and both fall back instead of throwing.
                msg = reply.get("msg")?.takeUnless { it.isJsonNull }?.asString ?: ""
                page = reply.get("page")?.takeUnless { it.isJsonNull }?.asInt ?: 0
                val element: JsonElement? = reply.get("data")
                // Emptiness is judged on data.list when data is an object, and on data itself
                // otherwise. For example, {"data":{"list":[]}} and {"data":[]} both count as
                // empty, while an object without a list field does not.
                val list = if (element != null && element.isJsonObject) element.asJsonObject.get("list") else element
                empty = list != null && list.isJsonArray && list.asJsonArray.size() == 0
                // data is converted only on code 0. On other codes data stays null, and the
                // server's msg and code go to onError.
                if (code == 0) data = gson.fromJson(element, type)
            } catch (e: Exception) {
                error = e
                code = NET_ERROR
                msg = "网络连接失败，请稍后重试"
            }
            // A call without a callback, such as postLoginLog, still reaches the server but posts
            // nothing back.
            if (callback == null) return@execute
            mainHandler.post {
                // isAlive is checked on the main thread just before delivery, so a screen that
                // closed while the request ran gets nothing.
                if (!callback.isAlive()) return@post
                // Code 0 with data missing or JSON null converts to null. That reply goes to
                // onError with code 0 and the server's message.
                if (code == 0 && data != null) {
                    // The reply's page field is the first argument. For an empty list, noMore
                    // follows right after in the same main-thread turn.
                    callback.onSuccess(page, data!!, if (empty) STATE_EMPTY else STATE_CONTENT)
                    if (empty) callback.noMore()
                } else {
                    // When nothing was caught, an IOException carrying the url, code and message
                    // is created, so onError always gets a throwable.
                    callback.onError(msg, error ?: IOException("$url: $code $msg"), code)
                }
            }
        }
    }

    private fun call(url: String, params: Array<out Pair<String, Any?>>): String {
        // Keys go out as written and only values are URL-encoded as UTF-8. A null value becomes an
        // empty field: page 2 and a null type give page=2&type=.
        val body = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v?.toString() ?: "", "UTF-8") }
        // A new connection is opened per request and disconnected in finally, whether the call
        // returns or throws.
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            // 10 s to connect and 15 s to read. A timeout throws and ends as NET_ERROR.
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            // Every request carries the stored login token as a header, read at send time, so a
            // sign-in or sign-out applies to the next call.
            connection.setRequestProperty("token", AppSettings.loginToken)
            // toByteArray defaults to UTF-8 in Kotlin, which matches the charset declared in the
            // Content-Type header.
            connection.outputStream.use { it.write(body.toByteArray()) }
            // Any status other than 200, other 2xx codes included, throws. The error body is not
            // read.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("$url: HTTP ${connection.responseCode}")
            }
            // The whole reply is read into one string for JsonParser.
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * This goes straight to request with a full URL and no form fields, because the host config is
     * what supplies the base URL that post reads. The Class serves as the Type.
     */
    fun getHostConfig(url: String, callback: Callback<HostConfigBean>) =
        request(url, HostConfigBean::class.java, callback, emptyArray())

    /**
     * Callback<Any> leaves Gson free to turn data into maps, lists, strings or doubles.
     */
    fun deviceCount(callback: Callback<Any>) = post("deviceCount", callback)

    fun getAdvert(bannerType: String, callback: Callback<List<AdvertBean>>) =
        post("getAdvert", callback, "bannerType" to bannerType)

    fun sendCode(type: Int, phone: String, callback: Callback<BaseBean>) =
        post("sendCode", callback, "type" to type, "phone" to phone)

    /**
     * Every field is sent on each login, so fields a login type does not use go out as whatever
     * the caller passes, empty strings included.
     */
    fun login(face: String, code: String, phone: String, password: String, type: Int, openId: String, unionId: String,
              gender: String, nickName: String, callback: Callback<LoginBean>) =
        post("login", callback, "face" to face, "code" to code, "phone" to phone, "password" to password, "type" to type,
            "openId" to openId, "unionId" to unionId, "gender" to gender, "nickName" to nickName)

    fun getMineInfo(packageName: String, callback: Callback<MineBean>) =
        post("getMineInfo", callback, "packageName" to packageName)

    /**
     * There is no callback, so the answer is discarded. BaseBean only fixes T for the TypeToken.
     */
    fun postLoginLog() = post<BaseBean>("postLoginLog", null)

    fun requestAccessToken(apiKey: String, secretKey: String, callback: Callback<CheckResponse>) =
        post("requestAccessToken", callback, "apiKey" to apiKey, "secretKey" to secretKey)

    /** [request]: the VerifyRequest as JSON. */
    fun verify(accessToken: String, request: String, secType: Int, callback: Callback<VerifyResponse>) =
        post("verify", callback, "accessToken" to accessToken, "request" to request, "secType" to secType)
    /**
     * The password goes as a plain form field, URL-encoded like every value.
     */
    fun joinChatRoom(chatId: String, password: String, callback: Callback<JoinChatBean>) =
        post("joinChatRoom", callback, "chatId" to chatId, "password" to password)
    fun reconnection(chatId: String, callback: Callback<BaseBean>) = post("reconnection", callback, "chatId" to chatId)
    /** The token of the room's audio channel for [role] (1 audience, 2 broadcaster). */
    fun getRtcToken(chatId: String, role: Int, callback: Callback<String>) =
        post("getRtcToken", callback, "chatId" to chatId, "role" to role)
    fun levelRadioChat(chatId: String, userId: Int, type: Int, callback: Callback<BaseBean>) =
        post("levelRadioChat", callback, "chatId" to chatId, "userId" to userId, "type" to type)
    /**
     * This and getRadioChatRoomInfo send the same field to different endpoints and parse into the
     * same ChatRoomInfo.
     */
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
    /**
     * Like setWheatDownTime, this answers the seat-to-end-time map, whose values Gson reads as
     * Long through the captured type.
     */
    fun cancelWheatDownTime(roomId: String, micType: Int, callback: Callback<HashMap<String, Long>>) =
        post("cancelWheatDownTime", callback, "roomId" to roomId, "micType" to micType)
    fun getMakeFriengMsgList(callback: Callback<List<MakeFriendBean>>) = post("getMakeFriengMsgList", callback)
    /** [type]: "0" a hall message, "1" a paid headline. */
    fun chatSquare(type: String, text: String, callback: Callback<BaseBean>) =
        post("chatSquare", callback, "type" to type, "text" to text)
    fun getSquareHeadInfo(callback: Callback<NewMakeFriendBean>) = post("getSquareHeadInfo", callback)

    /** An egg level's home ([eggType] 1, 2, 3) in the room. */
    fun eggIndex(eggType: Int, roomId: String, callback: Callback<EggIndexBean>) =
        post("eggIndex", callback, "eggType" to eggType, "roomId" to roomId)
    /** Smashes of level 1, 2, 3: [type] 0 once, 1 ten times, 2 a hundred times; answers the prizes. */
    fun smashEgg(roomId: String, type: Int, again: Int, callback: Callback<ArrayList<XYRewardGiftInfo>>) =
        post("smashEgg", callback, "roomId" to roomId, "type" to type, "again" to again)
    /**
     * Same fields as smashEgg, sent to the endpoint of another egg level. smashSeniorEgg below
     * follows the same pattern.
     */
    fun smashMiddleEgg(roomId: String, type: Int, again: Int, callback: Callback<ArrayList<XYRewardGiftInfo>>) =
        post("smashMiddleEgg", callback, "roomId" to roomId, "type" to type, "again" to again)
    fun smashSeniorEgg(roomId: String, type: Int, again: Int, callback: Callback<ArrayList<XYRewardGiftInfo>>) =
        post("smashSeniorEgg", callback, "roomId" to roomId, "type" to type, "again" to again)
    /** Buys [number] hammers of level [hammerType]. */
    fun buyHammer(hammerType: Int, number: Int, callback: Callback<BaseBean>) =
        post("buyHammer", callback, "hammerType" to hammerType, "number" to number)
    /**
     * The in-projection accepts a Callback of any supertype, such as Callback<Any>. The unchecked
     * cast only gives post a concrete T, so Gson still builds an ArrayList<JackpotBean>.
     */
    @Suppress("UNCHECKED_CAST")
    fun eggJackpot(type: Int, callback: Callback<in ArrayList<JackpotBean>>) =
        post("eggJackpot", callback as Callback<ArrayList<JackpotBean>>, "type" to type)
    /**
     * page is sent as a field, and the next page number comes back as onSuccess's first argument.
     */
    fun eggRecord(roomId: String, page: Int, callback: Callback<EggRecordBean>) =
        post("eggRecord", callback, "roomId" to roomId, "page" to page)
    /** [type] "0" today, "1" this week, "2" yesterday. */
    fun eggRank(eggType: Int, type: String, callback: Callback<List<EggRankBean>>) =
        post("eggRank", callback, "eggType" to eggType, "type" to type)
    /** The rule text goes to [Callback.onGetRuleSuccess]. */
    fun eggRule(roomId: String, callback: Callback<BaseBean>) = post("eggRule", object : Callback<String> {
        // The rule text arrives as data. It goes to onGetRuleSuccess together with the reply's
        // page value in the code argument, and the outer callback's onSuccess and noMore are not
        // called.
        override fun onSuccess(code: Int, bean: String, extra: Int) = callback.onGetRuleSuccess(bean, code)
        override fun onError(msg: String, throwable: Throwable, code: Int) = callback.onError(msg, throwable, code)
        // Forwarding isAlive keeps the outer callback's lifetime check for the wrapped call.
        override fun isAlive() = callback.isAlive()
    }, "roomId" to roomId)
    fun getDiamonds(callback: Callback<DiamondsBean>) = post("getDiamonds", callback)
    fun getActivityIntegral(callback: Callback<CJintegralActivityIntegralBean>) = post("getActivityIntegral", callback)
    fun openCJBox(callback: Callback<CJntegralOpenBoxBean>) = post("openCJBox", callback)
    fun getCJFontanaRecord(page: Int, callback: Callback<List<CJFontanaRecordBean>>) =
        post("getCJFontanaRecord", callback, "page" to page)
    /** Grab sugar, [type] 1 shells, 2 conches. */
    fun candyInfo(type: Int, callback: Callback<CandyInfoBean>) = post("candyInfo", callback, "type" to type)
    /**
     * Sends the same type field as candyInfo and parses the answer into the same CandyInfoBean.
     */
    fun joinCandy(type: Int, callback: Callback<CandyInfoBean>) = post("joinCandy", callback, "type" to type)
    fun candyRecord(type: Int, page: Int, callback: Callback<GrabSugarRecordBean>) =
        post("candyRecord", callback, "type" to type, "page" to page)
    fun getCandyRule(callback: Callback<CandyRuleBean>) = post("getCandyRule", callback)
    /** The room's lot game: the host opens a round, a user on a seat draws three lots and shows them (or not). */
    fun openMortal(roomId: String, callback: Callback<BaseBean>) = post("openMortal", callback, "roomId" to roomId)
    /**
     * This and isGetMortalResult send the same field and parse into the same List<GameXXBean>, to
     * different endpoints.
     */
    fun getMortalResult(roomId: String, callback: Callback<List<GameXXBean>>) = post("getMortalResult", callback, "roomId" to roomId)
    fun isGetMortalResult(roomId: String, callback: Callback<List<GameXXBean>>) = post("isGetMortalResult", callback, "roomId" to roomId)
    /**
     * Gson reads data as a JSON boolean. A missing or null data goes to onError with code 0, as
     * described in request.
     */
    fun showXXReslut(roomId: String, callback: Callback<Boolean>) = post("showXXReslut", callback, "roomId" to roomId)
    fun getGrabList(collectionId: String, callback: Callback<RedPacketRankBean>) =
        post("getGrabList", callback, "collectionId" to collectionId)
    fun getFamilyId(callback: Callback<FamilyIdBean>) = post("getFamilyId", callback)
    fun setHeartbeat(heartbeat: Int, callback: Callback<BaseBean>) = post("setHeartbeat", callback, "heartbeat" to heartbeat)
    fun checkUpdate(versionCode: Int, callback: Callback<UpdateBean>) = post("checkUpdate", callback, "versionCode" to versionCode)
    fun feedback(content: String, callback: Callback<BaseBean>) = post("feedback", callback, "content" to content)
    fun bindInviteCode(code: String, callback: Callback<BaseBean>) = post("bindInviteCode", callback, "code" to code)
    /** type 1 charm, 2 wealth. */
    fun getRedPeopleRank(type: Int, callback: Callback<RedPeopleRankListBean>) = post("getRedPeopleRank", callback, "type" to type)
    /** type 1 charm, 2 wealth. */
    fun getLevelList(type: Int, callback: Callback<List<LevelBean>>) = post("getLevelList", callback, "type" to type)
    /**
     * userId is a String here while getUserGuardList takes an Int. Both go out as text, since
     * every value is sent through toString.
     */
    fun getUserHomePageInfo(userId: String, callback: Callback<UserHomePageInfoBean>) =
        post("getUserHomePageInfo", callback, "userId" to userId)
    fun getCallOnList(page: Int, callback: Callback<List<CallOnBean>>) = post("getCallOnList", callback, "page" to page)
    /** type 1 the fans, 2 the users followed. */
    fun getFriendList(type: Int, page: Int, callback: Callback<List<UserInfo>>) =
        post("getFriendList", callback, "type" to type, "page" to page)
    fun getBlackList(page: Int, callback: Callback<List<UserInfo>>) = post("getBlackList", callback, "page" to page)
    fun userGuards(userId: String, page: Int, callback: Callback<PersonalGuardListBean>) =
        post("userGuards", callback, "userId" to userId, "page" to page)
    /**
     * An empty guard list still reaches onSuccess only if data is an object or array. The empty
     * check depends on the data shape, as set out in request.
     */
    fun getUserGuardList(userId: Int, callback: Callback<RadioGroupBean>) = post("getUserGuardList", callback, "userId" to userId)

    /** follow 1: also follow the host. */
    fun buyGuard(grade: Int, roomId: String, follow: Int, hostId: Int, callback: Callback<BuyGuardResultBean>) =
        post("buyGuard", callback, "grade" to grade, "roomId" to roomId, "follow" to follow, "hostId" to hostId)
    fun getGuardMedal(roomId: String, hostId: Int, callback: Callback<GuardMedalBean>) =
        post("getGuardMedal", callback, "roomId" to roomId, "hostId" to hostId)
    fun setFansName(roomId: String, name: String, callback: Callback<BaseBean>) =
        post("setFansName", callback, "roomId" to roomId, "name" to name)
    fun getRoomRadioRankList(roomId: String, hostId: Int, callback: Callback<RadioRoomRankListBean>) =
        post("getRoomRadioRankList", callback, "roomId" to roomId, "hostId" to hostId)
    /** [type]: charm 2 today, 1 week, 6 month, 9 yesterday, 8 last week; contribution 5 today, 4 week, 7 month. */
    fun getRoomRankList(roomId: String, type: Int, callback: Callback<RoomRankBean>) =
        post("getRoomRankList", callback, "roomId" to roomId, "type" to type)
    /** The shop's home: the newest items and the [page]-th page of the hot ones. */
    fun getDressUrl(page: Int, callback: Callback<DressUpAllBean>) = post("getDressUrl", callback, "page" to page)
    /** The items of one [type] (0 seat frame, 1 entry banner, 2 car, 3 avatar frame, 4 mic halo), in groups. */
    fun getDressUpList(type: String, callback: Callback<List<DressUpListBean>>) =
        post("getDressUpList", callback, "type" to type)
    /** The same groups, as the shopping mall's lists read them. */
    fun getDressUpList(type: Int, callback: Callback<List<ShopMallItemBean>>) =
        post("getDressUpList", callback, "type" to type)
    fun getDressBuy(id: String, callback: Callback<BaseBean>) = post("getDressBuy", callback, "id" to id)
    /** The signed-in user's items of one [type]. */
    fun getDressBack(type: String, callback: Callback<List<DressBackBean>>) = post("getDressBack", callback, "type" to type)
    /** Wears the item [id] of the [type], or takes that type's item off when [id] is "0". */
    fun getDressWear(id: String, type: String, callback: Callback<BaseBean>) =
        post("getDressWear", callback, "id" to id, "type" to type)
    /** The home page: room labels, the day's top three and the recommended rooms. */
    fun getHomeData(callback: Callback<HomeDataBean>) = post("getHomeData", callback)
    /**
     * The TypeToken captures ArrayList exactly, so Gson builds that collection type for data.
     */
    fun getHotChats(page: Int, callback: Callback<ArrayList<ChatListBean>>) = post("getHotChats", callback, "page" to page)
    fun getRoomListByLabel(roomType: Int, callback: Callback<ArrayList<ChatListBean>>) =
        post("getRoomListByLabel", callback, "roomType" to roomType)
    fun getPersonRoomList(callback: Callback<ArrayList<PersonRoomItemBean>>) = post("getPersonRoomList", callback)
    fun getUserCardList(page: Int, callback: Callback<UserCardListBean>) = post("getUserCardList", callback, "page" to page)
    /** Follows [toUid], or stops following when followed already. */
    fun addConcern(fromId: Int, toUid: String, callback: Callback<FollowBean>) =
        post("addConcern", callback, "fromId" to fromId, "toUid" to toUid)
    /** [searchType] "" users and rooms, "0" users, "1" rooms. */
    fun search(page: Int, keyWord: String, searchType: String, callback: Callback<SearchResultBean>) =
        post("search", callback, "page" to page, "keyWord" to keyWord, "searchType" to searchType)
    /** [type] 0 contribution, 1 charm, 2 guard; [timeType] 0 day, 1 week, 2 month. */
    fun getRankList(type: Int, timeType: Int, callback: Callback<List<RankBean>>) =
        post("getRankList", callback, "type" to type, "timeType" to timeType)
    /** Creates the user's room of [roomType] (0 party, 1 personal) or answers the one they have. */
    fun createRoom(roomType: Int, callback: Callback<JoinChatBean>) = post("createRoom", callback, "roomType" to roomType)

    /**
     * Same endpoint name as the room sendGift further down, with different fields. The overloads
     * are told apart by parameter count and types.
     */
    fun sendGift(userId: String, giftId: Int, num: Int, callback: Callback<BaseBean>) =
        post("sendGift", callback, "userId" to userId, "giftId" to giftId, "num" to num)

    /**
     * Sends the same page and userId fields as getSendGiftWall, to a different endpoint, and both
     * parse into GiftWallBean.
     */
    fun getGiftWall(page: Int, userId: String, callback: Callback<GiftWallBean>) =
        post("getGiftWall", callback, "page" to page, "userId" to userId)

    fun getSendGiftWall(page: Int, userId: String, callback: Callback<GiftWallBean>) =
        post("getSendGiftWall", callback, "page" to page, "userId" to userId)

    /** type 0 the gifts received, 1 those sent. */
    fun getGiftHistory(type: Int, page: Int, callback: Callback<GiftHistoryBean>) =
        post("getGiftHistory", callback, "type" to type, "page" to page)

    /**
     * A page whose list is empty arrives as STATE_EMPTY followed by noMore.
     */
    fun payHistory(page: Int, callback: Callback<List<PayHistroyBean>>) = post("payHistory", callback, "page" to page)

    fun getBalanceHistory(callback: Callback<List<BalanceHistoryBean>>) = post("getBalanceHistory", callback)

    fun getIncomeHistory(callback: Callback<IncomeHistoryBean>) = post("getIncomeHistory", callback)

    /**
     * This token goes as a form field, on top of the login token that call puts in the header.
     */
    fun getCashOutInfo(token: String, callback: Callback<CashOutBean>) = post("getCashOutInfo", callback, "token" to token)

    /**
     * The server's field names differ from the parameter names: account is sent as alipay_account.
     */
    fun bindAli(name: String, idcard: String, account: String, callback: Callback<BaseBean>) =
        post("bindAli", callback, "name" to name, "idcard" to idcard, "alipay_account" to account)

    /**
     * In the same way, bankName, bankAddress and account go out as bank_name, bank_address and
     * bank_account.
     */
    fun bindBankCard(name: String, bankName: String, bankAddress: String, account: String, callback: Callback<BaseBean>) =
        post("bindBankCard", callback, "name" to name, "bank_name" to bankName, "bank_address" to bankAddress, "bank_account" to account)

    /** withdrawType "1" Alipay, "2" bank card. */
    fun CashWithdrawal(token: String, money: String, withdrawType: String, callback: Callback<BaseBean>) =
        post("CashWithdrawal", callback, "token" to token, "money" to money, "withdrawType" to withdrawType)

    fun getCashOutRecord(page: Int, callback: Callback<CashOutRecordBean>) = post("getCashOutRecord", callback, "page" to page)

    fun getRechargeList(callback: Callback<RechargeBean>) = post("getRechargeList", callback)

    fun createOrder(optionId: Int, callback: Callback<OrderBean>) = post("createOrder", callback, "optionId" to optionId)

    /**
     * familyId is sent as given, and the answer parses into FamilyOutListBean.
     */
    fun getFamilyApplyList(familyId: String, callback: Callback<FamilyOutListBean>) =
        post("getFamilyApplyList", callback, "familyId" to familyId)

    /**
     * All four fields are sent on every call, each URL-encoded.
     */
    fun editFamily(familyId: String, familyName: String, icon: String, note: String, callback: Callback<BaseBean>) =
        post("editFamily", callback, "familyId" to familyId, "familyName" to familyName, "icon" to icon, "note" to note)
    /** The room screen: chat (an empty text only reads whether the user may chat), history, banners, follow, notice, password, reports. */
    fun sendText(roomId: String, content: String, callback: Callback<TextStatusBean>) =
        post("sendText", callback, "roomId" to roomId, "content" to content)
    /**
     * An empty history list reaches onSuccess with STATE_EMPTY and then noMore.
     */
    fun getMsgHisroyList(roomId: String, callback: Callback<List<MsgHistoryBean>>) = post("getMsgHisroyList", callback, "roomId" to roomId)
    fun getRadioBanner(roomId: String, type: String, position: String, callback: Callback<ArrayList<BannerBean>>) =
        post("getRadioBanner", callback, "roomId" to roomId, "type" to type, "position" to position)
    fun followChat(roomId: String, callback: Callback<FollowResultBean>) = post("followChat", callback, "roomId" to roomId)
    fun setRoomNote(roomId: String, note: String, callback: Callback<BaseBean>) = post("setRoomNote", callback, "roomId" to roomId, "note" to note)
    fun setRoomPwd(roomId: String, pwd: String, callback: Callback<BaseBean>) = post("setRoomPwd", callback, "roomId" to roomId, "pwd" to pwd)
    fun superRoomClose(roomId: String, callback: Callback<BaseBean>) = post("superRoomClose", callback, "roomId" to roomId)
    /** [reportObject] 0 a room, 1 a user. */
    fun report(id: String, reportObject: Int, reason: Int, callback: Callback<BaseBean>) =
        post("report", callback, "id" to id, "reportObject" to reportObject, "reason" to reason)
    /**
     * This and getApplyList answer an ArrayList<UserInfo>. An empty room or queue arrives through
     * onSuccess with STATE_EMPTY, followed by noMore.
     */
    fun getUserList(roomId: String, callback: Callback<ArrayList<UserInfo>>) = post("getUserList", callback, "roomId" to roomId)
    fun getApplyList(roomId: String, callback: Callback<ArrayList<UserInfo>>) = post("getApplyList", callback, "roomId" to roomId)
    /** Gifts: the list with the balance; a gift sent to a user in the room (1004: not enough diamonds). */
    fun getGiftList(callback: Callback<GiftInfoBean>) = post("getGiftList", callback)
    /**
     * Server failure codes reach onError with their own code, so callers can tell them apart from
     * NET_ERROR.
     */
    fun sendGift(roomId: String, toUserId: Int, giftId: Int, num: Int, callback: Callback<DiamondsBean>) =
        post("sendGift", callback, "roomId" to roomId, "toUserId" to toUserId, "giftId" to giftId, "num" to num)
    /** Red packets: the room's packets and records, opening one, sending one. */
    fun getRedPacketBaseData(roomId: String, callback: Callback<RedPacketBaseBean>) = post("getRedPacketBaseData", callback, "roomId" to roomId)
    fun openRedPacket(roomId: String, id: Int, callback: Callback<RedPacketRecordBean>) = post("openRedPacket", callback, "roomId" to roomId, "id" to id)
    /**
     * diamonds and num are sent as given, with no check made here against the balance.
     */
    fun sendRedPacket(roomId: String, diamonds: Int, num: Int, callback: Callback<DiamondsBean>) =
        post("sendRedPacket", callback, "roomId" to roomId, "diamonds" to diamonds, "num" to num)
    fun getMusicList(callback: Callback<ArrayList<MusicBean>>) = post("getMusicList", callback)
    fun getEmojiList(callback: Callback<ArrayList<EmojiItemBean>>) = post("getEmojiList", callback)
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
    /**
     * reason is URL-encoded like every value, so free text of any kind can be sent.
     */
    fun addBlack(userId: String, reason: String, callback: Callback<BaseBean>) =
        post("addBlack", callback, "userId" to userId, "reason" to reason)
}

