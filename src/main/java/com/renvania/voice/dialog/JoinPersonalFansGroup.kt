/*
 * Plain dialog confirming that the user has joined the host's personal companion group. It shows
 * the medal image, the host's round avatar and a message with the host's nickname, and its only
 * button closes it.
 */
package com.renvania.voice.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R

class JoinPersonalFansGroup(context: Context,private val hostInfo: RadioGroupBean.UserBean, private var medal:String) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_join_personal_fans_group)

        // medal is the image source loaded into icon_iv.
        ImageLoader.loadImage(context,medal,findViewById(R.id.icon_iv))
        ImageLoader.loadCircleImage(context,hostInfo.face,findViewById(R.id.face_iv))
        findViewById<TextView>(R.id.name_tv).text = "你已成功加入"+hostInfo.nickname+"的个人陪伴"
        findViewById<TextView>(R.id.sure_tv).setOnClickListener {
            dismiss()
        }
    }

}
