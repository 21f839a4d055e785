/*
 * Plain data holder with eight fields and matching getters and setters and no logic. Every value,
 * including null strings and zero ints, is stored and returned exactly as given.
 */
package com.renvania.base.bean;

/**
 * Function:物品背包的Bean类
 */

public class DressBackBean {


    private int id;
    private String name;
    private String img;
    /**
     * except_time and dress_status are ints that stay 0 until set, and time is kept as a String
     * with no parsing in this class.
     */
    private int except_time;
    private String seat_img;
    private String description;
    private int dress_status;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Accessor names keep the fields' snake_case form, so except_time is read through
     * getExcept_time.
     */
    public int getExcept_time() {
        return except_time;
    }

    public void setExcept_time(int except_time) {
        this.except_time = except_time;
    }

    public String getSeat_img() {
        return seat_img;
    }

    public void setSeat_img(String seat_img) {
        this.seat_img = seat_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDress_status() {
        return dress_status;
    }

    public void setDress_status(int dress_status) {
        this.dress_status = dress_status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
