package com.renvania.base.bean

/** One group of the shopping mall's items. */
class ShopMallItemBean(var name: String = "", var list: MutableList<DressItemBean> = ArrayList())
