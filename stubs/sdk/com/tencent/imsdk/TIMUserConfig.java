// Stand-in for the Tencent IM SDK: the signed-in user's settings (here only the refresh listener).
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMRefreshListener refreshListener;

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }
}
