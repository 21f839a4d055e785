package com.renvania.base.bean

/** What can be withdrawn (earning, yuan) and the bound Alipay / bank card accounts. */
class CashOutBean(
    var earning: String = "0", var name: String = "", var idcard: String = "", var alipay_account: String = "",
    var bank_name: String = "", var bank_address: String = "", var bank_account: String = ""
)
