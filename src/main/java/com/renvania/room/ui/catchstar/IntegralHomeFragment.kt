/*
 * Shows the wishing-pool screen of the integral feature inside a parent CJDialog and fills in how
 * many diamonds the pool holds. initView wires the back button to the parent's goBack and starts
 * the first load through refresh, which other code can call again to reload the figure. The
 * network reply writes straight into the fragment's view, so it checks first that the fragment is
 * still alive.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.CJintegralActivityIntegralBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R

class IntegralHomeFragment : BaseFragment() {



    override fun getLayoutId(): Int {
        return R.layout.fragment_cj_integral_home
    }

    override fun initView(view: View) {
        // The cast assumes the parent fragment is a CJDialog; any other parent makes the cast
        // throw when the button is tapped.
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CJDialog).goBack()
        }
        refresh()
    }

    fun refresh(){
        loadActivityIntegral() //加载砸蛋积分数据
    }

    //加载砸蛋积分数据
    private fun loadActivityIntegral() {
        NetService.getInstance(context!!).getActivityIntegral(object : Callback<CJintegralActivityIntegralBean> {
            override fun isAlive(): Boolean {
                return this@IntegralHomeFragment.isAlive()
            }

            override fun onSuccess(code: Int, bean: CJintegralActivityIntegralBean, extra: Int) {
                // Checked again here because requireView throws once the fragment has no view.
                if (!this@IntegralHomeFragment.isAlive()) {
                    return
                }
                requireView().findViewById<TextView>(R.id.tv_xyc_number).text = "许愿池中目前有：" +bean.fontana_cash.toString() + "钻石"

            }

            // Errors are ignored, so the text keeps whatever it showed before.
            override fun onError(msg: String, throwable: Throwable, code : Int) {
            }
        })
    }


}
