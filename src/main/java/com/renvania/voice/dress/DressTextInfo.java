package com.renvania.voice.dress;

public class DressTextInfo {

    private String label;

    private String value;

    private String extra;

    public DressTextInfo(String label, String value, String extra) {
        this.label = label;
        this.value = value;
        this.extra = extra;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
