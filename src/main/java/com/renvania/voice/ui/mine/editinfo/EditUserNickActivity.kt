/*
 * Lets the user edit a nickname and returns it to the calling screen. ARouter injection supplies
 * the starting name, which seeds the text field. A text watcher keeps the clear icon and save
 * button in step with whether the field is empty. Save returns the text as a "name" result extra
 * and closes the screen.
 */
package com.renvania.voice.ui.mine.editinfo

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_edit_user_nick.*
import kotlin.jvm.JvmField

@Route(path = "/mine/editUserNick")
class EditUserNickActivity : BaseActivity() {
    @Autowired
    @JvmField
    var name: String = ""

    override fun getLayoutId() = R.layout.activity_edit_user_nick

    override fun initView() {
        // Injection must run before name is read below; otherwise the field still holds its empty
        // default.
        ARouter.getInstance().inject(this)
        nick_et.setText(name)
        // An empty starting name makes the save button start unselected and disabled, so an empty
        // nickname cannot be saved.
        save_tv.isSelected = name.isNotEmpty()
        save_tv.isEnabled = name.isNotEmpty()
        nick_et.addTextChangedListener(object : TextWatcher {
            // Runs after every edit. An empty field hides the clear icon and disables save, and
            // any text shows the icon and enables save.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    clear_iv.setVisibility(View.GONE)
                    save_tv.setSelected(false)
                    save_tv.setEnabled(false)
                } else {
                    clear_iv.setVisibility(View.VISIBLE)
                    save_tv.setSelected(true)
                    save_tv.setEnabled(true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        save_tv.setOnClickListener {
            // The caller reads the new nickname from the "name" extra, alongside RESULT_OK.
            setResult(RESULT_OK, Intent().putExtra("name", nick_et.text.toString()))
            finish()
        }
        clear_iv.setOnClickListener {
            // Setting empty text fires the watcher above, which then hides this icon and disables
            // save.
            nick_et.setText("")
        }
    }
}
