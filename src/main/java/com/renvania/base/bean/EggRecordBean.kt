package com.renvania.base.bean

/** One page of the user's prizes from the egg games; [last_page] the number of pages. */
class EggRecordBean(var data: List<DataBean> = emptyList(), var last_page: Int = 1) {
    class DataBean(var name: String = "", var icon: String = "", var price: Int = 0, var number: Int = 0, var time: Long = 0)
}
