package com.renvania.base.bean

/** Host configuration: API base (yy) and web base (h5). */
class HostConfigBean(var yy: String = "", var h5: String = "")
