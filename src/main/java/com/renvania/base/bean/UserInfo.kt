package com.renvania.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A user as a room shows them (seat, mic state, role, looks) and as IM messages carry them.
 * type: seat (0 = off the mic); status: 0 open, 1 muted, 2 seat banned; user_id is the 13th
 * component (CPMicView reads it as component13()).
 */
@Parcelize
data class UserInfo(
    var user_role: Int = 0,
    var nickname: String = "",
    var face: String = "",
    var gender: Int = 0,
    var age: Int = 0,
    var type: Int = 0,
    var state: Int = 0,
    var status: Int = 0,
    var speak: Int = 0,
    var mic_speaking: Boolean = false,
    var mike: Int = 0,
    var countdown: Long = 0,
    var user_id: Int = 0,
    var wealth_level: GradeBean = GradeBean(),
    var charm_level: GradeBean = GradeBean(),
    var effects: Int = 0,
    var seat_frame: String = "",
    var seat: String = "",
    var good_number: Int = 0,
    var good_number_state: Int = 0,
    var activity_pic: String = "",
    var mystery: Int = 0,
    var medal: String = "",
    var super_manager: Int = 0,
    var rank_id: Int = 0,
    var guard_medal: String = "",
    var guard_grade: Int = 0,
    var emperor_status: Int = 0,
    var mic_aperture: String = "",
    var head_frame: String = "",
    var official_type: Int = 0,
    var morstatus: Int = 0,
    var recharge_residue: Int = 0,
    var first_sign: Int = 0,
    var is_guard: Int = 0,
    var auth: Int = 0,
    var grade_info: String = "",
    var text: String = ""
) : Parcelable {
    val isSuperManager: Boolean get() = super_manager == 1
    val isMystery: Boolean get() = mystery == 1
}
