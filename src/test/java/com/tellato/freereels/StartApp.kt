package com.tellato.freereels

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.io.File

/**
 * The start: runs the app on Robolectric against the stand-in server and writes what the screen
 * shows to target/screens/ (the splash, then the main screen).
 * `mvn -q test -Dtest=StartApp` (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = StandInServer().start()
        server.pointAppAt()
        println("Stand-in server at ${server.root}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = ScreenHost(activity)
        val out = File("target/screens")
        screen.advance()
        screen.savePng(File(out, "1-splash.png"))
        screen.waitFor("Home")
        screen.advance(3_000)
        screen.savePng(File(out, "2-main.png"))
        println("Screens written to ${out.absolutePath}: " + out.list()?.sorted())
        server.stop()
    }
}
