package com.renvania.base.bean

/** The medal the user wears for the host's guard group ("" when not a guard). */
class GuardMedalBean(var medal: String = "")
