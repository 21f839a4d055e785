// Stand-in for the Tencent IM SDK: the signed-in IM user, checked by the stand-in server.
package com.tencent.imsdk;

import android.content.Context;

public final class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMSdkConfig config;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (config == null) {
            callback.onError(6013, "sdk not initialized");
            return;
        }
        IMTransport.post("login", callback, data -> {
            loginUser = identifier;
            callback.onSuccess();
        }, "user", identifier, "sig", userSig);
    }

    public String getLoginUser() {
        return loginUser;
    }
}
