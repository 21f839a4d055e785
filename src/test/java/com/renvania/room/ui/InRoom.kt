package com.renvania.room.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.DefaultLogger
import com.google.gson.Gson
import com.renvania.base.bean.MsgBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.UserSession
import com.renvania.base.widget.xrecyclerview.XRecyclerView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.pay.PaymengActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The signed-in user [userId] entered in room [roomId] through ChatRoomManager, as the room screen has
 * them, with [diamonds]; the screen's activity hosts the room's dialogs.
 */
class InRoom(private val server: TestEnv.Server, val userId: Int, val roomId: String, diamonds: Int = 0) {
    /** ARouter's warnings: routes without a screen (the pay screen is not in the build yet). */
    val routerWarnings = ArrayList<String>()
    val activity: AppCompatActivity
    val fm: FragmentManager get() = activity.supportFragmentManager

    init {
        ARouter.setLogger(object : DefaultLogger() {
            override fun warning(tag: String?, message: String?) {
                routerWarnings.add(message.orEmpty())
            }
        })
        server.signInWithIm(userId)
        server.state.user(userId).addProperty("diamond", diamonds)
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: String? = null
        ChatRoomManager.joinChat(activity, roomId, object : JoinChatCallBack {
            override fun onSuccess() {
                result = "ok"
            }

            override fun onFail(msg: String) {
                result = msg
            }
        })
        assertEquals("ok", TestEnv.await { result })
    }

    fun leave() {
        if (ChatRoomManager.getRoomId().isNotEmpty()) ChatRoomManager.leaveChat()
        ChatRoomManager.disPatchLeaveRoom()
        UserSession.clear()
    }

    fun diamonds() = server.state.user(userId)["diamond"].asInt

    /** The prizes drawn in the lamp / catch-star games. */
    fun draws() = server.state.array("egg_draws").map { it.asJsonObject }

    /** The shown fragment of the type, here or nested in another. */
    fun <T : Fragment> shown(type: Class<T>): T = TestEnv.await { find(fm, type) }

    fun <T : Fragment> gone(type: Class<T>) = TestEnv.await { find(fm, type) == null }

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f) && f.isAdded && !f.isRemoving) return type.cast(f)
            if (f.isAdded) find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    /** The room messages this user sent: their MsgBeans. */
    fun sent(): List<MsgBean> = server.state.imMessages
        .filter { it["to"].asString == roomId && it["sender"].asString == "$userId" }
        .map { Gson().fromJson(it["text"].asString, MsgBean::class.java) }

    /** A load-more of the list [page] that fails (signed out a moment) and one after it. */
    fun <T> loadMoreAfterAFailure(page: T) where T : BaseFragment, T : XRecyclerView.LoadingListener {
        server.state.sessions.remove("t$userId")
        page.onLoadMore()
        TestEnv.await { page.page == 1 }
        server.signIn(userId)
        page.onLoadMore()
    }

    /** Whether the code asked for the pay screen. */
    fun payAsked() = generateSequence { shadowOf(activity.application).nextStartedActivity }
        .any { it.component?.className == PaymengActivity::class.java.name }

    companion object {
        /** A tap, then a second passes (taps are debounced for half a second). */
        fun View.tap() {
            performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        fun Fragment.view(id: Int): View = requireView().findViewById(id)

        fun Fragment.text(id: Int) = (view(id) as TextView).text.toString()

        /** The texts of each row of the list as laid out. */
        fun RecyclerView.rows(): List<String> {
            TestEnv.await { true }
            return (0 until childCount).map { texts(getChildAt(it)) }
        }

        fun texts(view: View): String = when (view) {
            is TextView -> if (view.visibility == View.VISIBLE) view.text.toString() else ""
            is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
            else -> ""
        }
    }
}
