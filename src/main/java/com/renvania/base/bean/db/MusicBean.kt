package com.renvania.base.bean.db

/** A piece of music: its name and where it plays from. */
class MusicBean(var name: String? = null, var url: String? = null)
