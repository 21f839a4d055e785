// Stand-in for the Tencent IM SDK: receives the new messages of others; true stops passing them on.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
