// Stand-in for the Tencent IM SDK: the text of a message.
package com.tencent.imsdk;

public class TIMTextElem {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
