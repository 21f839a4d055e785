/*
 * Gathers the home screen data into one object: a banner list, a top-three ranking, a wall of
 * sender and receiver faces, room labels and a room list. It only stores and returns references.
 * No field is initialised, so every getter returns null until its setter has run.
 */
package com.renvania.base.bean;

import java.util.List;

/**
 * Function:首页数据模型类
 */

public class HomeDataBean {

    /**
     * 轮播图数据模型
     */
    private List<BannerBean> banner;

    /**
     * 厅主全部数据模型
     */
    private PartyRankTopThree rank;

    /**
     * 快递墙数据模型
     */
    private WallBean express_wall;

    /**
     * 聊天室标签
     */
    private List<RoomlabelBean> labels;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public PartyRankTopThree getRank() {
        return rank;
    }

    public void setRank(PartyRankTopThree rank) {
        this.rank = rank;
    }

    public WallBean getExpress_wall() {
        return express_wall;
    }

    public void setExpress_wall(WallBean express_wall) {
        this.express_wall = express_wall;
    }

    public List<RoomlabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<RoomlabelBean> labels) {
        this.labels = labels;
    }

    /**
     * room_list is declared further down, after these accessors; where a field is declared does
     * not change how the class behaves.
     */
    public List<ChatListBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<ChatListBean> room_list) {
        this.room_list = room_list;
    }

    /**
     * 后台聊天室列表数据模型
     */
    private List<ChatListBean> room_list;

    /**
     * 快递墙Bean
     */
    public class WallBean {

        /**
         * WallBean is an inner, non-static class, so constructing one directly needs an enclosing
         * HomeDataBean instance.
         */
        private String send_face;
        private String get_face;

        public String getSend_face() {
            return send_face;
        }

        public void setSend_face(String send_face) {
            this.send_face = send_face;
        }

        public String getGet_face() {
            return get_face;
        }

        public void setGet_face(String get_face) {
            this.get_face = get_face;
        }
    }
}
