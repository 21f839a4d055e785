/*
 * Holds gift contents in three tiers (juniors, middles and seniors), each a list of ContentBean
 * entries with an icon and a number. Each tier getter writes a type onto every entry in its list
 * before returning it: 1 for juniors, 2 for middles and 3 for seniors. An entry therefore carries
 * its tier once it has been read through its getter.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

public class BigEggGiftBean {


    /**
     * The lists start empty, not null, so the getters' loops can run before any setter is called.
     */
    private List<ContentBean> juniors = new ArrayList<>();

    private List<ContentBean> middles = new ArrayList<>();

    private List<ContentBean> seniors = new ArrayList<>();

    public List<ContentBean> getJuniors() {
        for (BigEggGiftBean.ContentBean bean : juniors) {
            bean.setType(1);
        }
        return juniors;
    }

    public void setJuniors(List<ContentBean> juniors) {
        this.juniors = juniors;
    }

    public List<ContentBean> getMiddles() {
        for (BigEggGiftBean.ContentBean bean : middles) {
            bean.setType(2);
        }
        return middles;
    }

    public void setMiddles(List<ContentBean> middles) {
        this.middles = middles;
    }

    public List<ContentBean> getSeniors() {
        for (BigEggGiftBean.ContentBean bean : seniors) {
            bean.setType(3);
        }
        return seniors;
    }

    public void setSeniors(List<ContentBean> seniors) {
        this.seniors = seniors;
    }

    public static class ContentBean {

        private String icon;
        private String number;
        /**
         * No constructor fills type. The tier getter that last returned this entry writes it, so
         * an entry placed in two lists keeps the value of whichever getter ran later.
         */
        private int  type;
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
