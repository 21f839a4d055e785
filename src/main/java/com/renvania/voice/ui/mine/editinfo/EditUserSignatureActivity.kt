/*
 * Lets the user edit a signature with a live length counter and returns the result to the caller.
 * The injected signature seeds the field and the counter. The watcher then updates the counter and
 * the save button state on each edit. Save returns the text as a "signature" result extra.
 */
package com.renvania.voice.ui.mine.editinfo

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_edit_user_signature.*
import kotlin.jvm.JvmField

@Route(path = "/mine/editUserSignature")
class EditUserSignatureActivity : BaseActivity() {
    @Autowired
    @JvmField
    var signature: String = ""

    override fun getLayoutId() = R.layout.activity_edit_user_signature

    override fun initView() {
        // Must come before signature is read, or the text field and counter would show the empty
        // default.
        ARouter.getInstance().inject(this)
        content_et.setText(signature)
        // The save button starts selected whatever the initial text is. Only the watcher below
        // changes its enabled state.
        save_tv.isSelected = true
        // The counter shows the length over a fixed 20. For example, "hello" shows "5/20".
        size_tv.text = "${signature.length}/20"
        content_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter is refreshed on every edit, so a cleared field shows "0/20" and
                // disables save.
                size_tv.text = "${s.length}/20"
                if (s.isEmpty()) {
                    save_tv.setSelected(false)
                    save_tv.setEnabled(false)
                } else {
                    save_tv.setSelected(true)
                    save_tv.setEnabled(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        save_tv.setOnClickListener {
            // The caller receives the edited text under "signature" together with RESULT_OK.
            setResult(RESULT_OK, Intent().putExtra("signature", content_et.text.toString()))
            finish()
        }
    }
}
