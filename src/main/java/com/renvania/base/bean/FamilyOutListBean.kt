package com.renvania.base.bean

/** Requests to leave a family (or to join it); status 1 done, 2 refused, else open. */
class FamilyOutListBean(var list: ArrayList<FamilyOutBean> = arrayListOf()) {
    class FamilyOutBean(var user_id: Int = 0, var nickname: String = "", var face: String = "", var apply_time: String = "", var status: Int = 0)
}
