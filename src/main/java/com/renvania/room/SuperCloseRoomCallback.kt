/*
 * Implements Callback for BaseBean responses; isAlive is hard-wired to true and both result
 * methods have empty bodies.
 */
package com.renvania.room

import com.renvania.base.bean.BaseBean
import com.renvania.base.net.Callback

//关闭房间请求的回调，结果不做处理
class SuperCloseRoomCallback : Callback<BaseBean> {
    override fun isAlive(): Boolean {
        return true
    }

    override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
    }

}
