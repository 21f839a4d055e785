/*
 * Shows the wish box game as four tabbed pages, plus a help icon for the box rules.
 */
package com.renvania.room.ui.dialog

import android.view.View
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.AppSettings
import com.renvania.gift.ChestExplainDialog
import com.renvania.room.R
import com.renvania.room.ui.catchstar.CjOpenBoxFragment
import com.renvania.room.ui.catchstar.CjOpenBoxRecordFragment
import com.renvania.room.ui.catchstar.ExchangeRuleFragment
import com.renvania.room.ui.catchstar.IntegralRuleFragment

/** The wish boxes (treasure) of the wishing pool: open one, the boxes opened, the rules; the chest rule text. */
class TreasureDialog : BaseBottomDialog() {

    override fun getLayoutRes() = R.layout.room_dialog_treasure

    override fun bindView(v: View) {
        v.findViewById<View>(R.id.help_iv).setOnClickListener {
            // The stored rule text carries a backslash and an n as two characters; they are turned
            // into real line breaks before display.
            ChestExplainDialog(AppSettings.getCJOpenBoxRule().replace("\\n", "\n")).show(childFragmentManager)
        }
        // Pages and titles are paired by position, so both lists must keep the same order.
        showPages(childFragmentManager, v.findViewById(R.id.content_vp), v.findViewById(R.id.title_tab),
            listOf(CjOpenBoxFragment(), CjOpenBoxRecordFragment(), IntegralRuleFragment(), ExchangeRuleFragment()),
            listOf("开宝箱", "开箱记录", "许愿池规则", "兑换规则"))
    }
}
