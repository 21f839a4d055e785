package com.renvania.base.bean;

/** A wish box opened: type 1 it held [total] diamonds, else it was empty. */
public class CJntegralOpenBoxBean {
    private int type;
    private int total;

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }
}
