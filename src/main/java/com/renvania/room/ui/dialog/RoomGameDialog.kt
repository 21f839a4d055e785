/*
 * Lists the room's games as inflated rows; each tap starts the game's own dialog and then closes
 * this menu.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R
import com.renvania.room.ui.catchstar.CJDialog
import com.renvania.room.ui.catchstar.CatchStarDialog
import com.renvania.room.ui.dialog.qtg.GrabSugarDialog

/** The room's games, one row each: the row closes this menu and opens the game. */
class RoomGameDialog : BaseBottomDialog() {

    override fun getLayoutRes() = R.layout.room_dialog_room_game

    override fun bindView(v: View) {
        // The parent's manager is used so the game dialogs are not children of this sheet, which
        // closes right after opening them and would take its child fragments with it.
        val fm = parentFragmentManager
        // Label and launcher pairs in display order; the bubble-gum game is a plain dialog built
        // on the activity, the rest are fragments shown on fm.
        val games = listOf<Pair<String, () -> Unit>>(
            "捉星星" to { CatchStarDialog().show(fm) },
            "阿拉丁神灯" to { CJDialog(1).show(fm) },
            "宝莲灯" to { CJDialog(2).show(fm) },
            "琉璃灯" to { CJDialog(3).show(fm) },
            "许愿池" to { CJDialog(start = CJDialog.POOL).show(fm) },
            "开宝箱" to { TreasureDialog().show(fm) },
            "抢泡泡糖" to { GrabSugarDialog(requireActivity()).show() },
            "上上签" to { GameXXDialog().show(fm) })
        val list = v.findViewById<LinearLayout>(R.id.games_ll)
        for ((name, open) in games) {
            val row = View.inflate(v.context, R.layout.room_item_room_game, null) as TextView
            row.text = name
            row.setOnClickListener {
                open()
                dismissDialog()
            }
            list.addView(row)
        }
    }
}
