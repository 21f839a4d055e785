package com.renvania.voice.baidu

/**
 * Keys of the Baidu face licence and of the verification service. None is installed in this build:
 * the face SDK's licence check refuses without one.
 */
object FaceLicenseConfig {
    const val LICENSE_ID = ""
    const val LICENSE_FILE_NAME = "idl-license.face-android"
    const val apiKey = ""
    const val secretKey = ""
}
