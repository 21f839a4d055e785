/*
 * Checks YPSearchIndicator tied to a three-page ViewPager inside a real activity layout. The
 * titles must sit left to right, the selected one at full size in dark text and the others at 0.85
 * in grey. Tapping a title moves the pager, and paging moves both the selection and the line under
 * it. Titles are found by walking the view tree. The line's position is found by drawing the
 * LinePagerIndicator onto a Canvas that records the rounded rectangle it draws.
 */
package com.renvania.base.widget

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YPSearchIndicatorTest {

    @Test
    fun theStripShowsItsTitlesATapMovesThePagerAndPagingMovesTheSelection() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pager = ViewPager(activity).apply { id = View.generateViewId(); adapter = Pages(3) }
        val strip = YPSearchIndicator(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, 120)
            addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, 600)
        })
        strip.setViewPager(pager)
        // Idling the main looper lets the layout pass and posted work run, so the titles have
        // positions before they are measured.
        shadowOf(Looper.getMainLooper()).idle()

        val titles = listOf("全部", "用户", "聊天室").map { text -> views(strip).single { it is TextView && it.text == text } as TextView }
        // Sorting by left edge must give back the same order, so the titles appear left to right
        // as listed.
        assertEquals(titles.sortedBy { it.left }, titles)
        assertSelected(titles, 0)

        titles[1].performClick()
        assertEquals(1, pager.currentItem)

        pager.setCurrentItem(2, false)
        assertSelected(titles, 2)
        // After the jump to page 2, the line sits centred under that title to within half a pixel.
        assertEquals(center(titles[2]), lineCenter(strip), 0.5f)

        // half way through a swipe back to page 1 both titles are half way, and so is the line
        pager.beginFakeDrag()
        // Dragging by half the pager width goes halfway back to page 1. Both titles are then
        // midway between 0.85 and 1, which is 0.925.
        pager.fakeDragBy(pager.width / 2f)
        assertEquals(0.925f, titles[1].scaleX, 0.01f)
        assertEquals(0.925f, titles[2].scaleX, 0.01f)
        // The line's centre lies at the mean of the two titles' centres, within one pixel.
        assertEquals((center(titles[1]) + center(titles[2])) / 2, lineCenter(strip), 1f)
    }

    private fun center(view: View) = (view.left + view.right) / 2f

    /**
     * Records every drawRoundRect call on a canvas; single() requires the indicator to draw
     * exactly one line.
     */
    private fun lineCenter(strip: View): Float {
        val lines = ArrayList<RectF>()
        views(strip).single { it is LinePagerIndicator }.draw(object : Canvas() {
            override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
                lines += RectF(rect)
            }
        })
        return lines.single().centerX()
    }

    /**
     * The selected title must have scale 1 and colour #222222; every other title must have 0.85
     * and #898989.
     */
    private fun assertSelected(titles: List<TextView>, index: Int) = titles.forEachIndexed { i, title ->
        assertEquals(if (i == index) 1f else 0.85f, title.scaleX, 0.001f)
        assertEquals(Color.parseColor(if (i == index) "#222222" else "#898989"), title.currentTextColor)
    }

    /**
     * Lists the view and then, depth first, every descendant, so parents come before their
     * children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Each page is a TextView added to the pager, and that view itself is the page's key object.
     */
    private class Pages(val pages: Int) : PagerAdapter() {
        override fun getCount() = pages
        override fun isViewFromObject(view: View, o: Any) = view === o
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).apply { text = "page $position"; container.addView(this) }
        override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
    }
}
