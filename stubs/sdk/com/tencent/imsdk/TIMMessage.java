// Stand-in for the Tencent IM SDK: a message of text elements (the stand-in server carries the first one).
package com.tencent.imsdk;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMTextElem> elements = new ArrayList<>();
    /** the server's number of the message */
    long seq;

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

    /** A message as the stand-in server keeps it. */
    static TIMMessage of(JsonObject json) {
        TIMMessage msg = new TIMMessage();
        msg.seq = json.get("seq").getAsLong();
        TIMTextElem text = new TIMTextElem();
        text.setText(json.get("text").getAsString());
        msg.addElement(text);
        return msg;
    }
}
