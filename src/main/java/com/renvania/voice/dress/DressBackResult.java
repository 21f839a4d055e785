package com.renvania.voice.dress;

import com.renvania.base.bean.DressBackBean;

public class DressBackResult {

    private DressBackBean backBean;

    private String message;

    public DressBackResult(DressBackBean backBean, String message) {
        this.backBean = backBean;
        this.message = message;
    }

    public DressBackBean getBackBean() {
        return backBean;
    }

    public String getMessage() {
        return message;
    }
}
