package com.renvania.base.core.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/** A dialog along the bottom of the screen, as wide as the screen. */
abstract class BaseBottomDialog : BaseDialogFragment() {

    val bottomDialog: Dialog?
        get() = dialog

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun showDialog(manager: FragmentManager) = show(manager)

    fun dismissBottomDialog() = dismissDialog()
}
