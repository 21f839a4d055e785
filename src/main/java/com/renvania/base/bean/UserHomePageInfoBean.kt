package com.renvania.base.bean

/** A user's page: who they are, their guards and voice intro (voice_time in seconds). */
class UserHomePageInfoBean(
    var user_id: Int = 0, var nickname: String = "", var face: String = "", var good_number: Int = 0, var signature: String = "",
    var age: Int = 0, var birth: String = "", var city: String = "", var constellation: String = "",
    var voice_url: String = "", var voice_time: Int = 0, var guard_list: List<FaceBean> = emptyList()
)
