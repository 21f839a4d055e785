package com.renvania.base.bean;

/** A prize of one smash: its gift, how many, its price (diamonds); send 1: a big prize, told to the room. */
public class XYRewardGiftInfo {
    private int send;
    private String name;
    private int number;
    private String icon;
    private Integer price;

    public int getSend() {
        return send;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getPrice() {
        return price;
    }
}
