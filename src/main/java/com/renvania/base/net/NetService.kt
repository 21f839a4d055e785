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
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.CallOnBean
import com.renvania.base.bean.CashOutBean
import com.renvania.base.bean.CashOutRecordBean
import com.renvania.base.bean.FamilyIdBean
import com.renvania.base.bean.FamilyOutListBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.GiftHistoryBean
import com.renvania.base.bean.GiftWallBean
import com.renvania.base.bean.HostConfigBean
import com.renvania.base.bean.IncomeHistoryBean
import com.renvania.base.bean.LevelBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.OrderBean
import com.renvania.base.bean.PayHistroyBean
import com.renvania.base.bean.PersonalGuardListBean
import com.renvania.base.bean.RadioGroupBean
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
                val list = if (element != null && element.isJsonObject) element.asJsonObject.get("list") else element
                empty = list != null && list.isJsonArray && list.asJsonArray.size() == 0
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

    fun getFamilyId(callback: Callback<FamilyIdBean>) = post("getFamilyId", callback)

    fun setHeartbeat(heartbeat: Int, callback: Callback<BaseBean>) = post("setHeartbeat", callback, "heartbeat" to heartbeat)

    fun checkUpdate(versionCode: Int, callback: Callback<UpdateBean>) = post("checkUpdate", callback, "versionCode" to versionCode)

    fun feedback(content: String, callback: Callback<BaseBean>) = post("feedback", callback, "content" to content)

    fun bindInviteCode(code: String, callback: Callback<BaseBean>) = post("bindInviteCode", callback, "code" to code)

    /** type 1 charm, 2 wealth. */
    fun getRedPeopleRank(type: Int, callback: Callback<RedPeopleRankListBean>) = post("getRedPeopleRank", callback, "type" to type)

    /** type 1 charm, 2 wealth. */
    fun getLevelList(type: Int, callback: Callback<List<LevelBean>>) = post("getLevelList", callback, "type" to type)

    fun getUserHomePageInfo(userId: String, callback: Callback<UserHomePageInfoBean>) =
        post("getUserHomePageInfo", callback, "userId" to userId)

    fun getCallOnList(page: Int, callback: Callback<List<CallOnBean>>) = post("getCallOnList", callback, "page" to page)

    /** type 1 the fans, 2 the users followed. */
    fun getFriendList(type: Int, page: Int, callback: Callback<List<UserInfo>>) =
        post("getFriendList", callback, "type" to type, "page" to page)

    fun getBlackList(page: Int, callback: Callback<List<UserInfo>>) = post("getBlackList", callback, "page" to page)

    fun userGuards(userId: String, page: Int, callback: Callback<PersonalGuardListBean>) =
        post("userGuards", callback, "userId" to userId, "page" to page)

    fun getUserGuardList(userId: Int, callback: Callback<RadioGroupBean>) = post("getUserGuardList", callback, "userId" to userId)

    /** follow 1: also follow the host. */
    fun buyGuard(grade: Int, roomId: String, follow: Int, hostId: Int, callback: Callback<BuyGuardResultBean>) =
        post("buyGuard", callback, "grade" to grade, "roomId" to roomId, "follow" to follow, "hostId" to hostId)

    fun getGiftList(callback: Callback<List<GiftBean.DataBean>>) = post("getGiftList", callback)

    fun sendGift(userId: String, giftId: Int, num: Int, callback: Callback<BaseBean>) =
        post("sendGift", callback, "userId" to userId, "giftId" to giftId, "num" to num)

    fun getGiftWall(page: Int, userId: String, callback: Callback<GiftWallBean>) =
        post("getGiftWall", callback, "page" to page, "userId" to userId)

    fun getSendGiftWall(page: Int, userId: String, callback: Callback<GiftWallBean>) =
        post("getSendGiftWall", callback, "page" to page, "userId" to userId)

    /** type 0 the gifts received, 1 those sent. */
    fun getGiftHistory(type: Int, page: Int, callback: Callback<GiftHistoryBean>) =
        post("getGiftHistory", callback, "type" to type, "page" to page)

    fun payHistory(page: Int, callback: Callback<List<PayHistroyBean>>) = post("payHistory", callback, "page" to page)

    fun getBalanceHistory(callback: Callback<List<BalanceHistoryBean>>) = post("getBalanceHistory", callback)

    fun getIncomeHistory(callback: Callback<IncomeHistoryBean>) = post("getIncomeHistory", callback)

    fun getCashOutInfo(token: String, callback: Callback<CashOutBean>) = post("getCashOutInfo", callback, "token" to token)

    fun bindAli(name: String, idcard: String, account: String, callback: Callback<BaseBean>) =
        post("bindAli", callback, "name" to name, "idcard" to idcard, "alipay_account" to account)

    fun bindBankCard(name: String, bankName: String, bankAddress: String, account: String, callback: Callback<BaseBean>) =
        post("bindBankCard", callback, "name" to name, "bank_name" to bankName, "bank_address" to bankAddress, "bank_account" to account)

    /** withdrawType "1" Alipay, "2" bank card. */
    fun CashWithdrawal(token: String, money: String, withdrawType: String, callback: Callback<BaseBean>) =
        post("CashWithdrawal", callback, "token" to token, "money" to money, "withdrawType" to withdrawType)

    fun getCashOutRecord(page: Int, callback: Callback<CashOutRecordBean>) = post("getCashOutRecord", callback, "page" to page)

    fun getRechargeList(callback: Callback<RechargeBean>) = post("getRechargeList", callback)

    fun createOrder(optionId: Int, callback: Callback<OrderBean>) = post("createOrder", callback, "optionId" to optionId)

    fun getFamilyApplyList(familyId: String, callback: Callback<FamilyOutListBean>) =
        post("getFamilyApplyList", callback, "familyId" to familyId)

    fun editFamily(familyId: String, familyName: String, icon: String, note: String, callback: Callback<BaseBean>) =
        post("editFamily", callback, "familyId" to familyId, "familyName" to familyName, "icon" to icon, "note" to note)
}
