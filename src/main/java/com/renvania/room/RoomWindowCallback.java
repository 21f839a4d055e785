/*
 * Declares three no-argument callbacks that an implementer supplies for show, hide and destroy
 * events.
 */
package com.renvania.room;

public interface RoomWindowCallback {
    void onShow();
    void onHide();
    void onDestroy();
}
