/*
 * Fetches the rule text for CJDialog.roomId each time the fragment becomes visible and shows it in
 * a scrollable TextView. The back button calls the parent CJDialog's goBack.
 */
package com.renvania.room.ui.catchstar

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.R

class RuleFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_cj_rule
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.content_tv).movementMethod = ScrollingMovementMethod.getInstance()
        view.findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CJDialog).goBack() }
    }

    private fun loadRule() {
        NetService.getInstance(context!!).eggRule(CJDialog.roomId, object : Callback<BaseBean> {
            // Nothing is done here, because the rule text arrives through onGetRuleSuccess.
            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {

            }

            override fun onGetRuleSuccess(rule: String, code: Int) {
                // requireView throws when the fragment has no view, so the text is set only while
                // the fragment is attached.
                if (isAttached()) {
                    requireView().findViewById<TextView>(R.id.content_tv).text = rule
                }
            }

            override fun onError(msg: String, e: Throwable, code: Int) {
                // A failure shows the message as a toast and leaves the previous text in place.
                ToastHelper.show(context!!, msg)
            }

            override fun isAlive(): Boolean {
                return isAttached()
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadRule()
        }
    }

}
