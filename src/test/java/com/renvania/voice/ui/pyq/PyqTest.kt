package com.renvania.voice.ui.pyq

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.renvania.base.ImagePickerDelegate
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.TestEnv
import com.renvania.voice.ui.main.MainActivity
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.activity.MultiImagePickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PyqTest {

    @get:Rule
    val server = TestEnv.Server()

    private fun <A : Activity> started(): A {
        val intent = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()
    }

    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun names(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.content_tv)?.text?.toString() }
    }

    private fun feed(pyq: PYQActivity, type: Int) = pyq.supportFragmentManager.fragments
        .first { it is FindChildFragment && it.requireArguments().getInt("type") == type }.requireView().findViewById<RecyclerView>(R.id.rv_find)

    private fun signIn(userId: Int) {
        server.signIn(userId)
        AppSettings.userId = userId
    }

    @Test
    fun feedsFromTheMainScreen() {
        signIn(10001)
        server.state.array("follows").add(JsonObject().apply { addProperty("user_id", 10001); addProperty("follow_id", 10003) })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.tab_pyq))
        val pyq = started<PYQActivity>()
        val pager = pyq.findViewById<ViewPager>(R.id.vp_find)
        // Opens on the followed users' posts, then the recommended page lists every post, newest first.
        assertEquals(1, pager.currentItem)
        val followed = feed(pyq, 2)
        TestEnv.await { (followed.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("晚安电台今晚十点见"), names(followed))
        pager.currentItem = 0
        val recommended = feed(pyq, 1)
        TestEnv.await { recommended.adapter?.itemCount == 3 }
        assertEquals(listOf("周末去海边，风很大", "晚安电台今晚十点见", "新的一周，加油"), names(recommended))
        // A blacklisted author's posts are left out.
        server.state.array("blacks").add(JsonObject().apply { addProperty("user_id", 10001); addProperty("black_id", 10002) })
        pager.currentItem = 1
        pager.currentItem = 0
        TestEnv.await { recommended.adapter?.itemCount == 2 }
    }

    @Test
    fun publishingWithTextAndThePicker() {
        signIn(10002)
        val pyq = Robolectric.buildActivity(PYQActivity::class.java).setup().get()
        tap(pyq.findViewById(R.id.iv_put_msg))
        val publish = started<PublishPyqActivity>()
        // Photos are picked in the picker, with the app's presenter.
        tap(publish.findViewById(R.id.tv_add_pic))
        val picker = TestEnv.await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(MultiImagePickerActivity::class.java.name, picker.component!!.className)
        assertTrue(ImagePicker.presenter is ImagePickerDelegate)
        assertEquals(9, ImagePicker.config.maxCount)
        // Nothing written: the server refuses.
        tap(publish.findViewById(R.id.tv_publish))
        TestEnv.await { TestEnv.toastText() == "说点什么吧" }
        publish.findViewById<EditText>(R.id.et_desc).setText("第一条动态")
        tap(publish.findViewById(R.id.tv_publish))
        TestEnv.await { publish.isFinishing }
        val post = server.state.find("pyqs", "desc", "第一条动态")
        assertEquals(10002, post.get("user_id").asInt)
        assertEquals(0, post.getAsJsonArray("photos").size())
    }
}
