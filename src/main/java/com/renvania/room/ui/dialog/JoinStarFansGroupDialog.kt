/*
 * Shows a confirmation dialog after the user joins a host's fan group. It fills a fixed layout
 * with a message built from the shortened host name and the loaded face image. Tapping the confirm
 * text closes the dialog.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R

class JoinStarFansGroupDialog(
    private val hostName: String,
    private val face: String
    ) : BaseDialogFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_join_star_fans_group
    }

    override fun bindView(v: View) {
        // Names longer than four characters are cut and end with "..."
        var name = if (hostName.length > 4){
            hostName.subSequence(0, 4).toString() + "..."
        } else hostName
        // The possibly shortened name is placed inside a fixed Chinese sentence, so a
        // six-character name shows its first four characters plus "..." in the middle of the text.
        v.findViewById<TextView>(R.id.name_tv).text = "你已成功加入$name" + "的粉丝团"
        v.findViewById<ImageView>(R.id.face_iv).let {
            // requireContext() throws if the fragment is not attached to a context when this runs.
            ImageLoader.loadImage(requireContext(), face, it)
        }
        v.findViewById<TextView>(R.id.sure_tv).setOnClickListener { closeDialog() }
    }
}
