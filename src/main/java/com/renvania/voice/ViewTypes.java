/*
 * Integer constants that tell two view types apart, counted from zero.
 */
package com.renvania.voice;

public class ViewTypes {

    public static final int FIRST_TYPE = 0;

    public static final int SECOND_TYPE = 1;

}
