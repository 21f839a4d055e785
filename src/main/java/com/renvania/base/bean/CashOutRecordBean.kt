package com.renvania.base.bean

/** Withdrawal records; status 0 in review, 1 paying, 2 rejected, 3 done. */
class CashOutRecordBean(var list: List<ListBean> = emptyList()) {
    class ListBean(var id: String = "", var money: String = "", var cashout_time: String = "", var way: String = "", var status: Int = 0)
}
