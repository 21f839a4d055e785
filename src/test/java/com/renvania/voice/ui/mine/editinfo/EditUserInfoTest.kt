/*
 * Robolectric test of the nickname and signature edit screens, each started directly with its
 * current value as an intent extra. Saving sets RESULT_OK with the edited value under the same
 * extra key and finishes the screen; the test reads that result from the activity's shadow.
 */
package com.renvania.voice.ui.mine.editinfo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renvania.voice.R
import com.renvania.voice.ui.mine.MeTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditUserInfoTest {

    private fun <A : Activity> open(screen: Class<A>, extra: String, value: String) =
        Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value)).setup().get()

    @Test
    fun theNicknameAndTheSignatureGoBackToTheCaller() {
        val nick = open(EditUserNickActivity::class.java, "name", "星河")
        val nickEt = nick.findViewById<EditText>(R.id.nick_et)
        assertEquals("星河", nickEt.text.toString())
        nickEt.setText("")
        // An empty nickname disables save and hides the clear button.
        assertFalse(nick.findViewById<View>(R.id.save_tv).isEnabled)
        assertEquals(View.GONE, nick.findViewById<View>(R.id.clear_iv).visibility)
        nickEt.setText("银河")
        MeTab.tap(nick, R.id.save_tv)
        assertEquals(Activity.RESULT_OK, shadowOf(nick).resultCode)
        assertEquals("银河", shadowOf(nick).resultIntent.getStringExtra("name"))
        assertTrue(nick.isFinishing)

        val signature = open(EditUserSignatureActivity::class.java, "signature", "晚安")
        // The counter shows the text's length out of 20: "晚安" is 2 characters, and the new text is
        // 7.
        assertEquals("2/20", MeTab.text(signature, R.id.size_tv))
        signature.findViewById<EditText>(R.id.content_et).setText("今晚的星星很亮")
        assertEquals("7/20", MeTab.text(signature, R.id.size_tv))
        MeTab.tap(signature, R.id.save_tv)
        assertEquals("今晚的星星很亮", shadowOf(signature).resultIntent.getStringExtra("signature"))
    }
}
