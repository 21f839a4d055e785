package com.renvania.base.bean;

/** The wishing pool: the user's wish boxes ([fontana]), the diamonds in the pool and its rule. */
public class CJintegralActivityIntegralBean {
    private int fontana;
    private int fontana_cash;
    private String rule;

    public int getFontana() {
        return fontana;
    }

    public int getFontana_cash() {
        return fontana_cash;
    }

    public String getRule() {
        return rule;
    }
}
