// Stand-in for the Sobot customer-service SDK: what a chat starts with (the app key, the user).
package com.sobot.chat.api.model;

public class Information {
    private String appKey;
    private String partnerid;
    private String userNick;
    private String face;
    private String userLabel;
    private String isVip;
    private String vipLevel;

    public void setApp_key(String appKey) { this.appKey = appKey; }
    public void setPartnerid(String partnerid) { this.partnerid = partnerid; }
    public void setUser_nick(String userNick) { this.userNick = userNick; }
    public void setFace(String face) { this.face = face; }
    public void setUser_label(String userLabel) { this.userLabel = userLabel; }
    public void setIsVip(String isVip) { this.isVip = isVip; }
    public void setVip_level(String vipLevel) { this.vipLevel = vipLevel; }

    public String getApp_key() { return appKey; }
    public String getPartnerid() { return partnerid; }
    public String getUser_nick() { return userNick; }
    public String getIsVip() { return isVip; }
    public String getVip_level() { return vipLevel; }
}
