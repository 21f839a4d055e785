// Stand-in for the Baidu face SDK's manager (faceplatform). Its licence start-up is a licence check
// and stays in force: no face licence is installed on this host (FaceLicenseConfig holds none), so
// initialize always answers initFailure. It keeps the FaceConfig the caller sets and reads back.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initFailure(-1, "no face licence on this host (" + licenseFileName + ")");
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public void release() {
    }

    /** The device risk id needs the licensed SDK: none here. */
    public String getZid(Context context, int type) {
        return "";
    }
}
