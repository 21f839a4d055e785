/*
 * Shows one guard tier of a host, taken from the level bean, and buys it for that host with one
 * request. The button reads renew when open_status is 1 and open otherwise, and both cases call
 * the same buyGuard. On success a dialog to join the host's fans group opens with the tier's
 * medal; on failure a toast shows the message.
 */
package com.renvania.voice.ui.mine.user_homepage.fragment

import android.view.View
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.dialog.JoinPersonalFansGroup
import com.renvania.voice.ui.pay.PaymengActivity
import kotlinx.android.synthetic.main.fragment_user_homepage.*

/** One guard tier of a host: what it gives and costs; opening (or renewing) it makes one the host's guard. */
class UserHomepageFragment(private val user: RadioGroupBean.UserBean, private val level: RadioGroupBean.ListBean) : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_user_homepage

    override fun initView(view: View) {
        ImageLoader.loadMedalImage(context, level.medal, medal_iv)
        name_tv.text = level.name + "守护"
        sign_tv.text = level.sign
        price_tv.text = "${level.diamonds}钻石"
        open_tv.text = if (level.open_status == 1) "续费" else "开通"
        open_tv.setOnClickListener {
            NetService.getInstance(requireContext()).buyGuard(level.grade, "", 2, user.hostId, object : Callback<BuyGuardResultBean> {
                override fun onSuccess(code: Int, bean: BuyGuardResultBean, extra: Int) {
                    JoinPersonalFansGroup(requireContext(), user, level.medal).show()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastHelper.show(requireContext(), msg)
                    // Error code 1004 also opens the wallet page, where diamonds can be recharged;
                    // other codes only show the toast.
                    if (code == 1004) PaymengActivity.start(requireContext())
                }

                override fun isAlive() = isFragmentAlive()
            })
        }
    }
}
