/*
 * Loads a user's group list by userId, then shows the user's avatar, nickname and signature with
 * one pager page per group. The network callback builds a UserHomepageFragment for each entry in
 * bean.list and binds them to the ViewPager. It then links the tab strip to that pager and selects
 * a page. A page of -1 means no preset tab, and the first entry whose open_status is 1 is chosen.
 */
package com.renvania.voice.dialog

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.ContextHolder
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.ImageLoader
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.fragment.UserHomepageFragment
import kotlinx.android.synthetic.main.dialog_open_personal_fans_group.view.*

class OpenPersonalFansDialog(private var page: Int,private val userId:Int) : BaseBottomDialog() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_open_personal_fans_group
    }

    override fun bindView(view: View) {
        // requireContext throws if the dialog is not attached when bindView runs.
        var activity = requireContext()
        NetService.getInstance(activity).getUserGuardList(userId, object : Callback<RadioGroupBean>{
            // Hands the inherited isLive flag to the network layer for this request.
            override fun isAlive(): Boolean = isLive

            override fun onSuccess(code: Int, bean: RadioGroupBean, extra: Int) {
                // The response can arrive after the dialog is detached, and childFragmentManager
                // below throws if it is not attached.
                if (!isAdded)return

                var user = bean.user
                // Sets hostId on the same user object that every UserHomepageFragment receives.
                user.hostId = userId
                val context = ContextHolder.get()
                ImageLoader.load(context,bean.user.face,view.face_iv)
                view.name_tv.text = "${bean.user.nickname}的个人陪伴"
                view.intro_tv.text = bean.user.signature
                val fragments = ArrayList<Fragment>()
                bean.list.forEach {
                    fragments.add(UserHomepageFragment(bean.user, it))

                }
                // All fragments are built up front, and the adapter only returns them by position;
                // in androidx the flag 1 means only the current page is resumed.
                view.content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager, 1) {
                    override fun getItem(position: Int): Fragment = fragments[position]

                    override fun getCount(): Int = fragments.size

                }

                view.title_tab.setViewPager(view.content_vp)

                // Without a preset tab, start on the first group that is open
                if (page == -1){
                    // For open_status values [0, 1, 1], page becomes 1.
                    for ((index, voiceRoomClub) in bean.list.withIndex()) {
                        if (voiceRoomClub.open_status == 1){
                            page = index
                            break
                        }
                    }
                }
                // If no group is open, page stays -1 here.
                view.content_vp.currentItem = page
            }

            // Failures are ignored, so the header and pager stay unfilled.
            override fun onError(msg: String, throwable: Throwable, code: Int) {}

        })


    }
}
