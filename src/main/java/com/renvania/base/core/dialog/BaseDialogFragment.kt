package com.renvania.base.core.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * A dialog in the middle of the screen: inflates [getLayoutRes], then calls [bindView]. A subclass
 * with @Subscribe methods receives EventBus events while it exists.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutRes(): Int

    abstract fun bindView(v: View)

    /** True while the dialog is added and has its view: answers may touch the views. */
    val isLive: Boolean
        get() = isAdded && view != null

    private val subscribes by lazy { javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (subscribes) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        bindView(view)
    }

    override fun onDestroy() {
        if (subscribes) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    fun dismissDialog() = dismissAllowingStateLoss()

    fun closeDialog() = dismissDialog()
}
