/*
 * Immutable pair of a DressBackBean and a type string, fixed in the constructor and read through
 * two getters.
 */
package com.renvania.voice.dress;

import com.renvania.base.bean.DressBackBean;

public class DressBackResult {

    private DressBackBean backBean;

    private String type;

    public DressBackResult(DressBackBean backBean, String type) {
        this.backBean = backBean;
        this.type = type;
    }

    public DressBackBean getBackBean() {
        return backBean;
    }

    public String getType() {
        return type;
    }
}
