/*
 * Holds one post with its author, media and comments. It implements Serializable down to its
 * nested Level and Comment, so the whole object graph, lists included, can be serialized.
 */
package com.renvania.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A friend-circle post (feed row and detail). pyqType: 1 video, 2 photos, 3 voice clip, 4 one big photo;
 * create_time in seconds; hearts: the likers line (HTML).
 */
public class FindDetailBean implements Serializable {
    public String id = "";
    public int user_id;
    public String nickname = "";
    public String face = "";
    public int gender;
    public int official_type;
    public String noble_rank = "";
    /**
     * Unlike the strings and lists, this has no default and stays null unless set.
     */
    public Level charm_level;
    public String desc = "";
    public String city = "";
    public long create_time;
    public int heart_num;
    public String hearts = "";
    public int pyqType;
    public String video_url = "";
    public String video_url_cover = "";
    /**
     * Starts as an empty list, so a post without photos gives an empty list rather than null.
     */
    public List<String> photos = new ArrayList<>();
    public int sound_duration;
    public String sound_path = "";
    public int room_id;
    public List<Comment> comments = new ArrayList<>();
    /**
     * These four flags are private and readable only through their is... getters, and they default
     * to false.
     */
    private boolean room_status;
    private boolean heart_status;
    private boolean is_own;
    private boolean follow_status;

    public boolean isRoom_status() {
        return room_status;
    }

    public boolean isHeart_status() {
        return heart_status;
    }

    public boolean isIs_own() {
        return is_own;
    }

    public boolean isFollow_status() {
        return follow_status;
    }

    public static class Level implements Serializable {
        public int grade;
    }

    /** A comment; a reply names the user replied to (to_nickname, parent_uid). */
    public static class Comment implements Serializable {
        public String id = "";
        /**
         * A comment's user_id is a String, unlike the post's int user_id.
         */
        public String user_id = "";
        public String nickname = "";
        public long create_time;
        /**
         * These fields are private with getters only, and each starts as an empty string.
         */
        private String face = "";
        private String content = "";
        private String to_nickname = "";
        private String parent_uid = "";

        public String getFace() {
            return face;
        }

        public String getContent() {
            return content;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public String getParent_uid() {
            return parent_uid;
        }
    }
}
