package com.renvania.base.bean

/** The follow state after a follow call: 1 followed. */
class FollowBean(var is_follow: Int = 0)
