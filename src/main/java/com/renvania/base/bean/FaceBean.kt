package com.renvania.base.bean

/** A user's face in a list of avatars; an empty face is the "add" slot. */
class FaceBean(var face: String = "", var name: String = "", var medal: String = "")
