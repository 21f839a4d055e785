// Stand-in for the Tencent IM SDK: a conversation with one user (C2C) or a group; its messages go
// through the stand-in server, which also keeps the unread count of one-to-one conversations.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    long unread;
    TIMMessage last;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public TIMMessage getLastMsg() {
        return last;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        IMTransport.post("sendMsg", callback::onError, data -> callback.onSuccess(msg),
                "user", TIMManager.getInstance().getLoginUser(), "type", type.name(), "to", peer,
                "text", msg.getElement(0).getText());
    }

    /** Marks the whole conversation read (the stand-in reads no position from lastRead). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        IMTransport.post("markRead", callback::onError, data -> {
            unread = 0;
            callback.onSuccess();
        }, "user", TIMManager.getInstance().getLoginUser(), "peer", peer);
    }
}
