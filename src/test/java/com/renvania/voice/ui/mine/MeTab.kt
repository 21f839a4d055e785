package com.renvania.voice.ui.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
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
        TestEnv.await { AppSettings.getUserInfo()?.user_id == userId && main.findViewById<TextView>(R.id.tv_user_name).text.isNotEmpty() }
        return main
    }

    /** Taps the view (past the double-tap guards) and returns the screen the app starts, shown. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> click(from: Activity, id: Int): A {
        tap(from, id)
        val intent = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
    }

    fun tap(from: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        from.findViewById<View>(id).performClick()
    }

    fun text(from: Activity, id: Int) = from.findViewById<TextView>(id).text.toString()

    /** The texts shown under the view, once the next frame has drawn it. */
    fun texts(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (view is TextView) return listOf(view.text.toString())
        return if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }
}
