package com.renvania.base.bean

/** The signed-in user's profile page, a superset of what is cached as [LocalUserBean]. */
class MineBean : LocalUserBean()
