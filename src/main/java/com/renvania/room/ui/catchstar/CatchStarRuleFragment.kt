/*
 * Shows the room's rule text in a scrollable TextView and asks the server for it each time the
 * page becomes visible. The text arrives through the callback's onGetRuleSuccess, not onSuccess,
 * and is written only while the fragment is alive. A failure is shown as a toast. The back button
 * returns through the parent CatchStarDialog.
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

class CatchStarRuleFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_catch_star_rule
    }

    override fun initView(view: View) {
        // A scrolling movement method lets a long rule scroll inside the TextView itself, with no
        // surrounding scroll container.
        requireView().findViewById<TextView>(R.id.content_tv).movementMethod =
            ScrollingMovementMethod.getInstance()
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            (parentFragment as CatchStarDialog).goBack()
        }
    }

    private fun loadData() {
        NetService.getInstance(context!!).eggRule(CatchStarDialog.roomId,
            object : Callback<BaseBean> {
                override fun isAlive(): Boolean {
                    // Reports the fragment's own state, the same check onGetRuleSuccess makes
                    // before it touches the view.
                    return isFragmentAlive()
                }

                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {

                }

                override fun onGetRuleSuccess(rule: String, code: Int) {
                    if (isFragmentAlive()) {
                        requireView().findViewById<TextView>(R.id.content_tv).text = rule
                    }
                }

                override fun onError(error: String, throwable: Throwable, code: Int) {
                    ToastHelper.show(context!!, error)
                }

            })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The request is repeated on every switch to this page, so the rule shown is the one
        // fetched most recently.
        if (isVisibleToUser) {
            loadData()
        }
    }
}
