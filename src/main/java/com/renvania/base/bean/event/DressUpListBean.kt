package com.renvania.base.bean.event

import com.renvania.base.bean.DressUpAllBean

/** One group of a dress-up category's items. */
class DressUpListBean(var name: String = "", var list: MutableList<DressUpAllBean.HotBean> = ArrayList())
