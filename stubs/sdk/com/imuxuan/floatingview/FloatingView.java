// Stands in for FloatingView (com.imuxuan.floatingview), the app-wide floating window of a room.
// Nothing in the app shows one, so there is none to take away.
package com.imuxuan.floatingview;

public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView remove() {
        return this;
    }
}
