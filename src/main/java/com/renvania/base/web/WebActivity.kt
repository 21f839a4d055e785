/*
 * Shows a page in an in-app WebView under a title bar. startWebActivity puts the URL, the title
 * and whether the bar shows into intent extras, and initView reads them back under the same keys.
 */
package com.renvania.base.web

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvania.base.core.BaseActivity
import com.renvania.base.R
import kotlinx.android.synthetic.main.activity_web.*

/** A web page under a title bar; extras "url", "title" and "showTitle". */
@Route(path = "/common/web")
class WebActivity : BaseActivity() {

    companion object {
        fun startWebActivity(context: Context, url: String, title: String, showTitle: Boolean = true) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title).putExtra("showTitle", showTitle))
        }
    }

    override fun getLayoutId() = R.layout.activity_web

    override fun initView() {
        main_tv.text = intent.getStringExtra("title")
        if (!intent.getBooleanExtra("showTitle", true)) title_bar.visibility = android.view.View.GONE
        // Back first steps back through the page's own history, and closes the screen only when
        // there is no history left.
        back_btn.setOnClickListener { if (web_view.canGoBack()) web_view.goBack() else finish() }
        web_view.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web_view.webViewClient = WebViewClient()
        web_view.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
