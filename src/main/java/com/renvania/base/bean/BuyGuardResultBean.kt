package com.renvania.base.bean

/** A guard tier bought: open_type 1 first opening, else renewal; open_number = the host's guard count. */
class BuyGuardResultBean(var open_type: Int = 0, var open_number: Int = 0)
