package com.renvania.base.bean.event

import com.renvania.base.R

/** A category icon of the dress-up shop's home. */
class DressUpBean(var name: String = "", var img: Int = 0) {

    /** The seven categories, in the order of their codes (DressUpActivity.openDressUpItem). */
    fun setDressUp() = arrayListOf(
        DressUpBean("头像框", R.drawable.dress_icon_head_frame), DressUpBean("座位框", R.drawable.dress_icon_seat_frame),
        DressUpBean("靓号专区", R.drawable.dress_icon_number), DressUpBean("入场座驾", R.drawable.dress_icon_car),
        DressUpBean("麦上光圈", R.drawable.dress_icon_mic_halo), DressUpBean("入场横幅", R.drawable.dress_icon_banner),
        DressUpBean("贵族", R.drawable.dress_icon_noble)
    )
}
