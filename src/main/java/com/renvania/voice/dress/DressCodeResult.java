package com.renvania.voice.dress;

public class DressCodeResult {

    private int code;

    private String message;

    public DressCodeResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
