package com.renvania.base.bean

/** One page of a user's gift wall. */
class GiftWallBean(var list: List<GiftBean.DataBean> = emptyList())
