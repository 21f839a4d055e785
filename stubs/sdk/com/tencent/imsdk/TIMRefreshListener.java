// Stand-in for the Tencent IM SDK: hears of each change of the one-to-one conversations.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefreshConversation(List<TIMConversation> conversations);
}
