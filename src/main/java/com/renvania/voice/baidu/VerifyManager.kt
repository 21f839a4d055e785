package com.renvania.voice.baidu

import com.google.gson.Gson
import com.renvania.base.core.ContextHolder
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService

/**
 * Client of the identity verification service, which the app's server runs: an access token first,
 * then the check made with it. Answers come on the main thread; an unreachable server answers 10000.
 */
class VerifyManager private constructor() {

    private var accessToken = ""

    /** Forgets the token of an earlier attempt. */
    fun init() {
        accessToken = ""
    }

    fun requestAccessToken(callback: VerifyCallback<CheckResponse>, apiKey: String, secretKey: String) =
        service().requestAccessToken(apiKey, secretKey, answer(callback) { accessToken = it.accessToken ?: "" })

    fun verify(request: VerifyRequest, secType: Int, callback: VerifyCallback<VerifyResponse>) =
        service().verify(accessToken, Gson().toJson(request), secType, answer(callback) {})

    private fun service() = NetService.getInstance(ContextHolder.get())

    private fun <T> answer(callback: VerifyCallback<T>, keep: (T) -> Unit) = object : Callback<T> {
        override fun onSuccess(code: Int, bean: T, extra: Int) {
            keep(bean)
            callback.onResult(bean)
        }

        override fun onError(msg: String, throwable: Throwable, code: Int) =
            callback.onError(ErrorResponse(if (code == NetService.NET_ERROR) NETWORK_ERROR else code, msg))
    }

    companion object {
        const val NETWORK_ERROR = 10000
        private val instance = VerifyManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
