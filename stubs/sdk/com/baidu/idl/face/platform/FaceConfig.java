// Stand-in for the Baidu face SDK's detection settings. There is no detection engine here: it keeps
// only what is read back (image type and security type by the app, the detection time limit by the
// stand-in FaceDetectActivity); the other thresholds are accepted and not used.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    private int outputImageType;
    private int secType;
    private long timeDetectModule = 15000;

    public int getOutputImageType() { return outputImageType; }
    public void setOutputImageType(int outputImageType) { this.outputImageType = outputImageType; }
    public int getSecType() { return secType; }
    public void setSecType(int secType) { this.secType = secType; }
    public long getTimeDetectModule() { return timeDetectModule; }
    public void setTimeDetectModule(long timeDetectModule) { this.timeDetectModule = timeDetectModule; }

    public void setBlurnessValue(float v) { }
    public void setBrightnessValue(float v) { }
    public void setBrightnessMaxValue(float v) { }
    public void setOcclusionLeftEyeValue(float v) { }
    public void setOcclusionRightEyeValue(float v) { }
    public void setOcclusionNoseValue(float v) { }
    public void setOcclusionMouthValue(float v) { }
    public void setOcclusionLeftContourValue(float v) { }
    public void setOcclusionRightContourValue(float v) { }
    public void setOcclusionChinValue(float v) { }
    public void setHeadPitchValue(int v) { }
    public void setHeadYawValue(int v) { }
    public void setHeadRollValue(int v) { }
    public void setLivenessTypeList(List<LivenessTypeEnum> list) { }
    public void setLivenessRandom(boolean random) { }
    public void setMinFaceSize(int size) { }
    public void setNotFaceValue(float v) { }
    public void setEyeClosedValue(float v) { }
    public void setCacheImageNum(int n) { }
    public void setSound(boolean sound) { }
    public void setScale(float scale) { }
    public void setCropHeight(int h) { }
    public void setCropWidth(int w) { }
    public void setEnlargeRatio(float ratio) { }
    public void setFaceFarRatio(float ratio) { }
    public void setFaceClosedRatio(float ratio) { }
}
