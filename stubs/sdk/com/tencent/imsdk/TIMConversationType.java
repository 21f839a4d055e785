// Stand-in for the Tencent IM SDK: one-to-one or group conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
