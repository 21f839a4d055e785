package com.renvania.voice.baidu

/**
 * Face capture when the config asks for action liveness. The face SDK stand-in has no liveness
 * engine, so it captures as [FaceDetectExpActivity] does.
 */
class FaceLivenessExpActivity : FaceDetectExpActivity()
