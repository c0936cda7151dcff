/*
 * Launches the main activity and checks that the first frame shows only the splash's app name.
 * Then it checks that the main screen lists its six tabs in order and that tapping a tab moves the
 * single selection to it.
 */
package com.tellato.freereels

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsTheSplashThenTheMainScreenWithItsSixTabs() {
        TestServer.server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = ScreenHost(activity)
        // Renders one frame, before the splash has moved on.
        screen.advance()
        assertEquals(listOf("FreeReels"), screen.texts())
        assertTrue(screen.waitFor("Sources"))
        val tabs = listOf("Home", "Browse", "For You", "Sources", "List", "Search")
        // Filtering keeps screen order, so this also checks the order of the tabs.
        assertEquals(tabs, screen.texts().filter { it in tabs })
        assertEquals(listOf("Home"), screen.selected())
        screen.click("Search")
        assertEquals(listOf("Search"), screen.selected())
        screen.click("Browse")
        assertEquals(listOf("Browse"), screen.selected())
        screen.click("Home")
        assertEquals(listOf("Home"), screen.selected())
    }
}
