/*
 * Each row sits two levels deep: list holds a ListBean, and that ListBean's data holds the rows.
 */
package com.renvania.base.bean

/** One page of the gift log. */
class GiftHistoryBean(var list: ListBean = ListBean()) {
    class ListBean(var data: List<DataBean> = emptyList()) {
        class DataBean(
            var nickname: String = "", var name: String = "", var icon: String = "", var num: Int = 0, var price: Int = 0,
            var create_time: String = ""
        )
    }
}
