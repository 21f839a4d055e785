// Stand-in for the Tencent IM SDK: a conversation with one user (C2C) or a group; its messages go
// through the stand-in server, which also keeps the unread count of one-to-one conversations and the
// peer's name and face (as the SDK's conversations show them).
package com.tencent.imsdk;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    long unread;
    TIMMessage last;
    String showName = "";
    String faceUrl = "";

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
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
        IMTransport.post("sendMsg", callback::onError, data -> {
                    msg.seq = data.get("seq").getAsLong();
                    msg.sender = TIMManager.getInstance().getLoginUser();
                    msg.conversation = this;
                    callback.onSuccess(msg);
                },
                "user", TIMManager.getInstance().getLoginUser(), "type", type.name(), "to", peer,
                "text", msg.getElement(0).getText());
    }

    /** The latest [count] messages of a one-to-one conversation, newest first (the stand-in reads no position from lastMsg). */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        IMTransport.post("history", callback::onError, data -> {
            List<TIMMessage> msgs = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("msgs")) msgs.add(TIMMessage.of(e.getAsJsonObject()));
            callback.onSuccess(msgs);
        }, "user", TIMManager.getInstance().getLoginUser(), "peer", peer, "count", String.valueOf(count));
    }

    /** Marks the whole conversation read (the stand-in reads no position from lastRead). */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        IMTransport.post("markRead", callback::onError, data -> {
            unread = 0;
            callback.onSuccess();
        }, "user", TIMManager.getInstance().getLoginUser(), "peer", peer);
    }
}
