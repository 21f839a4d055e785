package com.renvania.base.bean

/**
 * The user's own state in a room: type = seat (0 = off the mic); status 0 mic open, 1 muted,
 * 2 banned by the host; speak 1 = may not chat; screen 1 = the public chat is closed.
 */
class UserStatusBean(
    var status: Int = 0,
    var type: Int = 0,
    var state: Int = 0,
    var speak: Int = 0,
    var super_manager: Int = 0,
    var is_manager: Int = 0,
    var mic_speaking: Boolean = false
) {
    var screen = 0
    var balance = 0
    var guard_medal = ""
    var first_sign = 0
}
