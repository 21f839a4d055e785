// Stand-in for the Tencent IM SDK (its native engine cannot load on this host): result of a call with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
