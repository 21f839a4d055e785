/*
 * Shows the app name with the installed version, and the customer-service and family-entry QQ
 * numbers passed in the intent.
 */
package com.renvania.voice.ui.mine.about

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_about.*

/** The app's name and version, and the customer-service and family-entry QQ numbers when given. */
class AboutActivity : BaseActivity() {

    companion object {
        /**
         * Only builds the intent with both extras; the caller has to start it.
         */
        fun start(context: Context, customServiceQq: String?, familyEntryQq: String?) = Intent(context, AboutActivity::class.java)
            .putExtra("customServiceQq", customServiceQq).putExtra("familyEntryQq", familyEntryQq)
    }

    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {
        // versionName comes from the installed package, so it always matches the running build.
        version_tv.text = getString(R.string.app_name) + " " + packageManager.getPackageInfo(packageName, 0).versionName
        // A null or absent extra shows the label followed by nothing.
        service_qq_tv.text = "客服QQ：" + intent.getStringExtra("customServiceQq").orEmpty()
        family_qq_tv.text = "家族入驻QQ：" + intent.getStringExtra("familyEntryQq").orEmpty()
    }
}
