/*
 * Keeps search results in two separate SearchItemBean lists, one for rooms and one for users. Each
 * list is null until its setter is called, so callers should check before iterating.
 */
package com.renvania.base.bean;

import java.util.List;

public class SearchResultBean {

    private List<SearchItemBean> room_list;
    private List<SearchItemBean> user_list;


    public List<SearchItemBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<SearchItemBean> room_list) {
        this.room_list = room_list;
    }

    public List<SearchItemBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<SearchItemBean> user_list) {
        this.user_list = user_list;
    }


}
