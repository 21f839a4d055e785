package com.renvania.base.bean

/** A speaker's volume, sent to the bridge web page. */
class AudioVolumeBean(var uid: Int = 0, var volume: Int = 0)

/** The bridge web page's music: the file and whether it loops. */
class WebMusicBean(var url: String = "", var isCycle: Boolean = false)

/** The login context handed to the bridge web page. */
class WebNeedBean(
    var token: String = "", var face: String = "", var nickname: String = "", var user_id: String = "",
    var version: String = "", var is_ios: String = "", var platform: String = ""
)

/** A remote user whose audio the bridge web page switches (status 1: muted). */
class WebPublishedBean(var user_id: Int = 0, var status: Int = 0)

/** What the bridge web page shares. */
class WebShareBean(var title: String = "", var url: String = "", var desc: String = "")
