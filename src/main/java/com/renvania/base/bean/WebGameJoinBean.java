/*
 * Carries the values returned when joining a game: a room type, an Agora token, a host flag and a
 * channel name. All of them are stored as given, with no validation.
 */
package com.renvania.base.bean;

/**
 * Function:各种游戏的回调数据类
 */

public class WebGameJoinBean {


    private int room_type;
    private String agora_token;
    /**
     * is_host is an int rather than a boolean; this class does not define which values mean host.
     */
    private int is_host;
    private String channel;

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getAgora_token() {
        return agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }

    public int getIs_host() {
        return is_host;
    }

    public void setIs_host(int is_host) {
        this.is_host = is_host;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
