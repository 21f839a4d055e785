// Stand-in for the Tencent IM SDK: a message of text elements (the stand-in server carries the first one),
// its sender and its conversation.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMTextElem> elements = new ArrayList<>();
    /** the server's number of the message */
    long seq;
    String sender;
    TIMConversation conversation;

    public int addElement(TIMTextElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMTextElem getElement(int i) {
        return elements.get(i);
    }

    public String getMsgId() {
        return String.valueOf(seq);
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return TIMManager.getInstance().getLoginUser().equals(sender);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** A message as the stand-in server keeps it. */
    static TIMMessage of(JsonObject json) {
        TIMMessage msg = new TIMMessage();
        msg.seq = json.get("seq").getAsLong();
        msg.sender = json.get("sender").getAsString();
        String to = json.get("to").getAsString();
        msg.conversation = json.get("type").getAsString().equals("Group") ? new TIMConversation(TIMConversationType.Group, to)
                : new TIMConversation(TIMConversationType.C2C, msg.isSelf() ? to : msg.sender);
        TIMTextElem text = new TIMTextElem();
        text.setText(json.get("text").getAsString());
        msg.addElement(text);
        return msg;
    }
}
