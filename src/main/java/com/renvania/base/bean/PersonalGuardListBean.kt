package com.renvania.base.bean

/** One page of a user's guards. */
class PersonalGuardListBean(var list: MutableList<UserInfo> = mutableListOf())
