/*
 * Bottom dialog that lets the user submit a new guard nickname for the current chat room. Tapping
 * confirm reads the edit field and sends the text with the room id through NetService.setFansName.
 * On success the dialog closes, shows a toast and passes the submitted name to editSucceed. On
 * error it shows the server message and stays open, so the user can retry.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

//修改守护昵称
class EditGuardNickDialog(private val editSucceed: (name: String) -> Unit) : BaseBottomDialog() {


    override fun getLayoutRes() = R.layout.dialog_edit_guard_nick

    override fun bindView(v: View) {

        v.findViewById<TextView>(R.id.sure_tv).setOnClickListener {

            val text = v.findViewById<EditText>(R.id.et_content)

            editGuardNick(text.text.toString())

        }

        v.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {

            dismiss()
        }
    }


    private fun editGuardNick(name: String) {

        // Only an empty string is rejected here; whitespace-only text such as "  " is still sent,
        // because nothing trims it.
        if (name.isEmpty()) return

        NetService.getInstance(requireContext())
            .setFansName(ChatRoomManager.getRoomId(), name, object : Callback<BaseBean> {
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {

                    // Dismissing before calling editSucceed means the caller receives the name
                    // after the dialog has already closed.
                    dismiss()

                    ToastUtils.showShort("修改成功")
                    //接口回调 更新昵称

                    editSucceed(name)

                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                // Hands the dialog's isLive flag to the callback.
                override fun isAlive(): Boolean {
                    return isLive
                }
            })


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
