package com.renvania.base.bean

import com.google.gson.annotations.SerializedName

/** The dress-up shop's home: the newest items and one page of the hot ones. */
class DressUpAllBean(
    @SerializedName("new") var newX: MutableList<HotBean> = ArrayList(),
    var hot: MutableList<HotBean> = ArrayList()
) {
    /**
     * A shop item. type: 0 seat frame, 1 entry banner, 2 car, 3 avatar frame, 4 mic halo;
     * kind: 0 bought for [time] days, 1 from an event, 3 for nobles ([noble_name] and up, [label] its badge).
     */
    class HotBean(
        var id: Int = 0, var name: String = "", var img: String = "", var seat_img: String = "", var label: String = "",
        var kind: Int = 0, var type: Int = 0, var time: Int = 0, var price: Int = 0, var sort: Int = 0,
        var confine: Int = 0, var custom_time: String = "", var description: String = "", var note: String = "",
        var noble_name: String = ""
    )
}
