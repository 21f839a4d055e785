/*
 * Checks, on Robolectric's app storage, how AppSettings starts and what it returns after each
 * write. It starts with first-open set and no profile. It keeps the token, user id and profile it
 * is given. It round-trips search history and the room-join map. After clearing, the token reads
 * as an empty string and the profile as null.
 */
package com.renvania.base.helper

import com.renvania.base.bean.LocalUserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Test
    fun storesSessionAndKeepsRulesOfEmptyValues() {
        // Holds only while nothing has been written to storage yet in this test's application.
        assertTrue(AppSettings.isFirstOpenApp)
        assertNull(AppSettings.getUserInfo())

        AppSettings.loginToken = "t1"
        AppSettings.userId = 42
        AppSettings.updateUserInfo(LocalUserBean().apply { nickname = "ann"; user_id = 42 })
        assertEquals("t1", AppSettings.loginToken)
        assertEquals(42, AppSettings.userId)
        assertEquals("ann", AppSettings.getUserInfo()!!.nickname)

        AppSettings.saveCJOpenBoxRule("rule")
        // The empty rule must not overwrite the stored one, so the read still gives back "rule".
        AppSettings.saveCJOpenBoxRule("")
        assertEquals("rule", AppSettings.getCJOpenBoxRule())

        AppSettings.setSearchHistory(listOf("a", "b"))
        assertEquals(listOf("a", "b"), AppSettings.getSearchHistory())
        AppSettings.clearSearchHistory()
        assertTrue(AppSettings.getSearchHistory().isEmpty())

        AppSettings.setUserJoinRoom(hashMapOf("20001" to 1700000000000L))
        assertEquals(1700000000000L, AppSettings.getUserJoinRoom()["20001"])

        AppSettings.clearLoginToken()
        AppSettings.clearUserInfo()
        // A cleared token reads back as an empty string rather than null, while a cleared profile
        // reads back as null.
        assertEquals("", AppSettings.loginToken)
        assertNull(AppSettings.getUserInfo())
    }
}
