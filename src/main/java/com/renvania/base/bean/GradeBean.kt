package com.renvania.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** A wealth or charm level. */
@Parcelize
class GradeBean(var grade: Int = 0) : Parcelable
