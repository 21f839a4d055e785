/*
 * Immutable holder of an int code and a name, both fixed by the constructor.
 */
package com.renvania.voice.dress;

public class DressCodeResult {

    private int code;

    private String name;

    public DressCodeResult(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
