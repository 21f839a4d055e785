package com.renvania.base.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.renvania.base.bean.UpdateBean
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService

object UpdateHelper {

    /**
     * Asks the server for the newest version; a newer one is offered for download. [manual]: the
     * user asked, so an answer is shown also when there is nothing new.
     */
    fun checkUpdate(context: Context, manual: Boolean) {
        val current = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        NetService.getInstance(context).checkUpdate(current, object : Callback<UpdateBean> {
            override fun onSuccess(code: Int, bean: UpdateBean, extra: Int) {
                if (bean.version_code > current) {
                    ConfirmDialog(context).setTitle("发现新版本 ${bean.version_name}").setMessage(bean.content)
                        .setLeftButton("以后再说", null)
                        .setRightButton("立即更新") { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))) }
                        .show()
                } else if (manual) {
                    ToastHelper.show(context, "已是最新版本")
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                if (manual) ToastHelper.show(context, msg)
            }
        })
    }
}
