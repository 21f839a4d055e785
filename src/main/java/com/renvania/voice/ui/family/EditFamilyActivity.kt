/*
 * Fills the form from the extras and saves the name and notice through FinishCallback, which
 * closes the screen on success.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.FinishCallback
import kotlinx.android.synthetic.main.activity_edit_family.*

/** Edits a family's name and notice (its icon is kept). */
class EditFamilyActivity : BaseActivity() {

    companion object {
        /**
         * All four values travel as extras; family_id and icon are only sent back on save.
         */
        fun gotoMe(context: Context, familyId: String, familyName: String, icon: String, note: String) = context.startActivity(
            Intent(context, EditFamilyActivity::class.java).putExtra("family_id", familyId).putExtra("family_name", familyName)
                .putExtra("icon", icon).putExtra("note", note)
        )
    }

    override fun getLayoutId() = R.layout.activity_edit_family

    override fun initView() {
        name_et.setText(intent.getStringExtra("family_name"))
        note_et.setText(intent.getStringExtra("note"))
        save_tv.setOnClickListener {
            // The name is trimmed but the notice is sent as typed; the icon goes back unchanged,
            // and absent extras become empty strings.
            NetService.getInstance(this).editFamily(intent.getStringExtra("family_id").orEmpty(), name_et.text.toString().trim(),
                intent.getStringExtra("icon").orEmpty(), note_et.text.toString(), FinishCallback(this, "保存成功"))
        }
    }
}
