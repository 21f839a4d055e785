/*
 * Three 20 dp image views in a row, each addressed by its index through show. show hides a face
 * whose string is empty and loads a circular image for any other.
 */
package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.renvania.base.helper.ImageLoader

/** Up to three overlapping listener faces of a room; an empty face leaves its place out. */
class YPPersonalInRoomThreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val faces = List(3) { i ->
        val size = (20 * resources.displayMetrics.density).toInt()
        // Every face after the first gets a negative start margin of a third of its size, so it
        // overlaps the face before it.
        ImageView(context).also { addView(it, LayoutParams(size, size).apply { if (i > 0) marginStart = -size / 3 }) }
    }

    fun setFirstFace(face: String) = show(0, face)

    fun setSecondFace(face: String) = show(1, face)

    fun setThirdFace(face: String) = show(2, face)

    private fun show(index: Int, face: String) {
        faces[index].visibility = if (face.isEmpty()) GONE else VISIBLE
        if (face.isNotEmpty()) ImageLoader.loadCircle(context, face, faces[index])
    }
}
