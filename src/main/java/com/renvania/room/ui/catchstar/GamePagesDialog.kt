package com.renvania.room.ui.catchstar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.core.BaseFragment
import com.renvania.room.R

/**
 * A room game over the whole screen: its [pages], one shown at a time (page 0 its home, [start] the first
 * shown). The pages change only through the game's buttons, and each page is told when it is shown
 * (setUserVisibleHint). Every page exists before it is first shown.
 */
abstract class GamePagesDialog(protected val pages: List<BaseFragment>, private val start: Int) : DialogFragment() {

    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.common_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pager = object : ViewPager(inflater.context) {
            override fun onInterceptTouchEvent(ev: MotionEvent) = false

            override fun onTouchEvent(ev: MotionEvent) = false
        }
        pager.id = R.id.game_vp
        pager.offscreenPageLimit = pages.size - 1
        @Suppress("DEPRECATION")
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int) = pages[position]

            override fun getCount() = pages.size
        }
        pager.currentItem = start
        return pager
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    fun showDialog(manager: FragmentManager) = show(manager)

    fun dismissDialog() = dismissAllowingStateLoss()

    protected fun page(index: Int) = pager.setCurrentItem(index, false)
}
