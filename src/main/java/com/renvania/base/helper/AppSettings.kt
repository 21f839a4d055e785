/*
 * Keeps app-wide user and configuration values in SharedPrefs under fixed string keys. Each value
 * is a property or a get/set/clear function that reads or writes the store on every access. Only
 * the IM develop settings stay in memory: loadImDevelopBean fills the lateinit field once and
 * returns that object from then on. User info, the join-room map and search history are stored as
 * Gson JSON strings, with an empty string meaning nothing is stored. Clear functions write an
 * empty string or zero instead of removing the key.
 */
package com.renvania.base.helper

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvania.base.bean.IMDevelopBean
import com.renvania.base.bean.LocalUserBean

object AppSettings {

    /** The form most callers use. */
    @JvmField
    val instance = this

    lateinit var imDevelopBean: IMDevelopBean

    fun saveCJOpenBoxRule(number: String){
        // Blank input is ignored, so a saved rule is never overwritten with an empty one.
        if(TextUtils.isEmpty(number)) return
        SharedPrefs.put("CJ_USER_OPEN_BOX_RULE", number)
    }

    fun getCJOpenBoxRule():String{
        return SharedPrefs["CJ_USER_OPEN_BOX_RULE", ""]
    }

    var isNewUser
        get() = SharedPrefs.get("CONFIG_IS_NEW_USER", false)
        set(isNew) = SharedPrefs.put("CONFIG_IS_NEW_USER", isNew)

    var isFromThird
        get() = SharedPrefs.get("CONFIG_IS_FROM_THRID", false)
        set(isFromThird) = SharedPrefs.put("CONFIG_IS_FROM_THRID", isFromThird)


    var loginToken: String
        get() = SharedPrefs["config_login_token", ""]
        set(token) = SharedPrefs.put("config_login_token", token)

    /**
     * Stores an empty token instead of removing the key; LoginLogger reads an empty token as
     * logged out and skips its daily log.
     */
    fun clearLoginToken() {
        SharedPrefs.put("config_login_token", "")
    }

    /**
     * The JVM getter is renamed to userIdValue so it does not clash with the explicit getUserId()
     * below, which returns the same stored value; 0 means no user is stored.
     */
    @get:JvmName("userIdValue")
    var userId: Int
        get() = SharedPrefs["config_user_id", 0]
        set(userId) = SharedPrefs.put("config_user_id", userId)

    var roomId: Int
        get() = SharedPrefs["config_room_id", 0]
        set(roomId) = SharedPrefs.put("config_room_id", roomId)

    /**
     * Defaults to true until false is stored, so a fresh install reads as a first open.
     */
    var isFirstOpenApp: Boolean
        get() = SharedPrefs["config_is_first_open_app", true]
        set(isFirstOpenApp) = SharedPrefs.put("config_is_first_open_app", isFirstOpenApp)

    var isFirstLoginApp: Boolean
        get() = SharedPrefs["config_is_first_login_app", true]
        set(isFirstLoginApp) = SharedPrefs.put("config_is_first_login_app", isFirstLoginApp)


    fun getUserId(): Int = userId

    fun clearUserId() {
        SharedPrefs.put("config_user_id", 0)
    }

    var timSign: String
        get() = SharedPrefs["config_tim_sign", ""]
        set(sign) = SharedPrefs.put("config_tim_sign", sign)

    fun clearTimSign() {
        SharedPrefs.put("config_tim_sign", "")
    }

    /**
     * Once the field is initialized it is returned unchanged, so later writes to the stored JSON
     * are not seen by this object. Otherwise the bean is parsed from the stored JSON, or built
     * from the defaults below when nothing is stored; the defaults are not written back.
     */
    fun loadImDevelopBean():IMDevelopBean{
        if(::imDevelopBean.isInitialized){
            return imDevelopBean
        }else{
            val appStr = SharedPrefs["config_im_develop", ""]
            if(TextUtils.isEmpty(appStr)){
                imDevelopBean = IMDevelopBean().apply {
                    imAccountType = 0
                    prefix = ""
                    upload = "resources-api.chat.example"
                    imBigGroupID = "@TGS#GROUP_ID_PLACEHOLDER"
                    imSdkAppId = 0
                    new_main = "https://api.chat.example"
                    web_main = "https://web.chat.example"
                }
            }else{
                imDevelopBean = Gson().fromJson(appStr, IMDevelopBean::class.java)
            }
        }
        return imDevelopBean
    }


