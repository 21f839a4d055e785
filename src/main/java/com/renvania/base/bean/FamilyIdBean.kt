package com.renvania.base.bean

/** The signed-in user's family; null or empty when in none. */
class FamilyIdBean(var family_id: String? = null)
