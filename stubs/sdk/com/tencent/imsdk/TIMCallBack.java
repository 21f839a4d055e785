// Stand-in for the Tencent IM SDK (its native engine cannot load on this host): result of a call.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
