/*
 * Mutable holder of the signed-in user's profile fields, each with a getter. Most fields also have
 * a setter, but mobile, authorization and heartbeat have getters only. The two level objects and
 * the image and medal strings start non-null, while nickname, face, room_id and mobile start null.
 * MineBean extends this class and adds the profile page's extra fields.
 */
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
    /**
     * room_id is a String here, while LoginBean carries room_id as an int.
     */
    private String room_id;
    private int room_status;
    /**
     * Starts as a fresh GradeBean with grade 0, so getWealth_level().getGrade() works before
     * anything is set. setWealth_level can still replace it with null.
     */
    private GradeBean wealth_level = new GradeBean();
    private GradeBean charm_level = new GradeBean();
    private int effects;
    /**
     * The image fields (seat_frame, activity_pic, seat, medal, mic_aperture, head_frame) default
     * to empty strings rather than null.
     */
    private String seat_frame = "";
    private int good_number;
    private int good_number_state;
    private String activity_pic = "";
    private int mystery;
    private String seat = "";
    private String medal = "";
    private int emperor_status;
    private String mic_aperture = "";
    private String head_frame = "";
    private int official_type;
    /**
     * No setter exists for these three fields, so only code that writes fields directly, such as
     * reflection, can change them. Otherwise they stay null, 0 and 0.
     */
    private String mobile;
    private int authorization;
    private int heartbeat;

    /**
     * The accessors keep the snake_case names, as in getUser_id and setUser_id.
     */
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
    /**
     * Returns the held object itself, not a copy, so changing its grade changes this profile's
     * level too.
     */
    public GradeBean getWealth_level() { return wealth_level; }
    public void setWealth_level(GradeBean wealth_level) { this.wealth_level = wealth_level; }
    public GradeBean getCharm_level() { return charm_level; }
    public void setCharm_level(GradeBean charm_level) { this.charm_level = charm_level; }
    public int getEffects() { return effects; }
    public void setEffects(int effects) { this.effects = effects; }
    public String getSeat_frame() { return seat_frame; }
    public void setSeat_frame(String seat_frame) { this.seat_frame = seat_frame; }
    public int getGood_number() { return good_number; }
    public void setGood_number(int good_number) { this.good_number = good_number; }
    public int getGood_number_state() { return good_number_state; }
    public void setGood_number_state(int good_number_state) { this.good_number_state = good_number_state; }
    public String getActivity_pic() { return activity_pic; }
    public void setActivity_pic(String activity_pic) { this.activity_pic = activity_pic; }
    public int getMystery() { return mystery; }
    public void setMystery(int mystery) { this.mystery = mystery; }
    public String getSeat() { return seat; }
    public void setSeat(String seat) { this.seat = seat; }
    public String getMedal() { return medal; }
    public void setMedal(String medal) { this.medal = medal; }
    public int getEmperor_status() { return emperor_status; }
    public void setEmperor_status(int emperor_status) { this.emperor_status = emperor_status; }
    public String getMic_aperture() { return mic_aperture; }
    public void setMic_aperture(String mic_aperture) { this.mic_aperture = mic_aperture; }
    public String getHead_frame() { return head_frame; }
    public void setHead_frame(String head_frame) { this.head_frame = head_frame; }
    public int getOfficial_type() { return official_type; }
    public void setOfficial_type(int official_type) { this.official_type = official_type; }
    /**
     * Null until set by something other than a setter.
     */
    public String getMobile() { return mobile; }
    public int getAuthorization() { return authorization; }
    public int getHeartbeat() { return heartbeat; }
}
