/*
 * Bottom sheet of family actions: the buttons are shown or hidden based on
 * bean.host_info.family_type, then wired to open other screens or to call back. bindView sets
 * every visibility first and then attaches the click listeners. Every listener except the
 * family-manage one dismisses the sheet before it acts. Leaving the family is handed to the
 * outFamily callback, so the caller decides what that does.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.FamilyCenterInfoBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R
import com.renvania.voice.ui.family.EditFamilyActivity
import com.renvania.voice.ui.family.FamilyApplyListActivity

/**
 * bean supplies the family id, name, icon and note passed on to other screens; outFamily runs only
 * after the sheet is dismissed by a tap on out_apply_btn.
 */
class FamilyOperateDialog(private val bean: FamilyCenterInfoBean,private val outFamily:()->Unit
) : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_family_operate

    override fun bindView(v: View) {
        v.findViewById<TextView>(R.id.family_manage_btn).visibility = if(bean.host_info.family_type==3)View.VISIBLE else View.GONE
        // Type 1 hides exit, apply and edit and leaves out_apply_btn as the layout sets it. Any
        // other type leaves apply_btn as the layout sets it. Type 3 shows edit and exit and hides
        // out_apply_btn, while a type such as 2 gets the reverse.
        if (bean.host_info.family_type==1){
            v.findViewById<TextView>(R.id.exit_btn).visibility = View.GONE
            v.findViewById<TextView>(R.id.apply_btn).visibility = View.GONE
            v.findViewById<TextView>(R.id.edit_btn).visibility = View.GONE
        }else{
            v.findViewById<TextView>(R.id.edit_btn).visibility = if(bean.host_info.family_type==3)View.VISIBLE else View.GONE
            v.findViewById<TextView>(R.id.exit_btn).visibility = if(bean.host_info.family_type==3)View.VISIBLE else View.GONE
            v.findViewById<TextView>(R.id.out_apply_btn).visibility = if(bean.host_info.family_type==3) View.GONE else View.VISIBLE
        }
        v.findViewById<TextView>(R.id.apply_btn).setOnClickListener {
            dismiss()
            FamilyApplyListActivity.gotoMe(requireContext(),bean.host_info.family_id.toString())
        }
        v.findViewById<TextView>(R.id.exit_btn).setOnClickListener {
            dismiss()
            ARouter.getInstance().build("/app/familyOutList").navigation()
        }
        v.findViewById<TextView>(R.id.edit_btn).setOnClickListener {
            dismiss()
            EditFamilyActivity.gotoMe(requireContext(),bean.host_info.family_id.toString(),bean.host_info.family_name,bean.host_info.icon,bean.host_info.note)
        }
        v.findViewById<TextView>(R.id.out_apply_btn).setOnClickListener {
            dismiss()
            outFamily.invoke()
        }
        v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
        // This listener does not dismiss the sheet, so it stays open under the web page it opens.
        v.findViewById<TextView>(R.id.family_manage_btn).setOnClickListener {
            ARouter.getInstance().build("/common/web")
                .withString("title","家族管理")
                .withBoolean("showTitle",true)
                .withString("url","https://web.sample-voice.example/society")
                .navigation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
