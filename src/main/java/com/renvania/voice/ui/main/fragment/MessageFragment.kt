/*
 * Shows a two-tab message screen: a ViewPager holding a conversation tab and a making-friends tab,
 * linked to a tab indicator. Changing pages hides the soft keyboard and shows the clear button
 * only on the first tab. The clear button asks for confirmation, then marks every message read
 * through IMManager and shows a toast once the callback fires.
 */
package com.renvania.voice.ui.main.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.KeyboardUtils
import com.example.indicatorlib.adapter.TabFragmentAdapter
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.core.im.IMManager
import com.renvania.base.helper.ToastHelper
import com.renvania.voice.R
import com.renvania.voice.ui.msgtype.MakingFriendsFragment
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseFragment() {

    // List order sets the tab positions, so index 0 is the conversation tab that onPageSelected
    // checks for.
    private val mTabList: ArrayList<Fragment> by lazy {
        ArrayList<Fragment>().apply {
            add(MessageConversationFragment())
            add(MakingFriendsFragment())
        }
    }

    override fun initView(view: View) {
        // With the limit equal to the tab count (2), neither page is destroyed when the user
        // swipes away from it.
        vp_find.offscreenPageLimit = mTabList.size
        vp_find.adapter = TabFragmentAdapter(childFragmentManager, mTabList)
        tab_layout.setViewPager(vp_find)
        // The listener is added after this line, so this first selection does not trigger it, and
        // iv_clear keeps its visibility from the layout.
        vp_find.currentItem = 0
        vp_find.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Runs on every scroll-state change, including the return to idle, so the keyboard
                // is hidden for each swipe.
                KeyboardUtils.hideSoftInput(requireActivity())
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The clear button is only shown on the first tab
                if (position == 0) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.GONE
                }
            }
        })

        iv_clear.setOnClickListener {
            ConfirmDialog(requireContext()).setTitle("全部已读").setMessage("将会清除全部已读气泡，但消息仍然保留")
                    .setNegativeButton("取消",null)
                    .setPositiveButton("确认",View.OnClickListener {
                        IMManager.markAllRead(object :IMManager.ReadCallback{
                            override fun onMarked(result: Int) {
                                // The toast appears whatever result value the callback reports.
                                ToastHelper.show(context!!,"清理成功")
                            }
                        })
                    }).show()

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }
}
