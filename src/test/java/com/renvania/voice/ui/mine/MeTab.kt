package com.renvania.voice.ui.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Me tab and the screens it leads to, as a signed-in user reaches them. */
object MeTab {

    /** The main screen on the Me tab of the seeded user, its profile loaded (and saved, as the app does). */
    fun open(server: TestEnv.Server, userId: Int): MainActivity {
        server.signIn(userId)
        AppSettings.userId = userId
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        TestEnv.await { AppSettings.getUserInfo()?.user_id == userId && main.findViewById<TextView>(R.id.tv_user_name).text.isNotEmpty() }
        return main
    }

    /** Taps the view (past the double-tap guards) and returns the screen the app starts, shown. */
    fun <A : Activity> click(from: Activity, id: Int): A {
        tap(from, id)
        return started()
    }

    /** The screen the app starts next, shown. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> started(): A {
        val intent = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
    }

    fun tap(from: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the global guard's re-enabling post dies with an earlier test's looper: its flag is static
        ClickUtils.OnDebouncingClickListener::class.java.getDeclaredField("mEnabled").apply { isAccessible = true }.setBoolean(null, true)
        from.findViewById<View>(id).performClick()
    }

    /** Asks the list for its next page, as the layout does when the list is scrolled to its end. */
    fun loadMore(refresh: SmartRefreshLayout) {
        SmartRefreshLayout::class.java.getDeclaredMethod("setStateDirectLoading", Boolean::class.java)
            .apply { isAccessible = true }.invoke(refresh, true)
    }

    /** Whether the list still offers a next page. */
    fun loadMoreOn(refresh: SmartRefreshLayout) =
        SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }.getBoolean(refresh)

    /** Whether the list shows no refresh or load-more spinner (after its closing animation). */
    fun settled(refresh: SmartRefreshLayout): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return refresh.state == RefreshState.None
    }

    fun text(from: Activity, id: Int) = from.findViewById<TextView>(id).text.toString()

    /** The texts shown under the view, once the next frame has drawn it. */
    fun texts(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (view is RecyclerView) {   // all its rows, not only those on the test's small screen
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        return rowTexts(view)
    }

    private fun rowTexts(view: View): List<String> {
        if (view is TextView) return listOf(view.text.toString())
        return if (view is ViewGroup) (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) } else emptyList()
    }
}
