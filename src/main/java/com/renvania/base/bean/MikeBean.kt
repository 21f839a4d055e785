package com.renvania.base.bean

/** The seats' charm values (seat number -> value), numbered so that older refreshes can be dropped. */
class MikeBean(var serial_number: Long = 0, var mikeMap: Map<String, String> = emptyMap())
