package com.renvania.voice.baidu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.IDCardParams
import com.baidu.ocr.sdk.model.IDCardResult
import java.io.File

/**
 * Reads the ID card photo taken by [CameraExpActivity] (extras idCardSide, filePath) and goes on to
 * [IdCardConfirmActivity] with the name, number and photo; a failure goes back to the camera as
 * RESULT_OK with "err_msg".
 */
class IdCardRecognizeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filePath = intent.getStringExtra("filePath")
        val params = IDCardParams()
        params.setImageFile(File(filePath!!))
        params.setIdCardSide(intent.getStringExtra("idCardSide"))
        OCR.getInstance(this).recognizeIDCard(params, object : OnResultListener<IDCardResult> {
            override fun onResult(result: IDCardResult) {
                startActivity(Intent(this@IdCardRecognizeActivity, IdCardConfirmActivity::class.java)
                    .putExtra(IdCardConfirmActivity.EXTRA_USERNAME, result.name.words)
                    .putExtra(IdCardConfirmActivity.EXTRA_ID_NUMBER, result.idNumber.words)
                    .putExtra(IdCardConfirmActivity.EXTRA_ID_IMAGE_PATH, filePath))
                finish()
            }

            override fun onError(error: OCRError) {
                setResult(RESULT_OK, Intent().putExtra("err_msg", error.message))
                finish()
            }
        })
    }
}
