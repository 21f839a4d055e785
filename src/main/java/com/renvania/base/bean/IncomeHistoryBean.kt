package com.renvania.base.bean

/** Income by month; each month with its entries. cash is in yuan, money in gold beans. */
class IncomeHistoryBean(var list: List<ListBeanX> = emptyList()) {
    class ListBeanX(var month: String = "", var cash: String = "", var list: List<ListBean> = emptyList()) {
        class ListBean(var time: String = "", var cash: String = "", var money: Int = 0, var percent: String = "")
    }
}
