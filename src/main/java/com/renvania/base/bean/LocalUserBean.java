package com.renvania.base.bean;

/**
 * The signed-in user's own profile, cached as JSON by AppSettings.
 */
public class LocalUserBean {

    private int user_id;
    private String nickname;
    private String face;
    private int gender;
    private int age;
    private int rank_id;
    private String room_id;
    private int room_status;
    private String mobile;
    private int authorization;
    private int heartbeat;
    private GradeBean charm_level = new GradeBean();
    private GradeBean wealth_level = new GradeBean();

    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFace() { return face; }
    public void setFace(String face) { this.face = face; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getRank_id() { return rank_id; }
    public void setRank_id(int rank_id) { this.rank_id = rank_id; }
    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
    public int getRoom_status() { return room_status; }
    public void setRoom_status(int room_status) { this.room_status = room_status; }
    public String getMobile() { return mobile; }
    public int getAuthorization() { return authorization; }
    public int getHeartbeat() { return heartbeat; }
    public GradeBean getCharm_level() { return charm_level; }
    public GradeBean getWealth_level() { return wealth_level; }
}