    fun getLocalUser() = getUserInfo()

    fun getConfig() = loadImDevelopBean()

    /**
     * After clearUserInfo, or before updateUserInfo has ever run, the stored string is empty and
     * Gson returns null.
     */
    fun getUserInfo(): LocalUserBean? {
        val userInfoStr = SharedPrefs["config_local_user", ""]
        val type: TypeToken<LocalUserBean?> = object : TypeToken<LocalUserBean?>() {

        }
        return Gson().fromJson(userInfoStr, type.type)
    }

    /** [getUserInfo] in the property form callers use. */
    @get:JvmName("userInfoValue")
    val userInfo: LocalUserBean? get() = getUserInfo()

    /**
     * Serializes the whole bean, replacing any earlier stored user rather than merging fields.
     */
    fun updateUserInfo(localUserBean: LocalUserBean) {
        SharedPrefs.put("config_local_user", Gson().toJson(localUserBean))
    }

    fun clearUserInfo() {
        SharedPrefs.put("config_local_user", "")
    }

    var isOpenAnim: Boolean
        get() = SharedPrefs["config_is_open_anim", true]
        set(open) = SharedPrefs.put("config_is_open_anim", open)

    /**
     * This object has no setter for this key, so the value stays true unless something else writes
     * it.
     */
    fun isOpenFullChat(): Boolean {
        return SharedPrefs.get("config_is_open_full_chat", true)
    }


    var youngModelSetting
        get() = SharedPrefs.get("CONFIG_IS_YOUNG_MODEL_SETTING", 0)
        set(isOpen) = SharedPrefs.put("CONFIG_IS_YOUNG_MODEL_SETTING", isOpen)


    var youngModelShowTime
        get() = SharedPrefs.get("CONFIG_IS_YOUNG_MODEL_SHOW_TODAY", 0L)
        set(time) = SharedPrefs.put("CONFIG_IS_YOUNG_MODEL_SHOW_TODAY", time)

    var isSmashEggMsgNotOpen: Boolean
        get() = SharedPrefs["CONFIG_IS_NOT_OPEN_SMASH_EGG_MSG", false]
        set(isShow) = SharedPrefs.put("CONFIG_IS_NOT_OPEN_SMASH_EGG_MSG", isShow)

    var isSmashEggSkipBuy: Boolean
        get() = SharedPrefs["CONFIG_IS_IS_SKIP_BUY_SMASH_EGG_MSG", false]
        set(isSkip) = SharedPrefs.put("CONFIG_IS_IS_SKIP_BUY_SMASH_EGG_MSG", isSkip)

    var sendSquareTime
        get() = SharedPrefs["CONFIG_SEND_SQUARE_TIME", 0L]
        set(time) = SharedPrefs.put("CONFIG_SEND_SQUARE_TIME", time)

    /**
     * Each call replaces the whole stored map with a new JSON string.
     */
    fun setUserJoinRoom(map: HashMap<String, Long>){
        var json = GsonUtils.toJson(map)
        SharedPrefs.put("CONFIG_USER_JOIN_ROOM", json)
    }

    /**
     * An empty stored string gives a new empty map instead of going to Gson, which would return
     * null for this non-null return type.
     */
    fun getUserJoinRoom(): HashMap<String, Long>{
        var json = SharedPrefs["CONFIG_USER_JOIN_ROOM", ""]
        return if(json.isEmpty()){
            HashMap()
        }else{
            json = SharedPrefs["CONFIG_USER_JOIN_ROOM", ""]
            Gson().fromJson(json, object : TypeToken<HashMap<String, Long>>() {}.type)
        }

    }

    fun setSearchHistory(history: List<String>){
        var json = GsonUtils.toJson(history)
        SharedPrefs.put("CONFIG_SEARCH_HISTORY", json)
    }

    fun getSearchHistory(): ArrayList<String>{
        return if(SharedPrefs["CONFIG_SEARCH_HISTORY", ""].isEmpty()){
            arrayListOf()
        }else{
            val jsonStr = SharedPrefs["CONFIG_SEARCH_HISTORY", ""]
            Gson().fromJson(jsonStr, object : TypeToken<List<String?>?>() {}.type)
        }
    }

    /**
     * The empty string written here is turned back into an empty list by getSearchHistory.
     */
    fun clearSearchHistory(){
        SharedPrefs.put("CONFIG_SEARCH_HISTORY", "")
    }
}
