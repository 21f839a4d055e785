/*
 * Pairs a headline MakeFriendBean with headline_cost, an int that stays 0 until it is set. Both
 * are plain fields with accessors and no checks.
 */
package com.renvania.base.bean;

public class NewMakeFriendBean {

    private int headline_cost;
    private MakeFriendBean headline;

    public int getHeadline_cost() {
        return headline_cost;
    }

    public void setHeadline_cost(int headline_cost) {
        this.headline_cost = headline_cost;
    }

    public MakeFriendBean getHeadline() {
        return headline;
    }

    public void setHeadline(MakeFriendBean headline) {
        this.headline = headline;
    }
}
