package com.renvania.voice.baidu

import com.baidu.idl.face.platform.LivenessTypeEnum

/** The verification settings of res/raw/face_config.json: face quality thresholds, capture and check options. */
class FaceConfig2(
    val blurnessValue: Float = 0f,
    val brightnessValue: Float = 0f,
    val brightnessMaxValue: Float = 0f,
    val occlusionLeftEyeValue: Float = 0f,
    val occlusionRightEyeValue: Float = 0f,
    val occlusionNoseValue: Float = 0f,
    val occlusionMouthValue: Float = 0f,
    val occlusionLeftContourValue: Float = 0f,
    val occlusionRightContourValue: Float = 0f,
    val occlusionChinValue: Float = 0f,
    val headPitchValue: Int = 0,
    val headYawValue: Int = 0,
    val headRollValue: Int = 0,
    val livenessTypeList: List<LivenessTypeEnum> = emptyList(),
    val livenessRandom: Boolean = false,
    val secType: Int = 0,
    /** 1: the ID card is photographed by the OCR camera; else it is typed in. */
    val ocrType: Int = 0,
    val isLivenessEnabled: Boolean = false,
    val livenessControl: String = "NONE",
    val spoofingControl: String = "NONE",
    val isRiskIdentify: Boolean = false,
    /** The least similarity score (0-100) of the face to the register's photo that passes. */
    val scoreThreshold: Float = 80f
)
