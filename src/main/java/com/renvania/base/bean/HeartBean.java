package com.renvania.base.bean;

/** The like state of a post after a like / unlike. */
public class HeartBean {
    private boolean heart_status;

    public boolean isHeart_status() {
        return heart_status;
    }
}
