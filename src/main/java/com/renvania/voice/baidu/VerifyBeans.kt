package com.renvania.voice.baidu

/** One identity check: the face image against the register's photo of the person named by name and ID number. */
class VerifyRequest(
    var imageType: String = "",
    var image: String = "",
    var name: String = "",
    var idNumber: String = "",
    var livenessControl: String = "",
    var spoofingControl: String = "",
    var qualityControl: String = "",
    var userToken: String = "",
    var riskIdentify: Boolean = false,
    var zid: String = "",
    var deviceId: String = "",
    var encrypted: Boolean = false,
    var platform: String = "",
    var app: String = ""
)

/** The check's answer: similarity score 0-100, and the risk and status answers of the secure check. */
class VerifyResponse(val score: Float = 0f, val riskLevel: String = "", val verifyStatus: Int = 0)

class CheckResponse(val accessToken: String? = null)

class ErrorResponse(val errorCode: Int, val errorMessage: String)

interface VerifyCallback<T> {
    fun onResult(result: T)

    fun onError(error: ErrorResponse)
}
