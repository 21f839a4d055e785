package com.renvania.base.bean

/** The newest app version; url is where to download it. */
class UpdateBean(var version_code: Int = 0, var version_name: String = "", var content: String = "", var url: String = "")
