package com.renvania.base.bean

/** Gifts; DataBean is one gift (with how many, on a gift wall). */
class GiftBean(var data: List<DataBean> = emptyList()) {
    class DataBean(var id: Int = 0, var name: String = "", var icon: String = "", var price: Int = 0, var number: Int = 0)
}
