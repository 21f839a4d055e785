/*
 * A dialog holding the loading layout that a touch outside does not close. dismissLoading may be
 * called even when the dialog is not showing.
 */
package com.renvania.base.core.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.renvania.base.R

/** A small spinner shown while a request runs. */
class LoadingDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_loading_view)
        setCanceledOnTouchOutside(false)
    }

    fun dismissLoading() {
        if (isShowing) dismiss()
    }
}
