/*
 * Mutable holder of three strings, type, id and img, set together by the constructor and each
 * replaceable through its own setter.
 */
package com.renvania.voice.dress;

public class DressTextInfo {

    private String type;

    private String id;

    private String img;

    public DressTextInfo(String type, String id, String img) {
        this.type = type;
        this.id = id;
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
