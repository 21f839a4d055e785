/*
 * Checks that starting MainActivity logs the launch on the server once a day: a second launch that
 * day adds nothing, and the sleep and final await give a late request time to land before the
 * count is checked.
 */
package com.renvania.voice.ui.main

import com.renvania.voice.TestEnv
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val server = TestEnv.Server()

    @Test
    fun theLaunchIsLoggedOncePerDay() {
        server.signIn(10001)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        TestEnv.await { server.state.loginLogs.size == 1 }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Thread.sleep(300)
        TestEnv.await { true }
        assertEquals(1, server.state.loginLogs.size)
    }
}
