/*
 * Two int constants for an on/off state: 1 is on and 0 is off.
 */
package com.renvania.room;

public class RoomFlags {
    public final static int STATE_ON = 1;
    public final static int STATE_OFF = 0;
}
