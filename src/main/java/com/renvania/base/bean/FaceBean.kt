package com.renvania.base.bean

/** A user's face with name and medal, as lists of faces show them. */
class FaceBean(var face: String = "", var name: String = "", var medal: String = "")
