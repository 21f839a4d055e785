/*
 * A bottom dialog that offers two ways to create a room, reports the chosen one to the listener
 * passed in the constructor and then closes. The close icon only dismisses. Each choice item calls
 * its listener method before dismiss(), so the caller's code runs first. Every click body sits
 * between instrumentation enter and exit calls.
 */
package com.renvania.voice.ui

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R
import kotlinx.android.synthetic.main.dialog_create_room.view.*

class CreateRoomDialog(private val onCreateRoomListener: OnCreateRoomListener) :
    BaseBottomDialog() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_create_room
    }

    override fun bindView(v: View) {
        v.iv_close_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The exit call comes after dismiss(), so the measured span covers the whole
                // handler.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        v.tv_create_person.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onCreateRoomListener.onCreatePerson()
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        v.tv_create_party.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onCreateRoomListener.onCreateParty()
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Exactly one method fires per choice click, and neither fires when the dialog is closed with
    // the close icon.
    interface OnCreateRoomListener {

        fun onCreatePerson()
        fun onCreateParty()
    }
}
