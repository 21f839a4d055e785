/*
 * Shows the text from AppSettings.getCJOpenBoxRule in a scrollable TextView; the text is read
 * once, when the view is built.
 */
package com.renvania.room.ui.catchstar

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.AppSettings
import com.renvania.room.R

class IntegralRuleFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_cj_integral_xyc_rule
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()
        // The stored text carries line breaks as backslash-n pairs, and each pair becomes a real
        // newline here.
        requireView().findViewById<TextView>(R.id.tv_content).text =
                AppSettings.getCJOpenBoxRule().replace("\\n", "\n")
    }

}
