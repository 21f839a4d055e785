package com.renvania.base.bean

/** A family as its center shows it; family_type is the viewer's role in it (3 the head). */
class FamilyCenterInfoBean(var host_info: HostInfo = HostInfo()) {
    class HostInfo(var family_id: Int = 0, var family_name: String = "", var icon: String = "", var note: String = "", var family_type: Int = 0)
}
