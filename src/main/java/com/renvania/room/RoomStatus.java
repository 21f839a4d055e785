package com.renvania.room;

/**
 * A room is in exactly one of these three states.
 */
public enum RoomStatus {

   status_default,//默认情况
   status_in_Room,//在房间内的情况
   status_min_window;//最小悬浮窗状态

}
