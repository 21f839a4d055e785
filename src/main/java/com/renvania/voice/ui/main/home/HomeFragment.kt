/*
 * Hosts two home tabs as vertically swiped pages in a ViewPager2 and opens on the second tab
 * without animation.
 */
package com.renvania.voice.ui.main.home

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {

    override fun initView(view: View) {
        // Both tab fragments are built once per view creation, and createFragment hands back the
        // same instance for a position.
        val tabList = listOf<BaseFragment>(HomePageTabFragmentOne(), HomePageTabFragmentTwo())
        val pageAdapter = object : FragmentStateAdapter(this@HomeFragment) {
            override fun getItemCount(): Int {
                return tabList.size
            }

            override fun createFragment(position: Int): Fragment {
                return tabList[position]
            }
        }


        content_vp.orientation = ViewPager2.ORIENTATION_VERTICAL
        // The adapter must be attached before setCurrentItem, otherwise there are no pages to move
        // to.
        content_vp.adapter = pageAdapter
        // 默认显示第二页
        content_vp.setCurrentItem(1, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
