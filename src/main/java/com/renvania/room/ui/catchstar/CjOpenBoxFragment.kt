/*
 * Lets the user open a wish box and shows the box count and the diamond total of the wish pool.
 * initView wires the open button and loads the counts. openBox asks the server to open a box and
 * reports the result in a dialog or a toast. It then calls loadActivityIntegral, which refreshes
 * both labels and stores the returned rule in AppSettings.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.bean.CJntegralOpenBoxBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R

class CjOpenBoxFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_cj_integral_open_box
    override fun initView(view: View) {
        requireView().findViewById<ImageView>(R.id.iv_open_box).setOnClickListener {
            openBox()
        }
        // The first load of the counts happens as soon as the view exists.
        refresh()

    }

    override fun onStart() {
        super.onStart()
        setStarted(true)
    }

    /**
     * This is public so a host can reload the counts. It only delegates to loadActivityIntegral.
     */
    fun refresh() {
        loadActivityIntegral()
    }


    private fun openBox() {
        NetService.getInstance(context!!).openCJBox(object : Callback<CJntegralOpenBoxBean> {
            override fun onSuccess(code: Int, bean: CJntegralOpenBoxBean, extra: Int) {
                // The response can arrive after the view is gone. The guard skips the dialog, the
                // toast and the reload in that case.
                if (isViewAlive()) {
                    // Only type 1 counts as a win. For example, with a total of 50 the dialog text
                    // contains 50 followed by the diamond label. Any other type gets the empty-box
                    // toast.
                    if(bean.getType() == 1){
                        CjOpenBoxAwardDialog(context!!, "恭喜获得" + bean.getTotal() + "钻石").show()
                    }else{
                        ToastHelper.show(context!!, "很遗憾，该宝箱里没有钻石，再接再厉哦～")
                    }
                    // The counts are reloaded after both a win and an empty box, since opening
                    // changes the box count and the pool.
                    loadActivityIntegral()
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(context!!, msg)
            }

            override fun isAlive(): Boolean {
                return isViewAlive()
            }

        })

    }

    private fun loadActivityIntegral() {
        NetService.getInstance(context!!).getActivityIntegral(object : Callback<CJintegralActivityIntegralBean> {
            override fun onSuccess(code: Int, bean: CJintegralActivityIntegralBean, extra: Int) {
                if (isViewAlive()) {
                    // The rule is saved on every successful load, before the labels are updated.
                    AppSettings.saveCJOpenBoxRule(bean.rule)
                    requireView().findViewById<TextView>(R.id.tv_box_number)
                        .setText("当前许愿箱：" + bean.getFontana() + "个");
                    requireView().findViewById<TextView>(R.id.tv_xyc)
                        .setText("许愿池中目前有：" + bean.getFontana_cash() + "钻石");
                }

            }

            // Errors are ignored here, so both labels keep whatever text they showed before.
            override fun onError(msg: String, throwable: Throwable, code: Int) {

            }

            override fun isAlive(): Boolean {
                return isViewAlive()
            }

        })
    }

}
