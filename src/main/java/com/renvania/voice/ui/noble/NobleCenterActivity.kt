/*
 * Shows a pager of seven plain text pages, one per noble rank, under a tab strip. The rank id from
 * the intent decides which page says it is the current rank and which page opens first. Every
 * other page says the rank is not opened.
 */
package com.renvania.voice.ui.noble

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_noble_center.*

/** The seven noble ranks, one page each, opening on the user's own rank ([rank_id] 1..7; 0: none). */
class NobleCenterActivity : BaseActivity() {

    companion object {
        /**
         * Order matters: index i stands for rank id i + 1.
         */
        private val RANKS = arrayOf("勇士", "侠客", "领主", "勋爵", "亲王", "帝皇", "超皇")

        @JvmStatic
        fun start(context: Context, rankId: Int) = context.startActivity(Intent(context, NobleCenterActivity::class.java).putExtra("rank_id", rankId))
    }

    override fun getLayoutId() = R.layout.activity_noble_center

    override fun initView() {
        val rank = intent.getIntExtra("rank_id", 0)
        noble_vp.adapter = object : PagerAdapter() {
            override fun getCount() = RANKS.size

            override fun isViewFromObject(view: View, any: Any) = view == any

            override fun instantiateItem(container: ViewGroup, position: Int) = TextView(container.context).also {
                it.gravity = Gravity.CENTER
                it.textSize = 18f
                // With rank 3, page 2 shows its name over the current-rank line; with rank 0, no
                // page matches.
                it.text = RANKS[position] + if (position + 1 == rank) "\n当前贵族" else "\n未开通"
                container.addView(it)
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        tab_layout.setViewPager(noble_vp)
        // Ranks 1..7 open page rank - 1; rank 0 gives -1, which is raised to 0, so the first page
        // opens.
        noble_vp.currentItem = (rank - 1).coerceAtLeast(0)
    }
}
